package com.example.cloudvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen instead of queueing
 * behind it. May be called from any thread.
 */
public class ToastAlone {

    private static Toast toast;

    public static void showToast(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, message, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, duration);
                }
            });
        }
    }

    private static synchronized void show(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        toast = Toast.makeText(appContext, message, duration);
        toast.show();
    }
}
