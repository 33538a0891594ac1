/*
 * Lays out an adapter's tag views in rows that wrap, and keeps its own per-position selection
 * flags that taps toggle. setAdapter registers an observer, so every data change runs bindViews,
 * which reuses or replaces the child at each index and rebinds its click listener. onMeasure and
 * onLayout then apply the same wrap rule to the children in index order. A tap goes to onTagClick,
 * which flips the flag and reports it to the listener. A tag's look changes only if the listener
 * updates the adapter, as TagBaseAdapter.setSelect does, which notifies the observer and rebinds.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout of tags: the adapter's views are placed left to right and wrap onto a new line
 * when the next one does not fit. A tap on a tag toggles its selection and reports it to the
 * {@link TagItemClickListener}; with single selection ({@link #setAdapter} with false) selecting
 * a tag first unselects, and reports, the one selected before. The listener decides how a
 * selection shows (for a {@link TagBaseAdapter}: {@link TagBaseAdapter#setSelect}).
 */
public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(boolean isSelect, int position);
    }

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private TagBaseAdapter mAdapter;
    private boolean mMultiSelect = true;
    /**
     * Separate from any state in the adapter. bindViews grows it when the adapter has more items,
     * and setDataSize replaces it.
     */
    private boolean[] mSelected = new boolean[0];
    private TagItemClickListener mListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = dp(10);
        mVerticalSpacing = dp(10);
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    /** Number of tags whose selection is tracked; clears every selection. */
    public void setDataSize(int size) {
        // A negative size gives an empty array, so taps are ignored until a bind grows it again.
        mSelected = new boolean[Math.max(size, 0)];
    }

    /**
     * Shows the adapter's tags. multiSelect true: any number of tags can be selected; false: at
     * most one.
     */
    public void setAdapter(TagBaseAdapter adapter, boolean multiSelect) {
        if (mAdapter != null) {
            // Detaches from the old adapter so its changes no longer rebind this layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mMultiSelect = multiSelect;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    /** Gets each tag's view from the adapter, reusing the view shown before at that place. */
    private void bindViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Growing copies the old flags, so selections survive when the adapter gains items. When
        // the adapter shrinks, the extra flags stay.
        if (mSelected.length < count) {
            boolean[] grown = new boolean[count];
            System.arraycopy(mSelected, 0, grown, 0, mSelected.length);
            mSelected = grown;
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old, this);
            // A different view takes the old child's index, which keeps the children in adapter
            // order.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i, generateDefaultLayoutParams());
            }
            final int position = i;
            // Set again on every pass, so the captured position always matches the child's current
            // index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
        // Drops children left over from a longer previous data set.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    private void onTagClick(int position) {
        // Positions past the array occur only after setDataSize with a smaller size; such taps do
        // nothing.
        if (position >= mSelected.length) {
            return;
        }
        boolean select = !mSelected[position];
        // This applies only when selecting: tapping the selected tag in single mode just unselects
        // it.
        if (select && !mMultiSelect) {
            // Example: with tag 1 selected, a tap on tag 2 makes the listener hear
            // itemClick(false, 1) and then itemClick(true, 2).
            for (int i = 0; i < mSelected.length; i++) {
                if (mSelected[i] && i != position) {
                    mSelected[i] = false;
                    if (mListener != null) {
                        mListener.itemClick(false, i);
                    }
                }
            }
        }
        mSelected[position] = select;
        if (mListener != null) {
            mListener.itemClick(select, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit, every tag goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag may be at most one line wide, with no limit on its height.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(maxLineWidth, 0),
                    widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Because of the lineWidth > 0 test, a tag wider than the line sits alone on its own
            // line instead of leaving an empty one. Example: limit 300, spacing 10, widths 120,
            // 120, 80 give lines of 250 and 80, since 250 + 10 + 80 = 340 > 300.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;
        // For an inexact width, the view is as wide as the widest line plus padding, capped by any
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this is the same wrap test
            // as in onMeasure, and the lines match the measured height.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for the views added in bindViews, so each tag is measured at its own content size.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
