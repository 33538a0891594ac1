package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical LinearLayoutManager whose smoothScrollToPosition is quick however far the target is:
 * from more than {@link #JUMP_THRESHOLD} rows away it first jumps to that many rows before the
 * target, and the remaining scroll runs at twice the usual speed.
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    private static final int JUMP_THRESHOLD = 10;
    /** Milliseconds per inch; the default smooth scroller uses 25. */
    private static final float MILLISECONDS_PER_INCH = 12.5f;

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int first = findFirstVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && Math.abs(first - position) > JUMP_THRESHOLD) {
            scrollToPosition(position < first ? position + JUMP_THRESHOLD : position - JUMP_THRESHOLD);
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
