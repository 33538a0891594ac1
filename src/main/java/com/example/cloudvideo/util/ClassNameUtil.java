package com.example.cloudvideo.util;

import android.text.TextUtils;

/**
 * Short page names for the page-source log.
 */
public class ClassNameUtil {

    /**
     * The page name of an activity class name: the simple name without the "Activity" suffix,
     * e.g. "com.example.cloudvideo.module.square.view.activity.SquareDetailActivity" gives
     * "SquareDetail". Null or empty gives "".
     */
    public static String getClassString(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return "";
        }
        String name = activityName.trim();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        // Nested or anonymous classes keep only the outer class.
        int dollar = name.indexOf('$');
        if (dollar > 0) {
            name = name.substring(0, dollar);
        }
        if (name.endsWith("Activity") && name.length() > "Activity".length()) {
            name = name.substring(0, name.length() - "Activity".length());
        }
        return name;
    }
}
