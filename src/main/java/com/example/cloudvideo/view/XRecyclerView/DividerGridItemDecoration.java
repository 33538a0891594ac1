package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey lines between the cells of a grid: each cell gets a line along its right edge (except
 * in the last column) and along its bottom edge. With hasHeader the list's first item is a
 * full-width header: it gets no lines and the columns are counted after it.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xffe5e5e5;

    private final boolean hasHeader;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, boolean hasHeader) {
        this.hasHeader = hasHeader;
        this.dividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /** Index of the cell among the grid cells, or -1 for the header. */
    private int cellIndex(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (hasHeader) {
            position--;
        }
        return position;
    }

    private boolean isLastColumn(int cell, int spanCount) {
        return (cell + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int cell = cellIndex(parent, view);
        if (cell < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int right = isLastColumn(cell, getSpanCount(parent)) ? 0 : dividerSize;
        outRect.set(0, 0, right, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int cell = cellIndex(parent, child);
            if (cell < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // bottom line, under the cell and its right line
            c.drawRect(left, bottom, right + dividerSize, bottom + dividerSize, paint);
            if (!isLastColumn(cell, spanCount)) {
                c.drawRect(right, top, right + dividerSize, bottom, paint);
            }
        }
    }
}
