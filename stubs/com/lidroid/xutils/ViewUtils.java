// Stand-in for xUtils 2 (com.lidroid.xutils) ViewUtils: sets the @ContentView layout of an activity and fills
// every @ViewInject field by findViewById, written from the calls this app makes.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the layout named by the activity class's @ContentView, if any, then fills the
     * activity's @ViewInject fields from its window.
     */
    public static void inject(final Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * Fills the @ViewInject fields of handler (a fragment, view holder, adapter...) with the views
     * found under root.
     */
    public static void inject(Object handler, final View root) {
        injectFields(handler, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    /**
     * Walks the handler's own classes (stopping at framework classes) so fields declared in an
     * app superclass are filled too. A view that is not in the layout leaves its field untouched;
     * a view of another type than the field is a layout error and is reported at once.
     */
    private static void injectFields(Object handler, Finder finder) {
        Class<?> type = handler.getClass();
        while (type != null && !isFrameworkClass(type)) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view == null) {
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException("@ViewInject " + type.getName() + "." + field.getName()
                            + " expects " + field.getType().getName() + " but the layout holds "
                            + view.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + type.getName() + "." + field.getName(), e);
                }
            }
            type = type.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.");
    }
}
