// Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent): accepts the calls the app
// makes, counts events and times pages and activities in memory, and logs them when debug mode is on.
// Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static boolean debug;
    private static boolean activityDurationTrack = true;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private static final Map<String, Long> sessionStarts = new HashMap<String, Long>();

    private MobclickAgent() {
    }

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
        log("scenario " + type);
    }

    public static synchronized void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static synchronized void onResume(Context context) {
        if (context == null) {
            return;
        }
        sessionStarts.put(context.getClass().getName(), SystemClock.elapsedRealtime());
        if (activityDurationTrack) {
            log("resume " + context.getClass().getName());
        }
    }

    public static synchronized void onPause(Context context) {
        if (context == null) {
            return;
        }
        Long start = sessionStarts.remove(context.getClass().getName());
        if (activityDurationTrack && start != null) {
            log("pause " + context.getClass().getName() + " after "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            log("page " + page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
        log("event " + eventId + " #" + eventCounts.get(eventId));
    }

    /**
     * In this stub pending page and activity timings are dropped and nothing is stored; UMeng's
     * onKillProcess saves the collected statistics so they survive the process being killed.
     */
    public static synchronized void onKillProcess(Context context) {
        log("kill process, " + eventCounts.size() + " event ids counted");
        pageStarts.clear();
        sessionStarts.clear();
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, "[" + scenarioType + "] " + text);
        }
    }
}
