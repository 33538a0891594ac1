/*
 * Swipe-to-reveal row. Measuring sizes the row from its first child and gives every later child
 * its own width, and layout lines those children up past the content's right edge, storing their
 * span in menuWidth. The three touch methods decide per gesture between a horizontal drag, a tap
 * that closes an open row, or nothing. A drag scrolls the row between 0 and menuWidth, and open
 * and close animate that scroll offset. A static field shared by all instances holds the open row,
 * so opening one row closes the previous one.
 */
package com.example.cloudvideo.view.XRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A list row with a swipe-out menu. The first child is the row's content and takes the full
 * width; the other children are the menu buttons, laid out in a line to the right of the content,
 * outside the row. Swiping left moves the content aside and shows the menu; swiping right, a tap
 * on the content of an open row, {@link #smoothClose} or {@link #quickClose} put it back.
 * <p>
 * Only one row is open at a time: it is {@link #getViewCache()}, and a touch on another row
 * closes it first (that touch does nothing else).
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length in milliseconds of the open and close scroll animations.
     */
    private static final int ANIM_DURATION = 200;

    /** The row whose menu is open (or opening), or null. */
    private static SwipeMenuLayout mViewCache;

    private final int touchSlop;
    /**
     * Eight times the platform minimum fling speed, in pixels per second, matching
     * computeCurrentVelocity(1000) below.
     */
    private final int flingVelocity;
    /**
     * Set by onLayout. The scroll offset is kept within 0..menuWidth.
     */
    private int menuWidth;
    private boolean swipeEnable = true;

    /**
     * Raw screen coordinates, so they stay valid while the row scrolls under the finger.
     * downX/downY come from the down event and are checked against the slop. lastX is the previous
     * move, used for incremental scrolling.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean isDragging;
    private boolean closeOnTap;
    /**
     * Marks a gesture whose down closed another row; dispatch then drops the whole gesture.
     */
    private boolean swallowGesture;
    /**
     * Lives for one gesture: obtained on its first event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /** The row whose menu is open, or null when every row is closed. */
    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    /** false locks the row closed (an open menu closes at once). */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    /** Slides the menu shut. */
    public void smoothClose() {
        // The shared slot is cleared at once, so a down on another row no longer treats this one
        // as open while it animates shut.
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    /** Shuts the menu at once, without animation. */
    public void quickClose() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        // Cancelled first so a running animation cannot scroll the row back after the jump.
        cancelAnimation();
        scrollTo(0, 0);
    }

    private void smoothExpand() {
        if (mViewCache != null && mViewCache != this) {
            mViewCache.smoothClose();
        }
        mViewCache = this;
        animateTo(menuWidth);
    }

    private void animateTo(int x) {
        cancelAnimation();
        // Already at the target: no animator is created and the field stays null.
        if (getScrollX() == x) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private boolean isOpen() {
        // A positive offset means the content is shifted left and part of the menu shows. This
        // also holds mid-animation.
        return getScrollX() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = 0;
        int height = 0;
        View content = count > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            // The content is measured against the parent's specs; its size plus margins and
            // padding, resolved against those specs, is the row's size.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        // Menu buttons are as tall as the row (match_parent) or their own height; their width is
        // their own.
        int rowHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // With an unspecified parent width, a fixed lp.width is used exactly and otherwise the
            // child picks its own width.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // Clamped so margins larger than the row cannot give a negative height.
            int available = Math.max(0, rowHeight - lp.topMargin - lp.bottomMargin);
            int childHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), 0, lp.height);
            menu.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int menusStart = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            x = left + child.getMeasuredWidth() + lp.rightMargin;
            if (i == 0) {
                // The menus start right after the content's right margin.
                menusStart = x;
            }
        }
        // Example: no padding, 1080 px content, two 200 px buttons. menusStart is 1080, x ends at
        // 1480, so menuWidth is 400.
        menuWidth = Math.max(0, x - menusStart);
        // If the menus shrank, the scroll is pulled back so no blank space shows past the last
        // button.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is fed here rather than in onTouchEvent, so it records events that children
        // consume too.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isDragging = false;
            closeOnTap = false;
            swallowGesture = false;
            downX = ev.getRawX();
            downY = ev.getRawY();
            lastX = downX;
            // Otherwise the down hits this open row's still-visible content when x < getWidth() -
            // getScrollX(). Example: width 1080 scrolled by 400 means x < 680.
            if (mViewCache != null && mViewCache != this) {
                // Another row is open: this touch only closes it.
                mViewCache.smoothClose();
                swallowGesture = true;
            } else if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                // A tap on the content of this open row closes it instead of clicking the content.
                closeOnTap = true;
            }
        }
        // While swallowing, super is skipped, so neither children nor onTouchEvent see the
        // gesture. Returning true keeps its remaining events coming here to be dropped.
        boolean handled = swallowGesture || super.dispatchTouchEvent(ev);
        // Runs after super so onTouchEvent's up handling can still read the velocity.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swallowGesture = false;
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Returning true sends the child a cancel and routes later moves to onTouchEvent.
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Intercepting the up turns it into a cancel for the child, so its click never
                // fires.
                if (closeOnTap && !isDragging) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        // A disabled row never starts a drag; a started drag stays started until up.
        if (!swipeEnable || isDragging) {
            return isDragging;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        // Horizontal travel must pass the slop and exceed vertical travel. With slop 24, dx -30
        // and dy 10 starts a drag, while dx -30 and dy 40 leaves the gesture to the list.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            isDragging = true;
            closeOnTap = false;
            // lastX is reset so the slop distance is not applied as a jump.
            lastX = ev.getRawX();
            cancelAnimation();
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops the list from taking the gesture for vertical scrolling.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is claimed when a swipe may follow or a close-tap is pending, so the
                // moves and up come here when no child takes them.
                return swipeEnable || closeOnTap;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    // A finger moving left gives a positive dx, which raises the offset and
                    // reveals the menu.
                    float dx = lastX - ev.getRawX();
                    lastX = ev.getRawX();
                    int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Velocity in pixels per second; negative is leftward.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    // A fast left fling opens and a fast right fling closes. Otherwise the row
                    // opens past half the menu: with menuWidth 400, an offset of 250 opens and 150
                    // closes.
                    if (vx < -flingVelocity) {
                        smoothExpand();
                    } else if (vx > flingVelocity) {
                        smoothClose();
                    } else if (getScrollX() > menuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    isDragging = false;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Hands interception back to the parent once the drag ends.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else if (closeOnTap) {
                    // Reached when the up came straight here without interception, for example
                    // when no child took the down.
                    smoothClose();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row leaving the list (scrolled off, recycled) comes back closed.
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout and measurement cast every child's params to MarginLayoutParams, so XML children
        // get those.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params are rejected and converted through generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
