package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A row of tabs for a {@link ViewPager}, titled with the adapter's page titles: tapping a tab
 * turns the pager to its page, an indicator line under the tabs follows the pager as it scrolls,
 * the current tab's title takes the selected colour, and a thin underline runs under the whole
 * row. The row scrolls when the tabs are wider than it, or the tabs share its width equally
 * ({@link #setShouldExpand}).
 * <p>
 * Page changes are reported to the listener set with {@link #setOnPageChangeListener}; call
 * {@link #notifyDataSetChanged} after the page titles change.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** A count in brackets at the end of a title, such as the "(12)" of "我的任务(12)". */
    private static final Pattern COUNT_SUFFIX = Pattern.compile("[(（]\\d+[)）]$");

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener mPageListener = new PageListener();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    private int mSelectedPosition;

    private float mIndicatorHeight;
    private float mUnderlineHeight;
    private int mIndicatorColor;
    private final int mUnderlineColor = 0x1a000000;
    private boolean mIndicatorFollowsText;
    private boolean mHighlightCount;
    private int mTextColor = 0xff666666;
    private int mSelectedTextColor;
    private int mTextSize;
    private int mTabBackgroundResId;
    private boolean mShouldExpand;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(3);
        mUnderlineHeight = dp(1);
        mTabPadding = dp(16);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mIndicatorColor = 0xff666666;
        mSelectedTextColor = mTextColor;
    }

    /** Shows one tab per page of the pager's adapter (set before this call) and follows it. */
    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /** The listener that hears the pager's page changes through this strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /** Rebuilds the tabs from the adapter's current page titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        if (mViewPager != null) {
            mCurrentPosition = mViewPager.getCurrentItem();
            mSelectedPosition = mCurrentPosition;
        }
        mCurrentPositionOffset = 0;
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    /** Height of the indicator line, in pixels. */
    public void setIndicatorHeight(float indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /** Height of the line under the whole row, in pixels (0: none). */
    public void setUnderlineHeight(float underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /** True: the indicator is as wide as the tab's title text, not as the whole tab. */
    public void setIndicatorinFollowerTv(boolean followText) {
        mIndicatorFollowsText = followText;
        invalidate();
    }

    /**
     * True: a message count in brackets at the end of a title ("我的任务(12)") is shown smaller
     * and in the indicator colour, apart from the title's name.
     */
    public void setMsgToastPager(boolean highlightCount) {
        mHighlightCount = highlightCount;
        updateTabStyles();
    }

    /** Colour (an ARGB value, not a resource id) of the titles of tabs that are not current. */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    /** Size of the titles, in pixels. */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /** Background drawable resource of each tab; 0 for none. */
    public void setTabBackground(int resId) {
        mTabBackgroundResId = resId;
        updateTabStyles();
    }

    /** True: the tabs share the row's width equally instead of each taking its title's width. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mShouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setTag(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        mTabsContainer.addView(tab, position, tabLayoutParams());
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            if (mTabBackgroundResId != 0) {
                tab.setBackgroundResource(mTabBackgroundResId);
            } else {
                tab.setBackgroundColor(Color.TRANSPARENT);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
            String title = (String) tab.getTag();
            Matcher matcher = COUNT_SUFFIX.matcher(title);
            if (mHighlightCount && matcher.find()) {
                SpannableString text = new SpannableString(title);
                text.setSpan(new ForegroundColorSpan(mIndicatorColor), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new RelativeSizeSpan(0.8f), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(text);
            } else {
                tab.setText(title);
            }
        }
        invalidate();
    }

    /** Scrolls the row so that the tab at position (moved on by offset) stays in view. */
    private void scrollToChild(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (tab.getWidth() * offset);
        // Keep the previous tab partly visible so the user sees there is more to the left.
        target -= dp(52);
        scrollTo(Math.max(target, 0), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // Underline under the whole row (content width, as the canvas scrolls with the row).
        if (mUnderlineHeight > 0) {
            mPaint.setColor(mUnderlineColor);
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null || mIndicatorHeight <= 0) {
            return;
        }
        float left = indicatorLeft(current);
        float right = indicatorRight(current);
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && next != null) {
            left += (indicatorLeft(next) - left) * mCurrentPositionOffset;
            right += (indicatorRight(next) - right) * mCurrentPositionOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private float indicatorLeft(View tab) {
        return tab.getLeft() + (tab.getWidth() - indicatorWidth(tab)) / 2f;
    }

    private float indicatorRight(View tab) {
        return tab.getLeft() + (tab.getWidth() + indicatorWidth(tab)) / 2f;
    }

    private float indicatorWidth(View tab) {
        if (!mIndicatorFollowsText) {
            return tab.getWidth();
        }
        TextView textView = (TextView) tab;
        Layout layout = textView.getLayout();
        float textWidth = layout != null && layout.getLineCount() > 0 ? layout.getLineWidth(0)
                : textView.getPaint().measureText(textView.getText().toString());
        return Math.min(textWidth, tab.getWidth());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mCurrentPosition = mViewPager.getCurrentItem();
                mCurrentPositionOffset = 0;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }
}
