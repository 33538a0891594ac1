package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter handed to {@link #setAdapter} is wrapped: position 0 is always the refresh header
 * ({@link ArrowRefreshHeader}, 0 px high while hidden), then the views given to
 * {@link #addHeaderView}, then the adapter's rows, then the load-more footer when load-more is
 * enabled. So a row's layout/adapter position in this list is its index in the adapter plus
 * 1 + the number of header views. The wrapped adapter's notify calls are passed on with that
 * offset.
 * <p>
 * Pulling down at the top past the header's height and letting go starts a refresh
 * ({@link LoadingListener#onRefresh}); {@link #refreshComplete} ends it. Coming to rest with the
 * last row shown starts a load-more ({@link LoadingListener#onLoadMore}) and shows the footer;
 * {@link #loadMoreComplete} ends it and {@link #setNoMore} ends it for good, until the next
 * refresh.
 */
public class XRecyclerView extends RecyclerView {

    /** Finger travel per pixel of header growth. */
    private static final float DRAG_RATE = 2f;

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called back for a pull refresh and for a load-more.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * With load-more off the footer row is left out of the list and the end of the list starts
     * nothing.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a view between the refresh header and the adapter's rows; the views keep the order
     * they were added in.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** True from the start of a refresh until {@link #refreshComplete}. */
    public boolean isRefrshing() {
        return isRefreshing;
    }

    /** True from the start of a load-more until it is ended. */
    public boolean isLoadingMore() {
        return isLoadingData;
    }

    /**
     * Ends a refresh: the header shows its done state and closes. A refresh also lifts an earlier
     * {@link #setNoMore}, since the list starts over.
     */
    public void refreshComplete() {
        if (isRefreshing || mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        isRefreshing = false;
        isNoMore = false;
        if (!isLoadingData) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** Ends a load-more; the footer hides and the next end of the list loads again. */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Ends a load-more with nothing left: the footer says so and no more loads start. */
    public void setNoMore() {
        isLoadingData = false;
        isNoMore = true;
        mFootView.setState(LoadingMoreFooter.STATE_NOMORE);
    }

    /**
     * Sets whether a load-more is under way. false ends it like {@link #loadMoreComplete}; true
     * marks one as running (the footer shows it) without calling the listener.
     */
    public void setIsMore(boolean isMore) {
        if (isMore) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
        } else {
            loadMoreComplete();
        }
    }

    /** Back to the first-load state: no load-more running, no "no more" mark, no refresh. */
    public void reset() {
        isNoMore = false;
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        if (isRefreshing) {
            refreshComplete();
        }
    }

    /**
     * Starts a refresh as if pulled, after delayMillis: scrolls to the top, opens the header in
     * its refreshing state and calls {@link LoadingListener#onRefresh}. Does nothing when pull
     * refresh is off, no listener is set, or a refresh or load-more is running by then.
     */
    public void doPullRefreshing(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pullRefreshEnabled || mLoadingListener == null || isRefreshing || isLoadingData) {
                    return;
                }
                scrollToPosition(0);
                isRefreshing = true;
                mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
                mRefreshHeader.smoothScrollTo(mRefreshHeader.getmMeasuredHeight());
                mLoadingListener.onRefresh();
            }
        }, delayMillis);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null) {
            installSpanLookup();
        }
    }

    /** In a grid the refresh header, the header views and the footer take a whole row. */
    private void installSpanLookup() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new FullSpanLookup(grid, unwrap(grid.getSpanSizeLookup())));
        }
    }

    private static GridLayoutManager.SpanSizeLookup unwrap(GridLayoutManager.SpanSizeLookup lookup) {
        while (lookup instanceof FullSpanLookup) {
            lookup = ((FullSpanLookup) lookup).inner;
        }
        return lookup;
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
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastY = -1;
                break;
            default:
                mLastY = -1;
                if (canPull() && isOnTop() && mRefreshHeader.releaseAction()) {
                    isRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        return pullRefreshEnabled && mLoadingListener != null && !isRefreshing && !isLoadingData;
    }

    /** The refresh header is laid out at the top, i.e. the first row is fully shown. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || isRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = manager.getItemCount();
        // Only a list longer than the screen loads more, and only with its last row in view (the
        // row before the footer: the idle footer has no height, so it never counts as visible).
        if (manager.getChildCount() > 0 && last >= count - 2 && count > manager.getChildCount()) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup inner;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null) {
                return inner.getSpanSize(position);
            }
            if (mWrapAdapter.isHeader(position) || mWrapAdapter.isFooter(position)) {
                return grid.getSpanCount();
            }
            return inner.getSpanSize(position - mWrapAdapter.getHeadersCount());
        }
    }

    /** Adds the refresh header, the header views and the footer around the caller's adapter. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            return 1 + mHeaderViews.size();
        }

        boolean isHeader(int position) {
            return position >= 0 && position < getHeadersCount();
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            int type = adapter.getItemViewType(position - getHeadersCount());
            if (type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER
                    || (type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + mHeaderViews.size())) {
                throw new IllegalStateException("XRecyclerView keeps view type " + type + " for itself");
            }
            return type;
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The caller's adapter may put its own lookup in place; it gets a plain one to wrap,
            // and the full-row lookup goes around whatever it leaves.
            LayoutManager manager = getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(unwrap(grid.getSpanSizeLookup()));
            }
            adapter.onAttachedToRecyclerView(recyclerView);
            installSpanLookup();
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (holder instanceof SimpleViewHolder) {
                return false;
            }
            return adapter.onFailedToRecycleView(holder);
        }
    }

    /** Passes the caller's adapter changes on to the wrapping adapter, shifted past the headers. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null) {
                int headers = mWrapAdapter.getHeadersCount();
                for (int i = 0; i < itemCount; i++) {
                    mWrapAdapter.notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                }
            }
        }
    }
}
