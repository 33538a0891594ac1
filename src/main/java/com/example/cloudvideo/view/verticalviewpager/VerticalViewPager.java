package com.example.cloudvideo.view.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link ViewPager} that pages up and down: the pages are drawn one below the other and a
 * vertical drag or fling turns them. The pager keeps its horizontal paging internally; each page
 * is moved from its horizontal slot to its vertical one, and touch events reach the pager with
 * their axes swapped (scaled to the pager's size), so a vertical finger movement works as a
 * horizontal one in the pager and the page views themselves get the real coordinates.
 * <p>
 * Towards its parents it is a vertical scroller: {@link #canScrollVertically} answers whether
 * there is a page above or below, it never scrolls horizontally.
 */
public class VerticalViewPager extends ViewPager {

    /** Page change callbacks; positions and offsets are along the vertical axis. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
        @Override
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        @Override
        void onPageSelected(int position);

        @Override
        void onPageScrollStateChanged(int state);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's distance from the current one in pages: undo the
                // horizontal shift and shift it vertically by as much.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /**
     * Sets the one listener for page changes (a listener set before is removed). The
     * positionOffsetPixels it gets are along the pager's width, as the pager pages internally.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (mPageChangeListener != null) {
            removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    /**
     * Swaps the event's x and y, each scaled from one side of the pager to the other, so the
     * pager sees a vertical movement as a horizontal one. Applying it twice restores the event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = ev.getY() / height * width;
            float newY = ev.getX() / width * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event goes on to the page views: give it back its real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }

    /**
     * The pager asks this before it takes a drag: whether a view under the finger can scroll the
     * same way itself (then the drag is left to it). Coordinates come swapped; the page views are
     * checked for vertical scrolling at the real point.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this || getWidth() <= 0 || getHeight() <= 0) {
            return super.canScroll(v, checkV, dx, x, y);
        }
        float realX = (float) y / getHeight() * getWidth();
        float realY = (float) x / getWidth() * getHeight();
        int direction = dx > 0 ? -1 : 1;
        return canChildScrollVertically(this, direction, realX, realY);
    }

    /**
     * Whether a visible descendant of group under the point (in group's coordinates) can scroll
     * vertically in the given direction (negative: up).
     */
    static boolean canChildScrollVertically(ViewGroup group, int direction, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
            float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
            if (childX < 0 || childY < 0 || childX >= child.getWidth() || childY >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup
                    && canChildScrollVertically((ViewGroup) child, direction, childX, childY)) {
                return true;
            }
        }
        return false;
    }
}
