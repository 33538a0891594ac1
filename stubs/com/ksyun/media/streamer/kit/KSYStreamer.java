// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.kit.KSYStreamer): its listener
// types (KSYRecordKit reports through them: info 1 file opened, 2 file recording stopped,
// 1000 camera ready, 1002 camera facing changed; error -2002 camera start failed, -4001 file open
// failed) and a push streamer for the live host: setUrl keeps the push address, startStream
// "connects" and reports info 0 (stream started) on the main thread, or error -1004 (connect
// failed) when no rtmp address is set; stopStream ends the push.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KSYStreamer {

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private static final int INFO_STREAM_STARTED = 0;
    private static final int ERROR_CONNECT_FAILED = -1004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private boolean streaming;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Starts pushing to the url; the result is reported through the listeners. */
    public boolean startStream() {
        if (streaming) {
            return false;
        }
        final boolean ok = url != null && url.startsWith("rtmp://");
        streaming = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok && onInfoListener != null) {
                    onInfoListener.onInfo(INFO_STREAM_STARTED, 0, 0);
                } else if (!ok && onErrorListener != null) {
                    onErrorListener.onError(ERROR_CONNECT_FAILED, 0, 0);
                }
            }
        });
        return true;
    }

    public boolean stopStream() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        mainHandler.removeCallbacksAndMessages(null);
        return true;
    }

    public void release() {
        stopStream();
        onInfoListener = null;
        onErrorListener = null;
    }
}
