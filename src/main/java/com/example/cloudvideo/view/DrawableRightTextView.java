package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose right drawable stays right after the text, the two centred together in the
 * view, however wide the view is. While a right drawable is set the text is laid out from the
 * right and the whole is shifted to the centre when drawn; without one, the gravity given is kept.
 */
public class DrawableRightTextView extends TextView {

    // No initializers: TextView's constructor calls setGravity/setCompoundDrawables before the
    // fields of this class would be initialized, and what it sets must stay.
    private int requestedGravity;
    private boolean gravitySet;

    public DrawableRightTextView(Context context) {
        this(context, null);
    }

    public DrawableRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!gravitySet) {
            requestedGravity = getGravity();
            gravitySet = true;
        }
        super.setGravity(effectiveGravity(requestedGravity));
    }

    /** The gravity asked for; while the drawable is set its horizontal part is right. */
    @Override
    public void setGravity(int gravity) {
        requestedGravity = gravity;
        gravitySet = true;
        super.setGravity(effectiveGravity(gravity));
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (gravitySet) {
            super.setGravity(effectiveGravity(requestedGravity));
        }
    }

    private int effectiveGravity(int gravity) {
        if (getCompoundDrawables()[2] != null) {
            return (gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
        }
        return gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + right.getBounds().width();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.save();
                canvas.translate(-free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
