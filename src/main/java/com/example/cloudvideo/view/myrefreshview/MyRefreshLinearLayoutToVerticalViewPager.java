package com.example.cloudvideo.view.myrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pull-to-refresh container of the home page's vertical pager (inside a scroll view). It
 * refreshes like {@link MyRefreshLinearLayoutToScrollView}, and counts the content as at its top
 * only when nothing in it is scrolled: no visible view inside can scroll up or has a scroll offset
 * (a pager past its first page).
 */
public class MyRefreshLinearLayoutToVerticalViewPager extends MyRefreshLinearLayoutToScrollView {

    public MyRefreshLinearLayoutToVerticalViewPager(Context context) {
        super(context);
    }

    public MyRefreshLinearLayoutToVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isContentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader && isScrolledDown(child)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isScrolledDown(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.getScrollY() > 0 || view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isScrolledDown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
