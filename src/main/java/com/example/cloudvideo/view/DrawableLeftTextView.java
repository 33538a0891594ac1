package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose left drawable stays right before the text, the two centred together in the
 * view, however wide the view is. While a left drawable is set the text is laid out from the left
 * and the whole is shifted to the centre when drawn.
 */
public class DrawableLeftTextView extends TextView {

    // No initializers: TextView's constructor calls setGravity/setCompoundDrawables before the
    // fields of this class would be initialized, and what it sets must stay.
    private int requestedGravity;
    private boolean gravitySet;

    public DrawableLeftTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!gravitySet) {
            requestedGravity = getGravity();
            gravitySet = true;
        }
        super.setGravity(effectiveGravity(requestedGravity));
    }

    /** The gravity asked for; while the drawable is set its horizontal part is left. */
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
        if (getCompoundDrawables()[0] != null) {
            return (gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT;
        }
        return gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + left.getBounds().width();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.save();
                canvas.translate(free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
