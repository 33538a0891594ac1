package com.example.cloudvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (login user, upload state, first-run flags, paging times...),
 * kept as strings in one SharedPreferences file.
 */
public class SPUtils {

    private static final String PREFERENCES_NAME = "cloudvideo_preferences";

    private static SPUtils instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SPUtils(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application (a new process or test) gets a
     * fresh one.
     */
    public static synchronized SPUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            instance = new SPUtils(appContext);
        }
        return instance;
    }

    /**
     * The stored value, or null when the key has none.
     */
    public String getData(String key) {
        return getData(key, null);
    }

    /**
     * The stored value, or defValue when the key has none.
     */
    public String getData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Stores the value under the key; null removes the key, so later reads get their default.
     */
    public void saveData(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
