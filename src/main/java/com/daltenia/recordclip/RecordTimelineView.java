package com.daltenia.recordclip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Timeline bar of the KSY record screen: the same bar as the lorlanor recorder's, used with the
 * same calls.
 */
public class RecordTimelineView extends com.lorlanor.view.RecordTimelineView {

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
