package com.example.cloudvideo.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.example.cloudvideo.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The steps the account tests share: from the app's start to the my tab, and a person's taps and typing. */
final class AccountFlow {

    private AccountFlow() {
    }

    /** A later run of the app (guide seen) up to the main screen, with the my tab shown. */
    static ActivityController<MainActivity> startOnMyTab() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = next(MainActivity.class);
        ((RadioButton) main.get().findViewById(R.id.radioButton_my)).performClick();
        waitFor(() -> true);
        return main;
    }

    /** Starts the activity the app asked for last, the way the system would, keeping its controller. */
    static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("expected " + expected.getSimpleName() + " to be started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        waitFor(() -> true);
        return controller;
    }

    /** The view that shows exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (or the clickable view) holding the text. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            scrollListsToEnd(root);
            view = findText(root, text);
        }
        assertNotNull("no \"" + text + "\" on the screen", view);
        View target = view;
        while (target.getParent() instanceof View && !(target.getParent() instanceof RecyclerView) && !target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        waitFor(() -> true);
    }

    /** A person scrolls each list to its end (rows below the screen are not laid out until then). */
    private static void scrollListsToEnd(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            ((RecyclerView) root).scrollToPosition(((RecyclerView) root).getAdapter().getItemCount() - 1);
            waitFor(() -> true);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollListsToEnd(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The child screen closed: its result goes back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    static String loginUser() {
        return SPUtils.getInstance(AppHost.app()).getData("LOGIN_USER", null);
    }
}
