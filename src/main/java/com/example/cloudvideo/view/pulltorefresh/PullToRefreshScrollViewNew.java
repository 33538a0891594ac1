/*
 * Supplies the ScrollView that PullToRefreshBaseNew wraps, and the two edge tests the base class
 * asks before it treats a drag as a pull; each scroll of that view is reported back so scroll
 * loading can start at the bottom.
 */
package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * {@link PullToRefreshBaseNew} around a ScrollView: pull-down at its top, pull-up at its bottom.
 * Put the content into {@link #getRefreshableView()}.
 */
public class PullToRefreshScrollViewNew extends PullToRefreshBaseNew<ScrollView> {

    public PullToRefreshScrollViewNew(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Reports every scroll to the base class, which starts loading only when scroll
                // loading is on and the bottom is reached.
                onRefreshableViewScrolled();
            }
        };
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // An empty ScrollView counts as at its end.
        if (content == null) {
            return true;
        }
        // With 1500 px of content in a 1000 px view, the bottom is reached at scrollY 500; with
        // 800 px of content the limit is max(0, -200) = 0, so any position counts.
        return scrollView.getScrollY() >= Math.max(0, content.getHeight() - scrollView.getHeight());
    }
}
