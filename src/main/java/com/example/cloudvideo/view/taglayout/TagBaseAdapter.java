/*
 * Builds one TextView label per string in the list, drawn as a rounded pill. A label is filled
 * with the accent colour when its position is in the selected set and outlined in grey otherwise.
 * setSelect edits that set and calls notifyDataSetChanged, so registered observers such as
 * TagCloudLayout rebind, and getView restyles every label.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter of a {@link TagCloudLayout}: one rounded label per text. Selected labels
 * ({@link #setSelect}) are filled with the accent colour, the others are outlined.
 */
public class TagBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    /**
     * Holds positions, not texts, so two labels with equal text are selected separately.
     */
    private final Set<Integer> mSelected = new HashSet<Integer>();

    public TagBaseAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    /** Marks the label at position as selected or not, and redraws the labels. */
    public void setSelect(boolean isSelect, int position) {
        if (isSelect) {
            mSelected.add(position);
        } else {
            // Removing a position that was never selected leaves the set as it is, but observers
            // are still notified.
            mSelected.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagView;
        // A reused label keeps the gravity, size and padding it was created with; only the colours
        // and text set below depend on the position.
        if (convertView instanceof TextView) {
            tagView = (TextView) convertView;
        } else {
            tagView = new TextView(mContext);
            tagView.setGravity(Gravity.CENTER);
            tagView.setSingleLine();
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int horizontal = dp(12);
            int vertical = dp(5);
            tagView.setPadding(horizontal, vertical, horizontal, vertical);
        }
        boolean selected = mSelected.contains(position);
        int accent = ContextCompat.getColor(mContext, R.color.color_ff904c);
        int normal = ContextCompat.getColor(mContext, R.color.color_999999);
        // A new drawable and a text colour are set in both branches, so a label reused for another
        // position keeps nothing of its old selection look.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        if (selected) {
            background.setColor(accent);
            background.setStroke(dp(1), accent);
            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            background.setColor(ContextCompat.getColor(mContext, R.color.white));
            background.setStroke(dp(1), normal);
            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }
        tagView.setBackgroundDrawable(background);
        tagView.setText(getItem(position));
        return tagView;
    }

    /**
     * Converts dp to whole pixels and drops the fraction: at density 1.5, dp(5) gives 7.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
