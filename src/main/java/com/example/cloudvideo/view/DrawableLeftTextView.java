package com.example.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/** TextView whose left drawable stays right before the text, the two centred together in the view. */
public class DrawableLeftTextView extends DrawableSideTextView {

    public DrawableLeftTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawableOnRight() {
        return false;
    }
}
