// Stand-in for the KSYun short-video SDK (com.ksyun.media.shortvideo.utils.AuthInfoManager). The SDK's
// authorization is a licence check and no licence can be had here, so it always refuses: checkAuth()
// reports -1 to every added listener on the main thread and getAuthState() stays false, whatever
// authorization was set. No KSYun server is asked.
package com.ksyun.media.shortvideo.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoManager {

    private static final int AUTH_FAILED = -1;

    public interface CheckAuthResultListener {
        void onAuthResult(int result);
    }

    private static final AuthInfoManager instance = new AuthInfoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CheckAuthResultListener> listeners = new ArrayList<CheckAuthResultListener>();

    private AuthInfoManager() {
    }

    public static AuthInfoManager getInstance() {
        return instance;
    }

    /** The authorization the app server signed; never accepted here. */
    public synchronized void setAuthInfo(String authorization, String xAmzDate) {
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
                        l.onAuthResult(AUTH_FAILED);
                    }
                }
            }
        });
    }

    public synchronized boolean getAuthState() {
        return false;
    }
}
