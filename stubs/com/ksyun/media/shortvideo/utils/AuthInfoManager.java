// Stand-in for the KSYun short-video SDK (com.ksyun.media.shortvideo.utils.AuthInfoManager): keeps the
// authorization and date the app server signed; checkAuth() accepts them when both are present and
// reports the result to every added listener on the main thread (0 = success, getAuthState() true;
// otherwise -1 and false). No KSYun server is asked.
package com.ksyun.media.shortvideo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoManager {

    private static final int AUTH_OK = 0;
    private static final int AUTH_FAILED = -1;

    public interface CheckAuthResultListener {
        void onAuthResult(int result);
    }

    private static final AuthInfoManager instance = new AuthInfoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CheckAuthResultListener> listeners = new ArrayList<CheckAuthResultListener>();
    private String authorization;
    private String date;
    private boolean authState;

    private AuthInfoManager() {
    }

    public static AuthInfoManager getInstance() {
        return instance;
    }

    public synchronized void setAuthInfo(String authorization, String xAmzDate) {
        this.authorization = authorization;
        this.date = xAmzDate;
        this.authState = false;
    }

    public synchronized void addAuthResultListener(CheckAuthResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeAuthResultListener(CheckAuthResultListener listener) {
        listeners.remove(listener);
    }

    public void checkAuth() {
        final int result;
        synchronized (this) {
            authState = !TextUtils.isEmpty(authorization) && !TextUtils.isEmpty(date);
            result = authState ? AUTH_OK : AUTH_FAILED;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CheckAuthResultListener> copy;
                synchronized (AuthInfoManager.this) {
                    copy = new ArrayList<CheckAuthResultListener>(listeners);
                }
                for (CheckAuthResultListener l : copy) {
                    boolean stillAdded;
                    synchronized (AuthInfoManager.this) {
                        stillAdded = listeners.contains(l);
                    }
                    if (stillAdded) {
                        l.onAuthResult(result);
                    }
                }
            }
        });
    }

    public synchronized boolean getAuthState() {
        return authState;
    }
}
