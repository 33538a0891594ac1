// Stand-in for xUtils 2 (com.lidroid.xutils) LogUtils: android.util.Log with one switch per level and a tag
// naming the calling class, method and line.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private LogUtils() {
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(callerTag(), String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(callerTag(), String.valueOf(content));
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(callerTag(), String.valueOf(content), tr);
        }
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(callerTag(), String.valueOf(content));
        }
    }

    public static void v(String content) {
        if (allowV) {
            Log.v(callerTag(), String.valueOf(content));
        }
    }

    public static void w(String content) {
        if (allowW) {
            Log.w(callerTag(), String.valueOf(content));
        }
    }

    /** "SimpleClassName.method(L:line)" of the code that called LogUtils. */
    private static String callerTag() {
        // The tag here never has a prefix, whereas xUtils LogUtils puts its customTagPrefix and a
        // colon ahead of this text whenever that prefix is set.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String className = element.getClassName();
                className = className.substring(className.lastIndexOf('.') + 1);
                return className + "." + element.getMethodName() + "(L:" + element.getLineNumber() + ")";
            }
        }
        return "LogUtils";
    }
}
