// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android.LinkedME). getInstance
// watches the app's activities; when one of them was opened by a link (an ACTION_VIEW intent with a
// data Uri), the link is kept: its query parameters become the control parameters, "channel" the
// channel. Once the app calls setImmediate(true) (MainActivity.onResume), the kept link is handed to
// the handle activity named by the application meta-data "linkedme.sdk.handleActivity" (the
// app's MiddleActivity) as the Parcelable extra "lmLinkProperties". Until then, and while no handle
// activity is declared, the link waits.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LinkedME {

    private static final String TAG = "LinkedME";
    private static final String EXTRA_LINK_PROPERTIES = "lmLinkProperties";
    private static final String EXTRA_HANDLED = "linkedme.sdk.handled";
    private static final String META_HANDLE_ACTIVITY = "linkedme.sdk.handleActivity";
    private static final String PREFS = "linkedme";
    private static final String PREF_OPENED_BY_LINK = "opened_by_link";

    private static LinkedME instance;

    private final Context appContext;
    private boolean immediate;
    private LinkProperties pending;
    private WeakReference<Activity> current = new WeakReference<Activity>(null);

    private LinkedME(Context appContext) {
        this.appContext = appContext;
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Watcher());
        }
    }

    public static synchronized LinkedME getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new LinkedME(app);
        }
        if (context instanceof Activity) {
            instance.seen((Activity) context);
        }
        return instance;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        if (immediate) {
            deliver();
        }
    }

    private void seen(Activity activity) {
        current = new WeakReference<Activity>(activity);
        capture(activity);
    }

    private void capture(Activity activity) {
        Intent intent = activity.getIntent();
        // Only a link carried by the opening intent is caught in this stub; the LinkedME service
        // can also match a link clicked before installation to the first launch, which never
        // happens here.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null
                || intent.getBooleanExtra(EXTRA_HANDLED, false)) {
            return;
        }
        intent.putExtra(EXTRA_HANDLED, true);
        pending = fromLink(intent.getData());
    }

    private LinkProperties fromLink(Uri link) {
        HashMap<String, String> params = new HashMap<String, String>();
        // In this stub the control parameters come from the link's own query and the new-user flag
        // from a local preference set at the first link opening, while the LinkedME SDK gets both
        // from its server for that link.
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                params.put(name, link.getQueryParameter(name));
            }
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean newUser = !prefs.getBoolean(PREF_OPENED_BY_LINK, false);
        prefs.edit().putBoolean(PREF_OPENED_BY_LINK, true).apply();
        String channel = params.get("channel");
        return new LinkProperties(channel == null ? "" : channel, params, link.toString(), newUser);
    }

    private void deliver() {
        if (pending == null) {
            return;
        }
        String handle = handleActivity();
        if (handle == null) {
            Log.w(TAG, "no " + META_HANDLE_ACTIVITY + " meta-data: link kept for later");
            return;
        }
        Activity from = current.get();
        Context starter = from != null && !from.isFinishing() ? from : appContext;
        Intent intent = new Intent();
        intent.setClassName(appContext.getPackageName(), handle);
        intent.putExtra(EXTRA_LINK_PROPERTIES, pending);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pending = null;
        starter.startActivity(intent);
    }

    private String handleActivity() {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            String name = info.metaData.getString(META_HANDLE_ACTIVITY);
            if (name != null && name.startsWith(".")) {
                name = appContext.getPackageName() + name;
            }
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private class Watcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            seen(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            seen(activity);
            if (immediate) {
                deliver();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // an activity opened by a link before getInstance was first called is caught here
            capture(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
