package com.example.cloudvideo.view.myrefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.view.XRecyclerView.ArrowRefreshHeader;
import com.example.cloudvideo.view.XRecyclerView.BaseRefreshHeader;
import com.example.cloudvideo.view.XRecyclerView.LoadingMoreFooter;

/**
 * ListView with pull-to-refresh and load-more.
 * <p>
 * Its first header row is the refresh header ({@link ArrowRefreshHeader}, 0 px high while
 * hidden), so list positions (item clicks, first visible position) are one past the adapter's
 * index, plus any views the caller adds with addHeaderView. Its last row is the load-more footer.
 * <p>
 * Pulling down at the top past the header's height and letting go starts a refresh
 * ({@link OnRefreshListener#onRefresh}), ended by {@link #onRefreshComplete}. Coming to rest with
 * the footer in view starts a load-more ({@link OnRefreshListener#onLoadeMore}); it ends when the
 * adapter reports new data, or through {@link #setNoMoreData}, {@link #setTopicNoMoreData},
 * {@link #hideFooterView} or {@link #setIsMore}(false).
 */
public class MyRefreshListView extends ListView {

    /** Finger travel per pixel of header growth. */
    private static final float DRAG_RATE = 2f;

    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnScrollListener mUserScrollListener;
    private ListAdapter mAdapter;

    private boolean showHeader = true;
    private boolean showFooter = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    private float mLastY = -1;

    /** A data change of the adapter is the answer to a running load-more. */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (isLoadingMore) {
                setIsMore(false);
            }
        }
    };

    public MyRefreshListView(Context context) {
        this(context, null);
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MyRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mRefreshHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(mRefreshHeader, null, false);
        mFooter = new LoadingMoreFooter(context);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Called back for a pull refresh and for a load-more.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadeMore();
    }

    public void setOnRefreshListenter(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** The caller's scroll listener; it gets every scroll event the list gets. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mUserScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
    }

    /** Whether pulling down refreshes; the (hidden) header row stays either way. */
    public void setisShowHeaderer(boolean show) {
        showHeader = show;
    }

    /**
     * Whether the list loads more at its end. false also hides the footer and ends a running
     * load-more; true shows the footer's idle state (no height) again.
     */
    public void setIsShowFooter(boolean show) {
        showFooter = show;
        isLoadingMore = false;
        if (!show || !isNoMore) {
            mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** Sets whether a load-more is under way; false ends it. */
    public void setIsMore(boolean isMore) {
        isLoadingMore = isMore;
        if (isMore) {
            mFooter.setState(LoadingMoreFooter.STATE_LOADING);
        } else if (isNoMore && showFooter) {
            mFooter.setState(LoadingMoreFooter.STATE_NOMORE);
        } else {
            mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** Ends a load-more with nothing left: the footer says "没有更多了"; no more loads until a refresh. */
    public void setNoMoreData() {
        showNoMore(R.string.listview_footer_nomore);
    }

    /** As {@link #setNoMoreData}, for comment lists: the footer says "没有更多评论了". */
    public void setTopicNoMoreData() {
        showNoMore(R.string.listview_footer_topic_nomore);
    }

    private void showNoMore(int hint) {
        isLoadingMore = false;
        isNoMore = true;
        mFooter.setNoMoreHint(hint);
        mFooter.setState(showFooter ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Hides the footer's content (and ends a running load-more); the end of the list still loads more. */
    public void hideFooterView() {
        isLoadingMore = false;
        isNoMore = false;
        mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /** True from the start of a refresh until {@link #onRefreshComplete}. */
    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Ends a refresh: the header shows its done state and closes. A refresh starts the list over,
     * so an earlier no-more mark is lifted.
     */
    public void onRefreshComplete() {
        if (isRefreshing || mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        isRefreshing = false;
        if (isNoMore) {
            isNoMore = false;
            if (!isLoadingMore) {
                mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
            }
        }
    }

    private void checkLoadMore() {
        if (!showFooter || mRefreshListener == null || isLoadingMore || isNoMore || isRefreshing
                || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // The last adapter row (the one before the footer, which has no height while idle) must
        // be in view, whether or not the rows all fit.
        if (getLastVisiblePosition() >= getCount() - 2) {
            isLoadingMore = true;
            mFooter.setState(LoadingMoreFooter.STATE_LOADING);
            mRefreshListener.onLoadeMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event may have gone to a row, so the first move starts the tracking then.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (canPull() && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is being pulled open the list itself does not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger came or went; the next move restarts the tracking.
                mLastY = -1;
                break;
            default:
                mLastY = -1;
                if (canPull() && isOnTop() && mRefreshHeader.releaseAction()) {
                    isRefreshing = true;
                    mRefreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        return showHeader && mRefreshListener != null && !isRefreshing && !isLoadingMore;
    }

    /** The refresh header row is laid out at the top of the list. */
    private boolean isOnTop() {
        return getFirstVisiblePosition() == 0 && mRefreshHeader.getParent() == this
                && mRefreshHeader.getTop() >= 0;
    }
}
