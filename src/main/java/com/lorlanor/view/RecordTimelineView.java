package com.lorlanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress bar of a segmented recording. Finished clips are drawn one after another in the fill
 * colour with a thin gap between them, the clip being recorded is drawn after them, the last clip
 * turns into the select colour once selectLast() marks it for deletion, and a mark shows where the
 * minimum duration is reached. The full width stands for the maximum duration.
 */
public class RecordTimelineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> clipDurations = new ArrayList<Integer>();
    private int maxDuration;
    private int minDuration;
    private int duration;
    private boolean lastSelected;

    private int fillColor = 0xFFFFC107;
    private int selectColor = 0xFFCC0000;
    private int offsetColor = 0xB3000000;
    private int backgroundColor = 0x00000000;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour resources: recorded clips, the clip selected for deletion, the minimum-duration mark
     * and the gaps between clips, and the bar's own background.
     */
    public void setColor(int fillColorRes, int selectColorRes, int offsetColorRes, int backgroundColorRes) {
        Context context = getContext();
        fillColor = ContextCompat.getColor(context, fillColorRes);
        selectColor = ContextCompat.getColor(context, selectColorRes);
        offsetColor = ContextCompat.getColor(context, offsetColorRes);
        backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** Length in ms of the clip being recorded. */
    public void setDuration(int duration) {
        this.duration = Math.max(0, duration);
        invalidate();
    }

    /** The clip being recorded is finished: it becomes the last finished clip. */
    public void clipComplete() {
        if (duration > 0) {
            clipDurations.add(duration);
        }
        duration = 0;
        lastSelected = false;
        invalidate();
    }

    /** Marks the last finished clip for deletion. */
    public void selectLast() {
        if (!clipDurations.isEmpty()) {
            lastSelected = true;
            invalidate();
        }
    }

    /** Removes the last finished clip. */
    public void deleteLast() {
        if (!clipDurations.isEmpty()) {
            clipDurations.remove(clipDurations.size() - 1);
        }
        lastSelected = false;
        invalidate();
    }

    public int getClipCount() {
        return clipDurations.size();
    }

    /** Finished clips plus the running one, in ms. */
    public int getTotalDuration() {
        int total = duration;
        for (int d : clipDurations) {
            total += d;
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, width, height, paint);
        }
        if (maxDuration <= 0) {
            return;
        }
        float perMs = width / (float) maxDuration;
        float gap = Math.max(1f, getResources().getDisplayMetrics().density);
        float x = 0;
        for (int i = 0; i < clipDurations.size(); i++) {
            float w = clipDurations.get(i) * perMs;
            boolean selected = lastSelected && i == clipDurations.size() - 1;
            paint.setColor(selected ? selectColor : fillColor);
            canvas.drawRect(x, 0, Math.min(width, x + w), height, paint);
            x += w;
            paint.setColor(offsetColor);
            canvas.drawRect(Math.max(0, x - gap), 0, Math.min(width, x), height, paint);
        }
        if (duration > 0) {
            paint.setColor(fillColor);
            canvas.drawRect(x, 0, Math.min(width, x + duration * perMs), height, paint);
        }
        if (minDuration > 0 && minDuration < maxDuration) {
            float mx = minDuration * perMs;
            paint.setColor(offsetColor);
            canvas.drawRect(mx, 0, Math.min(width, mx + gap), height, paint);
        }
    }
}
