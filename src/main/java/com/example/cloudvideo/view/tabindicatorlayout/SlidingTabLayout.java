package com.example.cloudvideo.view.tabindicatorlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.view.tabindicatorlayout.listener.OnTabSelectListener;

/**
 * A scrollable row of tabs for a {@link ViewPager}, one per page, titled with the adapter's page
 * titles. An indicator line under the tabs follows the pager while it scrolls, the current tab's
 * title is highlighted and the row scrolls to keep the current tab in the middle.
 * <p>
 * The {@link OnTabSelectListener} hears {@link OnTabSelectListener#onTabSelect} whenever another
 * tab becomes current (tapped, swiped to or set on the pager), {@link
 * OnTabSelectListener#onTabReselect} when the current tab is tapped, and {@link
 * OnTabSelectListener#onDoubleTap} instead when a tap on the current tab follows a tap on the same
 * tab (that may have selected it) within the double-tap time.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mIndicatorWidth;
    private final int mTabPadding;
    private final int mSelectedColor;
    private final int mNormalColor;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    /** Left page of the pair the pager is between while scrolling, and how far it is past it. */
    private int mScrollPosition;
    private float mCurrentOffset;
    private int mLastTapTab = -1;
    private long mLastTapTime;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            boolean changed = position != mCurrentTab;
            mCurrentTab = position;
            updateTabStyles();
            if (changed && mListener != null) {
                mListener.onTabSelect(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            setAdapter(newAdapter);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mIndicatorWidth = dp(16);
        mTabPadding = dp(12);
        mSelectedColor = ContextCompat.getColor(context, R.color.color_ff904c);
        mNormalColor = ContextCompat.getColor(context, R.color.color_4a4a4a);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /** Shows one tab per page of the pager (with its adapter as set now) and follows it. */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            setAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setAdapter(viewPager.getAdapter());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Index of the current tab (the pager's current page). */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's titles. */
    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mAdapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        mCurrentTab = mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), Math.max(count - 1, 0));
        mScrollPosition = mCurrentTab;
        mCurrentOffset = 0;
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(mCurrentTab, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        // Weight 1: when all tabs fit, they share the whole width.
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void onTabClick(int position) {
        if (mViewPager == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (position != mViewPager.getCurrentItem()) {
            mLastTapTab = position;
            mLastTapTime = now;
            // onPageSelected reports the selection.
            mViewPager.setCurrentItem(position);
            return;
        }
        boolean doubleTap = position == mLastTapTab
                && now - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        if (doubleTap) {
            // A third tap starts a new pair.
            mLastTapTab = -1;
        } else {
            mLastTapTab = position;
            mLastTapTime = now;
        }
        if (mListener != null) {
            if (doubleTap) {
                mListener.onDoubleTap(position);
            } else {
                mListener.onTabReselect(position);
            }
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? mSelectedColor : mNormalColor);
        }
    }

    /** Scrolls the row so that the point between tab position and the next is centred. */
    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(position + 1);
        if (next != null) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The indicator sits under the current tab, moving towards the next while the pager
        // scrolls.
        View from = mTabsContainer.getChildAt(mScrollPosition);
        if (from == null) {
            return;
        }
        View to = mTabsContainer.getChildAt(mScrollPosition + 1);
        float center = from.getLeft() + from.getWidth() / 2f;
        if (to != null && mCurrentOffset > 0) {
            center += (to.getLeft() + to.getWidth() / 2f - center) * mCurrentOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom, mIndicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
