package com.example.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/** TextView whose right drawable stays right after the text, the two centred together in the view. */
public class DrawableRightTextView extends DrawableSideTextView {

    public DrawableRightTextView(Context context) {
        this(context, null);
    }

    public DrawableRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawableOnRight() {
        return true;
    }
}
