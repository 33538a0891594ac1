package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small rounded count badge (white text on a coloured pill) pinned onto another view with
 * {@link #setTargetView}. Inside a FrameLayout or RelativeLayout target it is added as the
 * target's own child; any other target is wrapped in a FrameLayout that takes the target's place
 * and size, and the badge sits in that frame. Its corner is chosen with
 * {@link #setBadgeGravity} and moved in with {@link #setBadgeMargin} (dp).
 */
public class BadgeView extends TextView {

    private int badgeGravity = Gravity.RIGHT | Gravity.TOP;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding(dip2px(5), dip2px(1), dip2px(5), dip2px(1));
        setMinWidth(dip2px(16));
        setBackground(9, Color.RED);
    }

    /** A pill of the given colour with corners of dipRadius dp. */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dip2px(dipRadius));
        drawable.setColor(badgeColor);
        setBackground(drawable);
    }

    /** Where in the target the badge sits, e.g. Gravity.RIGHT | Gravity.TOP. */
    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        applyLayoutParams();
    }

    /** Distance of the badge from the target's edges, in dp. */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        marginLeft = dip2px(leftDip);
        marginTop = dip2px(topDip);
        marginRight = dip2px(rightDip);
        marginBottom = dip2px(bottomDip);
        applyLayoutParams();
    }

    /** Pins the badge onto target (taking it off the view it was on before). */
    public void setTargetView(View target) {
        removeTargetView();
        if (target == null) {
            return;
        }
        if (target instanceof FrameLayout || target instanceof RelativeLayout) {
            ((ViewGroup) target).addView(this);
        } else {
            ViewParent parent = target.getParent();
            if (parent instanceof BadgeFrame) {
                ((BadgeFrame) parent).addView(this);
            } else if (parent instanceof ViewGroup) {
                // The frame takes the target's slot and layout params; the target fills the frame.
                ViewGroup group = (ViewGroup) parent;
                int index = group.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                group.removeView(target);
                BadgeFrame frame = new BadgeFrame(getContext());
                group.addView(frame, index, params);
                frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                frame.addView(this);
            } else {
                return;
            }
        }
        applyLayoutParams();
    }

    /** Takes the badge off its target. */
    public void removeTargetView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void applyLayoutParams() {
        ViewParent parent = getParent();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams params;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(wrap, wrap);
            int horizontal = badgeGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.RIGHT) {
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (vertical == Gravity.BOTTOM) {
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (vertical == Gravity.CENTER_VERTICAL) {
                rl.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params = rl;
        } else if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(wrap, wrap, badgeGravity);
        } else {
            return;
        }
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        setLayoutParams(params);
    }

    private int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The frame a badge puts around a target that cannot hold it. */
    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
