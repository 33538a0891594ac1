package com.example.cloudvideo.view.myrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.cloudvideo.view.XRecyclerView.ArrowRefreshHeader;
import com.example.cloudvideo.view.XRecyclerView.BaseRefreshHeader;

/**
 * Vertical LinearLayout that adds pull-to-refresh to the scrolling view it holds (a ScrollView):
 * its first child is a refresh header ({@link ArrowRefreshHeader}, 0 px high while hidden), the
 * children from the layout follow it. A downward drag while the content is scrolled to its top
 * pulls the header open; letting go past the header's height starts a refresh
 * ({@link OnRefreshListener#onRefresh}), ended by {@link #onRefreshCommplete}.
 */
public class MyRefreshLinearLayoutToScrollView extends LinearLayout {

    /** Finger travel per pixel of header growth. */
    private static final float DRAG_RATE = 2f;

    protected ArrowRefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private boolean isRefreshing;
    private final int touchSlop;
    private float mDownY;
    private float mLastY;

    public MyRefreshLinearLayoutToScrollView(Context context) {
        this(context, null);
    }

    public MyRefreshLinearLayoutToScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeader = new ArrowRefreshHeader(context);
        addView(mRefreshHeader, 0);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** True from the start of a refresh until {@link #onRefreshCommplete}. */
    public boolean isRefreshing() {
        return isRefreshing;
    }

    /** Ends a refresh: the header shows its done state and closes. */
    public void onRefreshCommplete() {
        if (isRefreshing || mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        isRefreshing = false;
    }

    /**
     * Starts a refresh as if pulled, after delayMillis: opens the header in its refreshing state
     * and calls {@link OnRefreshListener#onRefresh}. Does nothing without a listener or while a
     * refresh runs.
     */
    public void doPullRefreshing(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!canPull()) {
                    return;
                }
                isRefreshing = true;
                mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
                mRefreshHeader.smoothScrollTo(mRefreshHeader.getmMeasuredHeight());
                mRefreshListener.onRefresh();
            }
        }, delayMillis);
    }

    private boolean canPull() {
        return mRefreshListener != null && !isRefreshing;
    }

    /**
     * Whether the content shows its top, so a downward drag pulls the header instead of
     * scrolling. Here: no child after the header can scroll up.
     */
    protected boolean isContentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canPull()) {
                    break;
                }
                // An open header takes every drag; a closed one only a downward drag at the top.
                boolean headerOpen = mRefreshHeader.getVisibleHeight() > 0;
                float dy = ev.getY() - mDownY;
                if ((headerOpen && Math.abs(dy) > touchSlop) || (dy > touchSlop && isContentAtTop())) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!canPull()) {
                    return false;
                }
                float delta = ev.getY() - mLastY;
                mLastY = ev.getY();
                mRefreshHeader.onMove(delta / DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull() && mRefreshHeader.releaseAction()) {
                    isRefreshing = true;
                    mRefreshListener.onRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
