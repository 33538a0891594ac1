package com.example.cloudvideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The "nothing here" notice of a list screen: a picture with a message in the middle of the
 * screen. setData prepares it in the given parent, or, with a null parent, over the activity's
 * content; show() and hidden() then switch it on and off. A {@code @layout/layout_content_none}
 * already in that parent is used; otherwise one is added on top of the content. It takes no
 * touches, so the views below (title bar, list) stay usable.
 */
public class ContentNoneManager {

    private static ContentNoneManager instance;

    private WeakReference<View> noneView = new WeakReference<View>(null);

    private ContentNoneManager() {
    }

    public static synchronized ContentNoneManager getInstance() {
        if (instance == null) {
            instance = new ContentNoneManager();
        }
        return instance;
    }

    /**
     * Sets the message and the picture (0 for none) of the notice in parent, or in the
     * activity's content when parent is null. The notice keeps its current visibility; a new one
     * starts hidden.
     */
    public ContentNoneManager setData(Context context, View parent, String message, int drawableRes) {
        View view = findOrAdd(context, parent);
        noneView = new WeakReference<View>(view);
        if (view == null) {
            return this;
        }
        TextView textView = (TextView) view.findViewById(R.id.contentNone_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.contentNone_image);
        if (textView != null) {
            textView.setText(message);
        }
        if (imageView != null) {
            if (drawableRes != 0) {
                imageView.setImageResource(drawableRes);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public void show() {
        View view = noneView.get();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hidden() {
        View view = noneView.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static View findOrAdd(Context context, View parent) {
        ViewGroup container = null;
        if (parent instanceof ViewGroup) {
            container = (ViewGroup) parent;
        } else if (parent == null) {
            Activity activity = findActivity(context);
            if (activity != null) {
                container = (ViewGroup) activity.findViewById(android.R.id.content);
            }
        }
        if (container == null) {
            return null;
        }
        View view = container.findViewById(R.id.contentNone_layout);
        if (view != null) {
            return view;
        }
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_content_none, container, false);
        view.setVisibility(View.GONE);
        view.setClickable(false);
        if (container instanceof FrameLayout) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(view);
        }
        return view;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
