package com.lorlanor.util;

import android.util.Log;

/**
 * Log helper of the recording module: every message goes to logcat under one tag, prefixed with
 * the calling class and method so the recorder's many "x--" lines can be traced back.
 */
public class LogUtils {

    private static final String TAG = "lorlanor";

    public static boolean debug = true;

    private LogUtils() {
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, caller() + msg);
        }
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] caller(), [1] e(), [2] the class that logged
        if (trace.length > 2) {
            StackTraceElement el = trace[2];
            String cls = el.getClassName();
            cls = cls.substring(cls.lastIndexOf('.') + 1);
            return cls + "." + el.getMethodName() + "(L:" + el.getLineNumber() + "): ";
        }
        return "";
    }
}
