package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏点击监听服务. While an activity is bound, a transparent strip the height of the status bar
 * lies over the top of the screen; a tap on it is passed to the OnStatusBarClickListener (the main
 * screen scrolls the home feed to the top). The strip is put on the screen only where the app may
 * draw over other windows; without that permission the service still binds and the strip still
 * reports taps made on it.
 */
public class FloatingService extends Service {

    private final SubFloatingService binder = new SubFloatingService();
    private WindowManager windowManager;
    private View statusBarView;
    private boolean viewAdded;
    private OnStatusBarClickListener onStatusBarClickListener;

    /** What a bound activity gets: the way to the running service. */
    public class SubFloatingService extends Binder {
        public FloatingService getService() {
            return FloatingService.this;
        }
    }

    /** Told of a tap on the status bar. */
    public interface OnStatusBarClickListener {
        void onClick();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        statusBarView = new View(this);
        statusBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStatusBarClickListener != null) {
                    onStatusBarClickListener.onClick();
                }
            }
        });
        addStatusBarView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        onStatusBarClickListener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        removeStatusBarView();
        onStatusBarClickListener = null;
        super.onDestroy();
    }

    public void setOnStatusBarClickListener(OnStatusBarClickListener onStatusBarClickListener) {
        this.onStatusBarClickListener = onStatusBarClickListener;
    }

    /** The strip lying over the status bar; a click on it reaches the listener. */
    public View getStatusBarView() {
        return statusBarView;
    }

    private void addStatusBarView() {
        if (windowManager == null || viewAdded || !canDrawOverlays()) {
            return;
        }
        int type;
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, getStatusBarHeight(), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        try {
            windowManager.addView(statusBarView, params);
            viewAdded = true;
        } catch (RuntimeException e) {
            // not allowed on this device: taps on the status bar are then not seen
            viewAdded = false;
        }
    }

    private void removeStatusBarView() {
        if (viewAdded && windowManager != null) {
            try {
                windowManager.removeView(statusBarView);
            } catch (RuntimeException e) {
                // already gone with the window
            }
        }
        viewAdded = false;
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * getResources().getDisplayMetrics().density);
    }
}
