// Stand-in for the KSYun player SDK (com.ksyun.media.player.KSYTextureView): a video view that
// "plays" its data source without decoding pictures. prepareAsync() reads the source's length and
// picture size on a worker thread (MediaMetadataRetriever, else the MP4 header through Mp4Probe;
// a source whose length cannot be read counts as 0 ms long) and reports video size, prepared and
// buffering 100 %; an unreadable source (missing file, HTTP failure) is reported through onError.
// start() plays from the kept position: the first start after prepare reports info
// MEDIA_INFO_VIDEO_RENDERING_START, the position runs with the clock (SystemClock.uptimeMillis), and
// completion is reported when it reaches the length. seekTo keeps the new position and reports seek
// complete. reload(url) reads the new source and reports info 50001 (reloaded). All listeners are
// called on the main thread. An rtmp:// source is a live stream: it is prepared with no length
// and plays on without completing.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_INFO_RELOADED = 50001;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_RELEASED = 7;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    // options kept as set
    private int videoScalingMode;
    /**
     * None of these options is read again in this view: scaling mode, screen-on and buffer time
     * change nothing here, while the SDK applies them to the picture, the screen and its buffer;
     * the flags set by runInBackground and setComeBackFromShare are likewise only stored.
     */
    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private int connectTimeout;
    private int readTimeout;
    private boolean inForeground = true;
    private boolean comeBackFromShare;

    // playback state, read by the app from other threads too
    private Context sourceContext;
    private Uri source;
    private int state = STATE_IDLE;
    private int generation;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long position;
    private long playingSince;
    private boolean renderingStarted;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            synchronized (KSYTextureView.this) {
                if (state != STATE_STARTED) {
                    return;
                }
                position = duration;
                state = STATE_COMPLETED;
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYTextureView.this);
            }
        }
    };

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- listeners and options ----

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    /** Connect timeout and receive timeout, in seconds; used when the source is read over HTTP. */
    public void setTimeout(int connectSeconds, int readSeconds) {
        connectTimeout = connectSeconds;
        readTimeout = readSeconds;
    }

    public void runInForeground() {
        inForeground = true;
    }

    public void runInBackground(boolean keepAudio) {
        // keepAudio is ignored here, since there is no sound at all, whereas the SDK keeps audio
        // playing in the background when it is true.
        inForeground = false;
    }

    public void setComeBackFromShare(boolean comeBack) {
        comeBackFromShare = comeBack;
    }

    // ---- source and preparation ----

    public synchronized void setDataSource(Context context, Uri uri) throws IOException {
        if (state == STATE_RELEASED) {
            throw new IllegalStateException("released");
        }
        if (uri == null) {
            throw new IOException("no data source");
        }
        sourceContext = context;
        source = uri;
    }

    public void prepareAsync() {
        final int gen;
        final Uri uri;
        synchronized (this) {
            if (source == null || state == STATE_RELEASED) {
                throw new IllegalStateException("no data source");
            }
            state = STATE_PREPARING;
            gen = ++generation;
            uri = source;
        }
        probe(uri, gen, false);
    }

    public void reload(String url, boolean flushBuffer) {
        final int gen;
        final Uri uri;
        synchronized (this) {
            if (state == STATE_RELEASED || url == null) {
                return;
            }
            // flushBuffer is ignored in this stub, as there is no buffer to flush.
            mainHandler.removeCallbacks(completion);
            source = Uri.parse(url);
            state = STATE_PREPARING;
            gen = ++generation;
            uri = source;
        }
        probe(uri, gen, true);
    }

    private void probe(final Uri uri, final int gen, final boolean reload) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                long[] info = null;
                IOException failure = null;
                try {
                    info = readSource(uri);
                } catch (IOException e) {
                    failure = e;
                }
                final long[] found = info;
                final boolean failed = failure != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepared(gen, found, failed, reload);
                    }
                });
            }
        }, "KSYTextureView-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    private void prepared(int gen, long[] info, boolean failed, boolean reload) {
        synchronized (this) {
            if (gen != generation || state != STATE_PREPARING) {
                return;
            }
            if (failed) {
                state = STATE_IDLE;
            } else {
                duration = info[0];
                videoWidth = (int) info[1];
                videoHeight = (int) info[2];
                position = 0;
                renderingStarted = false;
                state = STATE_PREPARED;
            }
        }
        if (failed) {
            if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            }
            return;
        }
        if (videoWidth > 0 && videoHeight > 0 && onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (reload) {
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_RELOADED, 0);
            }
        } else if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        // Buffering is reported only once, as 100 %, right after preparation; this view never
        // stalls and never sends MEDIA_INFO_BUFFERING_START or MEDIA_INFO_BUFFERING_END, which the
        // SDK sends when playback waits for data.
        if (onBufferingUpdateListener != null && gen == generation) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
    }

    /** {length ms, width, height}; length 0 when it cannot be read. */
    private long[] readSource(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (isLive(uri)) {
            return new long[]{0, 0, 0};
        }
        boolean http = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        boolean file = scheme == null || "file".equalsIgnoreCase(scheme);
        String path = file ? uri.getPath() : null;
        if (file && (path == null || !new File(path).isFile())) {
            throw new IOException("no such file: " + uri);
        }
        long[] info = fromRetriever(uri, http, path);
        if (info[0] > 0 && info[1] > 0) {
            return info;
        }
        long[] header = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (http) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(connectTimeout > 0 ? connectTimeout * 1000 : 15000);
                connection.setReadTimeout(readTimeout > 0 ? readTimeout * 1000 : 30000);
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                in = connection.getInputStream();
            } else if (file) {
                in = new FileInputStream(path);
            } else {
                in = sourceContext.getContentResolver().openInputStream(uri);
            }
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            header = Mp4Probe.read(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to read
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (header != null) {
            if (info[0] <= 0) {
                info[0] = header[0];
            }
            if (info[1] <= 0 || info[2] <= 0) {
                info[1] = header[1];
                info[2] = header[2];
            }
        }
        return info;
    }

    private long[] fromRetriever(Uri uri, boolean http, String path) {
        long[] info = new long[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (http) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else if (path != null) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(sourceContext, uri);
            }
            info[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (parse(rotation) % 180 == 90) {
                long w = info[1];
                info[1] = info[2];
                info[2] = w;
            }
        } catch (RuntimeException e) {
            // the retriever cannot read this source; the header is tried next
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return info;
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- playback ----

    @Override
    public void start() {
        boolean firstFrame;
        long remaining;
        final int gen;
        synchronized (this) {
            if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
                return;
            }
            if (state == STATE_COMPLETED) {
                position = 0;
            }
            state = STATE_STARTED;
            playingSince = SystemClock.uptimeMillis();
            firstFrame = !renderingStarted;
            renderingStarted = true;
            remaining = Math.max(0, duration - position);
            gen = generation;
        }
        if (firstFrame) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(gen) && onInfoListener != null) {
                        onInfoListener.onInfo(KSYTextureView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
        mainHandler.removeCallbacks(completion);
        if (!isLive(source)) {
            // A non-live source whose length could not be read has duration 0, so remaining is 0
            // and completion fires right after start, where the SDK would play the media for its
            // real length.
            mainHandler.postDelayed(completion, remaining);
        }
    }

    private static boolean isLive(Uri uri) {
        return uri != null && "rtmp".equalsIgnoreCase(uri.getScheme());
    }

    public void pause() {
        synchronized (this) {
            if (state != STATE_STARTED) {
                return;
            }
            position = currentPosition();
            state = STATE_PAUSED;
        }
        mainHandler.removeCallbacks(completion);
    }

    public synchronized boolean canPause() {
        return state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PREPARED;
    }

    @Override
    public void seekTo(long msec) {
        long remaining = -1;
        final int gen;
        synchronized (this) {
            if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                    && state != STATE_COMPLETED) {
                return;
            }
            position = Math.max(0, Math.min(msec, duration));
            if (state == STATE_STARTED) {
                playingSince = SystemClock.uptimeMillis();
                remaining = duration - position;
            } else if (state == STATE_COMPLETED) {
                state = STATE_PAUSED;
            }
            gen = generation;
        }
        if (remaining >= 0) {
            mainHandler.removeCallbacks(completion);
            mainHandler.postDelayed(completion, remaining);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(gen) && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYTextureView.this);
                }
            }
        });
    }

    public void stop() {
        synchronized (this) {
            if (state == STATE_RELEASED || state == STATE_IDLE) {
                return;
            }
            if (state == STATE_STARTED) {
                position = currentPosition();
            }
            state = STATE_STOPPED;
            generation++;
        }
        mainHandler.removeCallbacks(completion);
    }

    public void reset() {
        synchronized (this) {
            if (state == STATE_RELEASED) {
                return;
            }
            clear();
            state = STATE_IDLE;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        synchronized (this) {
            clear();
            state = STATE_RELEASED;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void clear() {
        generation++;
        source = null;
        sourceContext = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
        renderingStarted = false;
    }

    public synchronized boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return state == STATE_STARTED ? currentPosition() : position;
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** False once stop, reset, release or a new prepare has come after the call that posted. */
    private synchronized boolean isCurrent(int gen) {
        return gen == generation;
    }

    private long currentPosition() {
        return Math.min(duration, position + (SystemClock.uptimeMillis() - playingSince));
    }
}
