package com.wuwang.aavt.examples.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one recording (recorder, gallery import, editor) so that the upload screen
 * can close them all at once.
 */
public class CommonUtils {

    private static final CommonUtils INSTANCE = new CommonUtils();

    private final List<Activity> recordActivities = new ArrayList<Activity>();

    private CommonUtils() {
    }

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void addRecordActivity(Activity activity) {
        if (activity != null && !recordActivities.contains(activity)) {
            recordActivities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        recordActivities.remove(activity);
    }

    /** Finishes every kept screen and forgets them. */
    public void clearRecordActivity() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(recordActivities);
            recordActivities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
