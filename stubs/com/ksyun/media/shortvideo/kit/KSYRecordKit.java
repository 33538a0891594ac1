// Stand-in for the KSYun short-video SDK (com.ksyun.media.shortvideo.kit.KSYRecordKit): keeps the
// capture/encode settings, previews from the device camera (CameraCapture), and records in segments:
// startRecord(path) opens a segment file and reports info 1 (file opened), stopRecord() closes it
// (an MP4 file holding the segment's length and size, see Mp4File) and reports info 2 (file record
// stopped); stopRecord(outFile, listener) merges all kept segments into outFile, whose length is
// their sum, and calls onFinished(outFile) on a worker thread (null when there is nothing to merge or
// the file cannot be written). Info and error listeners are called on the main thread.
//
// Resolution indexes for setPreviewResolution(int) / setTargetResolution(int): 0 = 360x640,
// 1 = 480x854, 2 = 540x960, 3 = 720x1280 (portrait); other values leave the size unchanged.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class KSYRecordKit {

    private static final int INFO_OPEN_FILE_SUCCESS = 1;
    private static final int INFO_FILE_RECORD_STOPPED = 2;
    private static final int INFO_CAMERA_INIT_DONE = 1000;
    private static final int INFO_CAMERA_FACING_CHANGED = 1002;
    private static final int ERROR_CAMERA_START_FAILED = -2002;
    private static final int ERROR_FILE_OPEN_FAILED = -4001;

    private static final int[][] RESOLUTIONS = {{360, 640}, {480, 854}, {540, 960}, {720, 1280}};

    public interface MergeFilesFinishedListener {
        void onFinished(String filePath);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final CameraCapture cameraCapture = new CameraCapture();

    // settings
    private float previewFps = 15f;
    private float targetFps = 15f;
    /**
     * Like the other encoder settings here (audioBitrate, videoCodecId, videoEncodeProfile and
     * both fps values), this is only stored and never read, because the stub encodes nothing; the
     * SDK passes these settings to its encoders.
     */
    private int videoBitrate;
    private int audioBitrate;
    private int previewWidth = 720;
    private int previewHeight = 1280;
    private int targetWidth = 720;
    private int targetHeight = 1280;
    private int videoCodecId;
    private int encodeMethod = 2;
    private int videoEncodeProfile;
    private int rotateDegrees;
    private String waterMarkLogo;
    private float[] waterMarkRect;
    /**
     * This view is only kept; camera frames are never drawn into it here, whereas the SDK renders
     * its preview into it.
     */
    private GLSurfaceView displayPreview;
    private boolean enableRepeatLastFrame = true;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * This is only stored; the stub mirrors neither the preview nor the recorded output, unlike
     * the SDK, which flips front-camera frames.
     */
    private boolean frontCameraMirror;

    private KSYStreamer.OnInfoListener onInfoListener;
    private KSYStreamer.OnErrorListener onErrorListener;
    private StatsLogReport.OnLogEventListener onLogEventListener;

    // state
    private boolean previewing;
    private boolean paused;
    private boolean released;
    private String recordingPath;
    private long recordingStartedAt;
    private final List<String> recordedFiles = new ArrayList<String>();
    private final Map<String, Long> recordedDurations = new HashMap<String, Long>();

    public KSYRecordKit(Context context) {
        this.context = context;
    }

    // ---- settings ----

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
    }

    public void setPreviewResolution(int resolution) {
        if (resolution >= 0 && resolution < RESOLUTIONS.length) {
            setPreviewResolution(RESOLUTIONS[resolution][0], RESOLUTIONS[resolution][1]);
        }
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int resolution) {
        if (resolution >= 0 && resolution < RESOLUTIONS.length) {
            setTargetResolution(RESOLUTIONS[resolution][0], RESOLUTIONS[resolution][1]);
        }
    }

    public synchronized void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setVideoCodecId(int codecId) {
        videoCodecId = codecId;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoEncodeProfile(int profile) {
        videoEncodeProfile = profile;
    }

    public synchronized void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    /**
     * Only the logo path and its rect and alpha are recorded; no logo is drawn on the preview or
     * written into the segment file, whereas the SDK blends the logo into both.
     */
    public void showWaterMarkLogo(String path, float x, float y, float w, float h, float alpha) {
        waterMarkLogo = path;
        waterMarkRect = new float[]{x, y, w, h, alpha};
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        enableRepeatLastFrame = enable;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setOnInfoListener(KSYStreamer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(KSYStreamer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    // ---- camera ----

    public void startCameraPreview() {
        if (released || previewing) {
            return;
        }
        if (cameraCapture.open(cameraFacing)) {
            previewing = true;
            postInfo(INFO_CAMERA_INIT_DONE, 0, 0);
            postLog("{\"event\":\"preview\",\"facing\":" + cameraFacing + ",\"size\":\""
                    + previewWidth + "x" + previewHeight + "\"}");
        } else {
            postError(ERROR_CAMERA_START_FAILED, 0, 0);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
        cameraCapture.close();
    }

    public void switchCamera() {
        if (released) {
            return;
        }
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (previewing) {
            if (cameraCapture.open(cameraFacing)) {
                postInfo(INFO_CAMERA_FACING_CHANGED, cameraFacing, 0);
            } else {
                previewing = false;
                postError(ERROR_CAMERA_START_FAILED, 0, 0);
            }
        }
    }

    public boolean toggleTorch(boolean open) {
        return cameraCapture.setTorch(open);
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    // ---- recording ----

    /** Opens a new segment file; false when a segment is already open or the file cannot be made. */
    public synchronized boolean startRecord(String path) {
        if (released || recordingPath != null || path == null) {
            return false;
        }
        try {
            Mp4File.write(new File(path), 0, outputWidth(), outputHeight());
        } catch (IOException e) {
            postError(ERROR_FILE_OPEN_FAILED, 0, 0);
            return false;
        }
        recordingPath = path;
        recordingStartedAt = System.currentTimeMillis();
        postInfo(INFO_OPEN_FILE_SUCCESS, 0, 0);
        postLog("{\"event\":\"record_start\",\"file\":\"" + path + "\"}");
        return true;
    }

    /** Closes the open segment and keeps it for a later merge. */
    public void stopRecord() {
        if (closeSegment(true)) {
            postInfo(INFO_FILE_RECORD_STOPPED, 0, 0);
        }
    }

    /** Closes the open segment, if any, and merges every kept segment into outFile. */
    public void stopRecord(final String outFile, final MergeFilesFinishedListener listener) {
        if (closeSegment(true)) {
            postInfo(INFO_FILE_RECORD_STOPPED, 0, 0);
        }
        final long total;
        final int width;
        final int height;
        synchronized (this) {
            long sum = 0;
            for (String file : recordedFiles) {
                if (new File(file).exists()) {
                    sum += recordedDurations.get(file);
                }
            }
            total = recordedFiles.isEmpty() ? -1 : sum;
            width = outputWidth();
            height = outputHeight();
        }
        Thread merger = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                if (outFile != null && total >= 0) {
                    try {
                        Mp4File.write(new File(outFile), total, width, height);
                        result = outFile;
                    } catch (IOException e) {
                        result = null;
                    }
                }
                postLog("{\"event\":\"merge\",\"file\":\"" + result + "\",\"duration\":" + total + "}");
                if (listener != null) {
                    listener.onFinished(result);
                }
            }
        }, "KSYRecordKit-merge");
        merger.start();
    }

    public synchronized int getRecordedFilesCount() {
        return recordedFiles.size();
    }

    public synchronized String getLastRecordedFiles() {
        return recordedFiles.isEmpty() ? null : recordedFiles.get(recordedFiles.size() - 1);
    }

    public synchronized void deleteRecordFile(String path) {
        if (path != null && recordedFiles.remove(path)) {
            recordedDurations.remove(path);
            new File(path).delete();
        }
    }

    public synchronized boolean isRecording() {
        return recordingPath != null;
    }

    public synchronized boolean isFileRecording() {
        return recordingPath != null;
    }

    public void release() {
        closeSegment(false);
        released = true;
        previewing = false;
        cameraCapture.close();
        onInfoListener = null;
        onErrorListener = null;
        onLogEventListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Writes the open segment's file; true when a segment was open and is now kept. */
    private synchronized boolean closeSegment(boolean report) {
        if (recordingPath == null) {
            return false;
        }
        String path = recordingPath;
        long duration = Math.max(0, System.currentTimeMillis() - recordingStartedAt);
        recordingPath = null;
        try {
            Mp4File.write(new File(path), duration, outputWidth(), outputHeight());
        } catch (IOException e) {
            if (report) {
                postError(ERROR_FILE_OPEN_FAILED, 0, 0);
            }
            return false;
        }
        recordedFiles.add(path);
        recordedDurations.put(path, duration);
        if (report) {
            postLog("{\"event\":\"record_stop\",\"file\":\"" + path + "\",\"duration\":" + duration + "}");
        }
        return true;
    }

    private int outputWidth() {
        return rotateDegrees % 180 == 0 ? targetWidth : targetHeight;
    }

    private int outputHeight() {
        return rotateDegrees % 180 == 0 ? targetHeight : targetWidth;
    }

    private void postInfo(final int what, final int msg1, final int msg2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KSYStreamer.OnInfoListener l = onInfoListener;
                if (!released && l != null) {
                    l.onInfo(what, msg1, msg2);
                }
            }
        });
    }

    private void postError(final int what, final int msg1, final int msg2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KSYStreamer.OnErrorListener l = onErrorListener;
                if (!released && l != null) {
                    l.onError(what, msg1, msg2);
                }
            }
        });
    }

    private void postLog(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StatsLogReport.OnLogEventListener l = onLogEventListener;
                if (!released && l != null) {
                    l.onLogEvent(new StringBuilder(line));
                }
            }
        });
    }
}
