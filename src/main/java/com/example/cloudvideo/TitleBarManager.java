package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Fills in the title bar of a screen whose layout includes {@code @layout/layout_title_bar}:
 * sets the title, shows or hides the back button (which closes the screen) and the right-hand
 * button. Called after setContentView.
 */
public class TitleBarManager {

    private final Activity activity;
    private TextView titleView;
    private View backView;
    private View rightView;

    public TitleBarManager(final Activity activity, String title, boolean isShowBack, boolean isShowRight) {
        this.activity = activity;
        titleView = (TextView) activity.findViewById(R.id.titleBar_title);
        backView = activity.findViewById(R.id.titleBar_back);
        rightView = activity.findViewById(R.id.titleBar_right);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (backView != null) {
            backView.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if (rightView != null) {
            rightView.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        }
    }
}
