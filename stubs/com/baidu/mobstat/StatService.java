// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.StatService): accepts the page
// resume/pause calls, times each page in memory and logs it when debug is on. Nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";

    private static boolean debugOn;
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

    private StatService() {
    }

    public static synchronized void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static synchronized void onResume(Context context) {
        if (context == null) {
            return;
        }
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        if (context == null) {
            return;
        }
        Long start = resumedAt.remove(context.getClass().getName());
        if (debugOn && start != null) {
            Log.d(TAG, context.getClass().getName() + " stayed "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
