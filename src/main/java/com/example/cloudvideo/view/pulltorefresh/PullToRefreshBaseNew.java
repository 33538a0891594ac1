package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * Pull-to-refresh container around one scrolling view (made by the subclass,
 * {@link #getRefreshableView}). Dragging down while that view shows its top pulls a header into
 * sight; let go once it is fully shown, it stays while {@link OnRefreshListener#onPullDownToRefresh}
 * runs, until {@link #onPullDownRefreshComplete}. Dragging up at the view's end does the same with
 * a footer and {@link OnRefreshListener#onPullUpToRefresh} / {@link #onPullUpRefreshComplete}, if
 * pull-up loading is on ({@link #setPullLoadEnabled}). With {@link #setScrollLoadEnabled} the
 * footer's loading also starts by itself when the view is scrolled to its end. After
 * {@link #setNoMoreData} the footer says so and starts no loading, until the next pull-down
 * refresh.
 * <p>
 * Header and footer lie just outside this view's bounds (above and below the scrolling view,
 * which fills it); pulling scrolls this container to show them.
 */
public abstract class PullToRefreshBaseNew<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBaseNew<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBaseNew<V> refreshView);
    }

    /** Finger travel per pixel of pull. */
    private static final float FRICTION = 2f;
    private static final int SCROLL_DURATION_MS = 250;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_NO_MORE_DATA = 4;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mLoadingViewHeight;
    private final int mTouchSlop;
    private final Scroller mScroller;

    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPullingDown;
    private boolean mPullingUp;
    private float mDownY;
    private float mLastY;

    public PullToRefreshBaseNew(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mLoadingViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = new LoadingLayout(context, R.string.pull_to_refresh_header_hint_normal,
                R.string.pull_to_refresh_header_hint_ready, R.string.pull_to_refresh_header_hint_loading);
        mFooter = new LoadingLayout(context, R.string.pull_to_refresh_footer_hint_normal,
                R.string.pull_to_refresh_footer_hint_ready, R.string.pull_to_refresh_footer_hint_loading);
        mRefreshableView = createRefreshableView(context, attrs);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingViewHeight);
        headerParams.topMargin = -mLoadingViewHeight;
        addView(mHeader, headerParams);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingViewHeight));
    }

    /** Makes the scrolling view this container holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the scrolling view shows its top, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the scrolling view shows its end, so an upward drag pulls the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    /** Whether an upward pull at the end loads more. */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** Whether scrolling to the end loads more by itself. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    /** True from the start of a pull-down refresh until {@link #onPullDownRefreshComplete}. */
    public boolean isPullRefreshing() {
        return mRefreshing;
    }

    /** True from the start of a pull-up loading until {@link #onPullUpRefreshComplete}. */
    public boolean isPullLoading() {
        return mLoading;
    }

    /** Ends a pull-down refresh (nothing happens if none runs): the header slides away. */
    public void onPullDownRefreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.setState(STATE_RESET);
        smoothScrollTo(0);
    }

    /** Ends a pull-up loading (nothing happens if none runs): the footer slides away. */
    public void onPullUpRefreshComplete() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        mFooter.setState(mNoMoreData ? STATE_NO_MORE_DATA : STATE_RESET);
        smoothScrollTo(0);
    }

    /** There is nothing more to load: the footer says so and pull-up starts no loading. */
    public void setNoMoreData() {
        mNoMoreData = true;
        if (!mLoading) {
            mFooter.setState(STATE_NO_MORE_DATA);
        }
    }

    /**
     * For subclasses: the scrolling view has scrolled. At its end, with scroll loading on, this
     * starts loading.
     */
    protected void onRefreshableViewScrolled() {
        if (mScrollLoadEnabled && isReadyForPullUp() && canStartLoading()) {
            startLoading();
        }
    }

    private boolean canStartLoading() {
        return !mLoading && !mRefreshing && !mNoMoreData;
    }

    private void startRefreshing() {
        mRefreshing = true;
        // A refresh reloads from the start: there may be more to load again.
        mNoMoreData = false;
        mFooter.setState(STATE_RESET);
        mHeader.setState(STATE_LOADING);
        smoothScrollTo(-mLoadingViewHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mLoading = true;
        mFooter.setState(STATE_LOADING);
        smoothScrollTo(mLoadingViewHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** Decides, for a drag of dy pixels from the touch-down point, whether it is a pull. */
    private boolean startPull(float dy) {
        if (Math.abs(dy) <= mTouchSlop || mRefreshing || mLoading) {
            return false;
        }
        if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
            mPullingDown = true;
        } else if (dy < 0 && (mPullLoadEnabled || mScrollLoadEnabled) && isReadyForPullUp()) {
            mPullingUp = true;
        }
        return mPullingDown || mPullingUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mPullingDown = false;
                mPullingUp = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPullingDown || mPullingUp || startPull(ev.getY() - mDownY)) {
                    mLastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No view inside took the touch: follow it here to see whether it pulls.
                mDownY = ev.getY();
                mLastY = mDownY;
                mPullingDown = false;
                mPullingUp = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPullingDown && !mPullingUp) {
                    if (!startPull(ev.getY() - mDownY)) {
                        return true;
                    }
                }
                float delta = (ev.getY() - mLastY) / FRICTION;
                mLastY = ev.getY();
                int maxPull = mLoadingViewHeight * 3;
                if (mPullingDown) {
                    int scroll = (int) Math.max(-maxPull, Math.min(0, getScrollY() - delta));
                    scrollTo(0, scroll);
                    mHeader.setState(-scroll >= mLoadingViewHeight ? STATE_RELEASE : STATE_PULL);
                } else {
                    int scroll = (int) Math.min(maxPull, Math.max(0, getScrollY() - delta));
                    scrollTo(0, scroll);
                    if (!mNoMoreData) {
                        mFooter.setState(scroll >= mLoadingViewHeight ? STATE_RELEASE : STATE_PULL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPullingDown) {
                    if (release && -getScrollY() >= mLoadingViewHeight) {
                        startRefreshing();
                    } else {
                        mHeader.setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                } else if (mPullingUp) {
                    if (release && getScrollY() >= mLoadingViewHeight && canStartLoading()) {
                        startLoading();
                    } else {
                        if (!mNoMoreData) {
                            mFooter.setState(STATE_RESET);
                        }
                        smoothScrollTo(0);
                    }
                }
                mPullingDown = false;
                mPullingUp = false;
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Header or footer: a progress wheel (while loading) and a hint. */
    private static class LoadingLayout extends LinearLayout {

        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        private final int mNormalHint;
        private final int mReadyHint;
        private final int mLoadingHint;

        LoadingLayout(Context context, int normalHint, int readyHint, int loadingHint) {
            super(context);
            mNormalHint = normalHint;
            mReadyHint = readyHint;
            mLoadingHint = loadingHint;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            mProgressBar = new ProgressBar(context);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = size / 2;
            addView(mProgressBar, progressParams);
            mHintView = new TextView(context);
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHintView.setTextColor(0xff999999);
            addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setState(STATE_RESET);
        }

        void setState(int state) {
            mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            switch (state) {
                case STATE_RELEASE:
                    mHintView.setText(mReadyHint);
                    break;
                case STATE_LOADING:
                    mHintView.setText(mLoadingHint);
                    break;
                case STATE_NO_MORE_DATA:
                    mHintView.setText(R.string.pull_to_refresh_no_more_data);
                    break;
                default:
                    mHintView.setText(mNormalHint);
                    break;
            }
        }
    }
}
