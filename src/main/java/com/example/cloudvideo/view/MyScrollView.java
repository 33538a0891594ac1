package com.example.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling: every change of position to a
 * {@link ScrollViewListener}, and the start and the end of each run of scrolling (by finger,
 * fling or {@link #scrollTo}) to a {@link ScrollStateListener}. A run has ended when the position
 * has not changed for {@link #SCROLL_END_DELAY} ms, so a listener set right after a
 * programmatic scrollTo still hears its end.
 */
public class MyScrollView extends ScrollView {

    private static final int SCROLL_END_DELAY = 100;

    private ScrollViewListener scrollViewListener;
    private ScrollStateListener scrollStateListener;
    private boolean isScrolling;
    private int lastCheckedY;

    private final Runnable scrollEndCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastCheckedY) {
                lastCheckedY = getScrollY();
                postDelayed(this, SCROLL_END_DELAY);
                return;
            }
            isScrolling = false;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollEnd();
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollStateListener {
        void onScrollStart();

        void onScrollEnd();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (!isScrolling) {
            isScrolling = true;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStart();
            }
        }
        lastCheckedY = y;
        removeCallbacks(scrollEndCheck);
        postDelayed(scrollEndCheck, SCROLL_END_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollEndCheck);
        isScrolling = false;
        super.onDetachedFromWindow();
    }
}
