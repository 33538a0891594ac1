/*
 * Builds a footer row whose only child is a horizontal content strip holding a spinner and a text.
 * setState picks what that strip shows and stores the state for getState. setNoMoreHint only
 * stores the hint unless the footer is already in the no-more state. The constructor calls
 * setState itself, so a new footer starts with its content hidden.
 */
package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * The load-more row at the end of XRecyclerView and MyRefreshListView: a spinner with
 * "正在加载..." while loading, a "no more" text once the end is reached, and no height at all
 * otherwise (its content is gone, the row itself stays in the list).
 */
public class LoadingMoreFooter extends LinearLayout {
    /**
     * setState treats any value other than these three as STATE_COMPLETE.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView textView;
    private int noMoreHint = R.string.listview_footer_nomore;
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(size, size);
        // Half the vertical padding separates the spinner from the text: 12dp padding gives a 6dp
        // gap.
        barParams.rightMargin = pad / 2;
        content.addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xff999999);
        content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // content is the only child, so hiding it removes everything the row draws.
        addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This brings the views in line with the initial state field, which would otherwise leave
        // the content visible.
        setState(STATE_COMPLETE);
    }

    /** The text shown in the no-more state (a string resource id). */
    public void setNoMoreHint(int resId) {
        noMoreHint = resId;
        // Outside the no-more state the new hint is only stored; the next setState(STATE_NOMORE)
        // reads it.
        if (state == STATE_NOMORE) {
            textView.setText(noMoreHint);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                // The spinner must be shown again here because the no-more case hides it.
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.listview_footer_loading);
                content.setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(GONE);
                textView.setText(noMoreHint);
                content.setVisibility(VISIBLE);
                break;
            default:
                // Unknown values are normalised, so setState(7) leaves getState() returning
                // STATE_COMPLETE.
                this.state = STATE_COMPLETE;
                content.setVisibility(GONE);
                break;
        }
    }
}
