package com.example.cloudvideo.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view around the home page's {@link VerticalViewPager}. It scrolls only where the
 * views inside do not: a vertical drag over a view that can still scroll that way (the pager with
 * a page above or below) is left to that view, the scroll view takes the drag otherwise.
 */
public class MyVerticalScrollView extends ScrollView {

    private float mDownX;
    private float mDownY;

    public MyVerticalScrollView(Context context) {
        super(context);
    }

    public MyVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy != 0 && VerticalViewPager.canChildScrollVertically(this, dy < 0 ? 1 : -1, mDownX, mDownY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
