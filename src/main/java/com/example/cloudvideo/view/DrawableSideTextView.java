package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose drawable on one side ({@link #drawableOnRight()}) stays next to the text, the
 * two centred together in the view, however wide the view is. While that drawable is set the
 * text is laid out from its side and the whole is shifted to the centre when drawn; without one,
 * the gravity given is kept.
 */
public abstract class DrawableSideTextView extends TextView {

    // No initializers: TextView's constructor calls setGravity/setCompoundDrawables before the
    // fields of this class would be initialized, and what it sets must stay.
    private int requestedGravity;
    private boolean gravitySet;

    public DrawableSideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!gravitySet) {
            requestedGravity = getGravity();
            gravitySet = true;
        }
        super.setGravity(effectiveGravity(requestedGravity));
    }

    /**
     * True for the right drawable, false for the left one. Called from TextView's constructor too,
     * so it must answer a constant, not a field.
     */
    protected abstract boolean drawableOnRight();

    /** The gravity asked for; while the drawable is set its horizontal part is the drawable's side. */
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

    private Drawable sideDrawable() {
        return getCompoundDrawables()[drawableOnRight() ? 2 : 0];
    }

    private int effectiveGravity(int gravity) {
        if (sideDrawable() != null) {
            return (gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                    | (drawableOnRight() ? Gravity.RIGHT : Gravity.LEFT);
        }
        return gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable side = sideDrawable();
        if (side != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + side.getBounds().width();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.save();
                canvas.translate(drawableOnRight() ? -free / 2 : free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
