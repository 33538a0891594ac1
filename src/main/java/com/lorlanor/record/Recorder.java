/*
 * Records camera video in segments with MediaRecorder and then post-processes the segments. Each
 * stopped segment is renamed to a timestamped file and added to a static clip list. Clips of video
 * type 17 are queued and re-encoded one at a time by a native ffmpeg command in a background task,
 * several clips are joined into one file by copying samples through MediaExtractor into a
 * MergeMuxer, and a separate task overlays the filter file onto a given video. The clip list, the
 * pending-cut queue, the output paths and the isCut, isNext, isMerge and isFilter flags are
 * static, so every Recorder instance shares them. The expected order is startRecord then
 * stopRecord or cancleRecord for each segment, then endRecordNext; finished cut and merge tasks
 * read isNext to decide whether to chain the next step and report through
 * VideoProgressCallBackListener.
 */
package com.lorlanor.record;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.lorlanor.RecorderInterface;
import com.lorlanor.config.Clip;
import com.lorlanor.config.StateCallBackListener;
import com.lorlanor.config.VideoParam;
import com.lorlanor.util.FileUtil;
import com.lorlanor.util.LogUtils;
import com.lorlanor.util.Utils;
import com.lorlanor.view.CameraSurfaceView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Recorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * Regex for runs of spaces or tabs, used by ffmpegCMDRun to turn a command string into
     * separate arguments; any path placed in a command must therefore contain no space or tab, or
     * it becomes two arguments.
     */
    private static final String regulation = "[ \\t]+";

    /**
     * Name of the merge output inside videoParam's output directory; every merge writes to this
     * same path.
     */
    private static final String VIDEO_TEMP_NAME = "temp.mp4";
    /**
     * Fixed file every live recording writes to; putVideoList renames it to a timestamped name
     * after each stop so the next segment can reuse this path.
     */
    private static final String VIDEO_NAME = "0.mp4";
    /**
     * Prefix of the file written by FilterAsyncTask, followed by the current milliseconds and
     * VIDEO_TYPE.
     */
    private static final String VIDEO_YANZHI = "yanzhi_";
    private static final String VIDEO_TYPE = ".mp4";

    private boolean isVideoStart;
    private boolean isVideoIng;
    private VideoProgressCallBackListener videoProgressCallBackListener;
    public static final int ALL_RECORD_END = 0x01;
    /**
     * Cumulative progress passed to oneVideoCutEnd; each report adds cutNumberBase, or a fixed 40
     * in one endRecordNext case.
     */
    private int cutNumber = 0;
    /**
     * Step added to cutNumber per report; endRecordNext picks it from the queue length and
     * CutAsyncTask reuses it for every chained cut.
     */
    private int cutNumberBase = 10;
    private Activity activity;
    private CameraSurfaceView mCameraSurfaceView;
    private SurfaceHolder surfaceHolder;
    protected StateCallBackListener stateCallBackListener;
    private String[] split;
    private VideoParam videoParam;

    /**
     * True from the moment a CutAsyncTask is started until a finished task finds cutVideoList
     * empty; whenever it is false the queue is empty.
     */
    private static boolean isCut = false;
    /**
     * Set once the caller has finished recording (endRecordNext or startFiltre); task callbacks
     * report results and chain the merge only while it is true.
     */
    private static boolean isNext = false;
    /**
     * Set when a merge has succeeded; cleared by startRecord and deletePart because a new or
     * removed segment makes the merged file stale.
     */
    private static boolean isMerge = false;
    /**
     * Set when the filter output exists; cleared together with isMerge.
     */
    private static boolean isFilter = false;

    /**
     * Map key holding the clip's position in videoList at recording time, stored as a String.
     */
    private static final String INDEX_KEY = "index";
    /**
     * Map key holding the queued Clip itself.
     */
    private static final String VALUE_KEY = "value_key";

    /**
     * Set before prepare in startRecord and cleared by stop, cancel and endRecordNext.
     */
    private boolean isStart;
    private MediaRecorder mMediaRecorder;
    private CamcorderProfile mProfile;

    private File videoFile;
    /**
     * Target of the live recording: output directory plus VIDEO_NAME. It is static, so the most
     * recently constructed Recorder decides it for all instances.
     */
    private static String videoFilePath;
    /**
     * Path of the merged file, set by MergeAsyncTask.doInBackground.
     */
    private static String videoTempPath;
    /**
     * Path of the filtered file; startRecord and deletePart delete it and null it because it no
     * longer matches the clip list.
     */
    private static String videoEndPath;

    /**
     * Leaves videoParam, the camera view, the surface holder and the state listener unset; only
     * startFiltre supplies its own videoParam, so the recording methods need the five-argument
     * constructor.
     */
    public Recorder(Activity activity) {

        this.activity = activity;
    }

    /**
     * Wall-clock milliseconds taken right after MediaRecorder.start; with endRecordTime it gives
     * the clip duration.
     */
    private long stratRecordTime;
    private long endRecordTime;

    private WindowManager windowManager;
    /**
     * Recorded clips in recording order, shared statically. CutAsyncTask replaces a clip's path in
     * place once its re-encode succeeds, and MergeAsyncTask copies the paths in onPreExecute.
     */
    private static volatile List<Clip> videoList = new ArrayList<>();
    /**
     * FIFO of clips waiting to be re-encoded. The head is removed when its task starts, so the
     * size counts only clips whose cut has not begun.
     */
    private static volatile List<ArrayMap<String, Object>> cutVideoList = new ArrayList<>();
    private FilterAsyncTask filterAsyncTask;
    private MergeAsyncTask mergeAsyncTask;
    private CutAsyncTask cutAsyncTask;

    /**
     * Rotation passed to startRecord; stored on each clip, where it selects the ffmpeg filters in
     * CutAsyncTask.
     */
    private int recordOrientation;

    // 合并器

    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Extractor for the clip mergeClip is currently copying; it is released at the end of each
     * call.
     */
    private MediaExtractor currentExtractor;
    private ByteBuffer inputBuffer;
    private int sampleSize;

    /**
     * Created in MergeAsyncTask.doInBackground, fed by mergeClip, and stopped and nulled in
     * onPostExecute when the merge succeeds.
     */
    private MergeMuxer mergeMuxer;
    /**
     * Running sums of the video and audio track durations in microseconds. Each later clip's
     * sample times are shifted by them so the clips play one after another.
     */
    private long videoDuration;
    private long audioDuration;

    // 复制
    private String copyVideoName = null;

    /**
     * Configures recording but starts nothing; videoFilePath is fixed here from the output
     * directory.
     */
    public Recorder(Activity activity, VideoParam videoParam, CameraSurfaceView mCameraSurfaceView, SurfaceHolder surfaceHolder, StateCallBackListener stateCallBackListener) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        this.videoParam = videoParam;
        this.mCameraSurfaceView = mCameraSurfaceView;
        this.surfaceHolder = surfaceHolder;
        this.stateCallBackListener = stateCallBackListener;
        videoFilePath = videoParam.getOutFilePath() + VIDEO_NAME;
    }

    /**
     * 执行命令
     */
    private int ffmpegCMDRun(String cmd) {
        // Splits the command on whitespace into the array the native ffmpegRun takes, logs each
        // argument, and returns the native result; the task callbacks treat 0 as success. The
        // array is also kept in the split field.
        this.split = cmd.split(regulation);
        for (int i = 0; i < split.length; i++) {
            LogUtils.e(split[i]);
        }
        return ffmpegRun(split);
    }

    /**
     * Replaces the listener read by endRecordNext and the task callbacks; startFiltre overwrites
     * it as well.
     */
    public void setVideoProgressCallBackListener(VideoProgressCallBackListener videoProgressCallBackListener) {
        this.videoProgressCallBackListener = videoProgressCallBackListener;
    }

    /**
     * 初始化录进器
     */
    private void initRecorder() {

        // When the view has no camera nothing happens and mMediaRecorder stays null, which
        // startRecord then reports as ERR_RECORD_START.
        Camera camera = mCameraSurfaceView.getCamera();
        try {
            if (camera != null) {
                // Any leftover recorder is released first so only one recorder is bound to the
                // camera.
                if (mMediaRecorder != null) {
                    releaseRecorder();
                }

                mMediaRecorder = new MediaRecorder();

                // 读取配置参数
                readVideoPreferences();

                // Step 1: Unlock and set camera to MediaRecorder
                mCameraSurfaceView.getCamera().unlock();
                // The camera must be unlocked before it is handed to MediaRecorder; stopRecord
                // locks it again afterwards.
                mMediaRecorder.setCamera(mCameraSurfaceView.getCamera());

                // Step 2: Set sources
                mMediaRecorder.reset();
                // Sources have to be set before setProfile, which sets the output format and
                // encoders from mProfile.
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

                // Step 3: Set a CamcorderProfile
                mMediaRecorder.setProfile(mProfile);

                // Step 4: Set output file
                mMediaRecorder.setOutputFile(videoFilePath);

                // Step 5: Set the preview output
                mMediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

                // The hint depends only on the camera: 270 for the front camera and 90 otherwise.
                // The cut commands later overwrite the rotate metadata with 0 and apply their own
                // transpose filters.
                if (VideoParam.CAMERA_FRONT_ID == videoParam.getCameraId()) {
                    mMediaRecorder.setOrientationHint(270);
                } else {
                    mMediaRecorder.setOrientationHint(90);
                }

                // Set the error listener
                mMediaRecorder.setOnErrorListener(this);
                mMediaRecorder.setOnInfoListener(this);

                // Reported as soon as configuration succeeds, before prepare and start run in
                // startRecord.
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_RECORD_ININT);
            }
        } catch (Exception e) {
            // Any setup exception releases the recorder and reports ERR_RECORD_PARAMS; with
            // mMediaRecorder then null, startRecord also reports ERR_RECORD_START.
            e.printStackTrace();
            releaseRecorder();

            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_RECORD_PARAMS);
        }
    }

    /**
     * Picks 720P, else HIGH, else LOW as the base profile, forces the frame size to the camera
     * size from videoParam, and then takes the bitrates, sample rate, frame rate and file format
     * from the HIGH profile when it exists. For example, a device with a 720P profile ends up with
     * 720P codecs but HIGH bitrates.
     */
    private void readVideoPreferences() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);

            LogUtils.e("QUALITY_720P");

        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

            LogUtils.e("QUALITY_HIGH");
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);

            LogUtils.e("QUALITY_LOW");

        }
        // The frame size always comes from videoParam, so the profile's own resolution is never
        // used; the camera size must be one the encoder accepts.
        mProfile.videoFrameHeight = videoParam.getCameraH();
        mProfile.videoFrameWidth = videoParam.getCameraW();

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            CamcorderProfile hpr = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

            mProfile.videoBitRate = hpr.videoBitRate;
            mProfile.audioBitRate = hpr.audioBitRate;
            mProfile.audioSampleRate = hpr.audioSampleRate;
            mProfile.videoFrameRate = hpr.videoFrameRate;
            mProfile.fileFormat = hpr.fileFormat;
        }
        LogUtils.e("mProfile.audioBitRate--" + mProfile.audioBitRate + "--mProfile.audioSampleRate--" + mProfile.audioSampleRate + "-- mProfile.videoBitRate--" + mProfile.videoBitRate + "--mProfile.videoFrameRate--" + mProfile.videoFrameRate + "--mProfile.videoFrameWidth--" + mProfile.videoFrameWidth + "--mProfile.videoFrameHeight--" + mProfile.videoFrameHeight + "--mProfile.videoCodec--" + mProfile.videoCodec + "--mProfile.audioCodec--" + mProfile.audioCodec);
    }

    /**
     * Sets isNext so FilterAsyncTask.onPostExecute reports videoFilterEnd. It also replaces
     * videoParam with a fresh VideoParam, so the filter path, filter name and output directory
     * come from its defaults and not from the recording configuration.
     */
    public void startFiltre(String path, VideoProgressCallBackListener videoProgressCallBackListener) {
        isNext = true;
        videoParam = new VideoParam();
        this.videoProgressCallBackListener = videoProgressCallBackListener;

        filterAsyncTask = new FilterAsyncTask();
        filterAsyncTask.execute(path);

    }

    /**
     * Releases the recorder, deletes every clip file, empties both static lists, which affects all
     * instances, and cancels running tasks. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so no cut chaining or callback follows.
     */
    public void onDestroy() {
        releaseRecorder();

        if (videoList != null) {
            try {
                for (int i = 0; i < videoList.size(); i++) {
                    File file = new File(videoList.get(i).getPath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            videoList.clear();
        }

        if (cutVideoList != null) {
            cutVideoList.clear();
        }

        if (cutAsyncTask != null) {
            cutAsyncTask.cancel(true);
            cutAsyncTask = null;
            isCut = false;
        }

        if (filterAsyncTask != null) {
            filterAsyncTask.cancel(true);
            filterAsyncTask = null;
        }

        if (mergeAsyncTask != null) {
            mergeAsyncTask.cancel(true);
            mergeAsyncTask = null;
        }

    }

    /**
     * 开始录制
     */
    public void startRecord(int recordRotation) {
        // The whole method is skipped while a recorder exists, so a second call during a recording
        // does nothing.
        if (mMediaRecorder == null) {

            recordOrientation = recordRotation;
            // A new segment makes any merged or filtered result stale, so those flags are reset
            // and the filtered file is deleted below.
            isNext = false;

            isMerge = false;
            isFilter = false;

            if (videoEndPath != null) {
                try {
                    File file = new File(videoEndPath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoEndPath = null;
            }

            LogUtils.e("startRecord--recordRotation--" + recordRotation);
            // Checked only for the first segment. Type 34 recorded at rotation 0 or 180 is
            // switched to 51 in videoParam, so the change also holds for later segments; for
            // example, rotation 180 with type 34 gives every clip type 51.
            if (getPartCount() == 0) {
                LogUtils.e("startRecord--getPartCount() == 0");
                if ((recordRotation == 0 || 180 == recordRotation) && videoParam.getVideoType() == 34) {
                    LogUtils.e("startRecord--VIDEO_SIZE_16_9");
                    videoParam.setVideoType(51);

                }

            }

            try {

                // Always true here because of the outer check. isStart is set before prepare so
                // the catch below can reset it on failure.
                if (mMediaRecorder == null || !isStart) {
                    initRecorder();
                    if (mMediaRecorder != null) {
                        isStart = true;
                        // prepare must come before start; the timestamp right after start keeps
                        // recorder setup out of the measured duration.
                        mMediaRecorder.prepare();
                        mMediaRecorder.start();
                        //紧跟着拿到时间戳
                        stratRecordTime = System.currentTimeMillis();

                        stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_RECORD_START);
                    } else {
                        isStart = false;
                        stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_RECORD_START);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                isStart = false;
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_RECORD_START);
            }
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        try {
            isStart = false;
            // The camera is locked back before stopping so the app regains control of it from
            // MediaRecorder.
            if (mCameraSurfaceView.getCamera() != null) {
                mCameraSurfaceView.getCamera().lock();
            }

            // If stop() throws, the catch skips putVideoList and releases the recorder, so the next
            // startRecord can begin again.
            mMediaRecorder.stop();

            // For example, a start at 1000 ms and a stop at 4500 ms give a clip duration of 3500
            // ms in putVideoList.
            endRecordTime = System.currentTimeMillis();

            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_RECORD_STOP);


            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;

            // Runs only after release, so the file at videoFilePath is finished before it is
            // renamed and registered.
            putVideoList();
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 取消录制
     */
    public void cancleRecord() {
        // Stops and releases the recorder without calling putVideoList, so no clip is added and
        // the unrenamed file stays at videoFilePath, where the next recording writes again.
        try {
            isStart = false;
            mMediaRecorder.stop();

            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_RECORD_CANCLE);
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 结束录制，继续剪切或合并
     */
    public void endRecordNext() {

        // Lets finished cut and merge tasks continue the chain and report to the listener.
        isNext = true;
        isStart = false;

        LogUtils.e("videoList.size()--" + videoList.size() + "--cutVideoList.size()--" + cutVideoList.size() + "--isCut--" + isCut + "--isFilter--" + isFilter + "--isMerge--" + isMerge + "--videoEndPath--" + videoEndPath);
        // With no clips recorded nothing is reported.
        if (videoList.size() > 0) {
            // Cuts are still queued. The step shrinks as the queue grows, so the total reaches
            // about 100; with 3 queued plus one running, the base is 25 and the reports go 25 now,
            // then 50, 75 and 100 as the chained tasks finish, and the fourth completion calls
            // allVideoCutEnd.
            if (cutVideoList.size() > 0) {

                if (cutVideoList.size() >= 80) {
                    cutNumberBase = 1;
                } else if (cutVideoList.size() >= 40) {
                    cutNumberBase = 2;
                } else if (cutVideoList.size() >= 20) {
                    cutNumberBase = 4;
                } else if (cutVideoList.size() >= 8) {
                    cutNumberBase = 10;
                } else if (cutVideoList.size() >= 4) {
                    cutNumberBase = 15;
                } else if (cutVideoList.size() == 3) {
                    cutNumberBase = 25;
                } else if (cutVideoList.size() == 2) {
                    cutNumberBase = 30;

                } else {
                    cutNumberBase = 40;
                }

                if (videoProgressCallBackListener != null) {
                    cutNumber += cutNumberBase;
                    videoProgressCallBackListener.oneVideoCutEnd(cutNumber);
                }
            } else {
                // The queue is empty but one cut is still running: a fixed 40 is added, and that
                // task's completion reports allVideoCutEnd.
                if (isCut) {
                    if (videoProgressCallBackListener != null) {
                        cutNumber += 40;
                        videoProgressCallBackListener.oneVideoCutEnd(cutNumber);
                    }
                } else {
                    // With exactly one clip and no cut or merge pending, the clip itself is
                    // the result.
                    if (!isMerge) {

                        // More than one clip needs a merge; MergeAsyncTask reports the result
                        // through its own callbacks.
                        if (videoList.size() > 1) {

                            mergeAsyncTask = new MergeAsyncTask();
                            mergeAsyncTask.execute();
                        } else if (videoProgressCallBackListener != null) {
                            videoProgressCallBackListener.videoFilterEnd(videoList.get(0).getPath());
                        }
                    } else {
                        // A merge already finished, so the existing merged file is reported again
                        // if it is still on disk.
                        if (isMerge) {
                            File file = new File(videoTempPath);
                            if (file.exists()) {
                                if (videoProgressCallBackListener != null) {
                                    videoProgressCallBackListener.videoFilterEnd(videoTempPath);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 删除指定段录制
     *
     * @param part
     */
    public void deletePart(int part) {
        // An out-of-range part is ignored apart from the flag and file reset below.
        if (videoList != null) {
            if (videoList.size() > part) {
                if (videoList.get(part) != null) {
                    try {
                        // 正在剪切的片段不删除文件
                        if (!isCut || cutAsyncTask == null || cutAsyncTask.getStrVideoPath() == null || !videoList.get(part).getPath().equals(cutAsyncTask.getStrVideoPath())) {
                            File file = new File(videoList.get(part).getPath());
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Removing the entry shifts every later clip down one index, which is why
                    // CutAsyncTask looks its clip up again by path.
                    videoList.remove(part);
                }
            }
        }

        // The clip list changed, so the merged and filtered results are stale and the filtered
        // file is deleted.
        isNext = false;
        isMerge = false;
        isFilter = false;

        if (videoEndPath != null) {
            try {
                File file = new File(videoEndPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoEndPath = null;
        }
    }

    /**
     * 获取录制个数
     *
     * @return
     */
    public int getPartCount() {

        return videoList.size();
    }

    /**
     * Returns 0 for an index past the end; otherwise the clip's wall-clock duration in
     * milliseconds.
     */
    public long getDeleteDuration(int index) {
        long duration = 0;
        if (videoList != null) {
            if (videoList.size() > index) {
                duration = videoList.get(index).getDuration();
            }
        }
        return duration;
    }

    public void releaseRecorder() {
        // Listeners are detached first so no callbacks arrive during teardown; if stop() throws,
        // release() and the null assignment still run.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                // Only this method clears these two flags; nothing else in this class reads them.
                isVideoStart = false;
                isVideoIng = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        // Every MediaRecorder error is reported as ERR_RECORD_ININT; the recorder itself is left
        // as it is here.
        LogUtils.e("MediaRecorder--- onError--" + what + "--i1--" + extra);
        stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_RECORD_ININT);
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Info events are only logged.
        LogUtils.e("MediaRecorder--- onInfo--" + what + "--i1--" + extra);
    }

    /**
     * 视频信息
     */
    private void putVideoList() {
        // Moves the finished recording from the fixed VIDEO_NAME to a name built from the current
        // milliseconds, freeing the fixed path for the next segment. If the renamed file does not
        // exist, the segment is not added.
        String newVideName = System.currentTimeMillis() + VIDEO_TYPE;
        FileUtil.renameFile(videoParam.getOutFilePath(), VIDEO_NAME, newVideName);

        videoFile = new File(videoParam.getOutFilePath(), newVideName);
        if (videoFile != null && videoFile.exists()) {

            Clip clip = new Clip();
            clip.setPath(videoFile.getPath());
            clip.setVideoType(videoParam.getVideoType());
            clip.setCamareId(videoParam.getCameraId());
            clip.setStartTime(stratRecordTime);
            clip.setEndTime(endRecordTime);

            clip.setRecordRotation(recordOrientation);

            // Wall-clock time between start and stop in milliseconds, not a duration read from the
            // file.
            clip.setDuration(endRecordTime - stratRecordTime);
            videoList.add(clip);

            // Only clips of type 17 are queued for re-encoding; clips of other types keep their
            // recorded file.
            if (videoParam.getVideoType() == 17) {
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                // The index is stored as a String and read back with Integer.valueOf when
                // dequeued. It is the position at recording time and can go stale after
                // deletePart.
                arrayMap.put(INDEX_KEY, String.valueOf(videoList.size() - 1));
                arrayMap.put(VALUE_KEY, clip);
                cutVideoList.add(arrayMap);

                // isCut being false means the queue held nothing before this add, so remove(0)
                // drops the entry just added and its cut starts at once; otherwise the running
                // task dequeues it later.
                if (!isCut) {
                    isCut = true;

                    cutVideoList.remove(0);

                    cutAsyncTask = new CutAsyncTask(videoList.size() - 1, clip);
                    cutAsyncTask.execute(videoFile.getPath());
                }
            }
        }
    }


    /**
     * Runs one ffmpeg command that re-encodes a given video with the filter file overlaid and
     * writes it to a new VIDEO_YANZHI file.
     */
    private class FilterAsyncTask extends AsyncTask<String, Void, Integer> {
        private String videoPath;

        public FilterAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Copies the filter file from the app assets on the UI thread if it is missing,
            // because the ffmpeg command reads it from this file path.
            String logoPath = videoParam.getFilterPath() + videoParam.getFilterName();
            File file = new File(logoPath);
            if (!file.exists()) {
                Utils.copyFilesFassets(activity, videoParam.getFilterName(), logoPath);
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            LogUtils.e("code--" + result);
            // On exit code 0, and only when the output file exists, isFilter is set and the merge
            // file is deleted. The listener is called only while isNext holds, which startFiltre
            // sets but startRecord or deletePart may have cleared in between.
            if (result == 0) {
                File file = new File(videoEndPath);
                if (file != null && file.exists()) {
                    isFilter = true;

                    if (videoTempPath != null) {
                        try {
                            File file2 = new File(videoTempPath);
                            if (file2 != null && file2.exists()) {
                                file2.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isNext) {
                        if (videoProgressCallBackListener != null) {
                            videoProgressCallBackListener.videoFilterEnd(videoEndPath);
                        }
                    }


                }
            }


        }

        @Override
        protected Integer doInBackground(String... parames) {
            videoPath = parames[0];
            // Written from the background thread into the static field that onPostExecute,
            // startRecord and deletePart read afterwards.
            videoEndPath = videoParam.getOutFilePath() + VIDEO_YANZHI + System.currentTimeMillis() + VIDEO_TYPE;

            // The filtergraph contains no spaces, so it survives the split as one argument;
            // overlay=10:10 puts the filter image 10 pixels from the left and top edges.
            final String cmd_transcoding = String
                    .format("ffmpeg -threads %s -i %s -vf transpose=clock -vf movie=%s[watermark];[in][watermark]overlay=10:10[out] -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -y %s",
                            getNumCores(), videoPath,
                            videoParam.getFilterPath() + videoParam.getFilterName(),
                            videoEndPath);
            return ffmpegCMDRun(cmd_transcoding);
        }
    }


    private class MergeAsyncTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Snapshot of clip paths taken on the UI thread, so later edits to videoList do not change
         * what this merge reads.
         */
        private ArrayList<String> copyVideoList = new ArrayList<String>();

        public MergeAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for (int i = 0; i < videoList.size(); i++) {
                copyVideoList.add(videoList.get(i).getPath());
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // On success the muxer is stopped to finish the file, the shared buffers are dropped,
            // and isMerge marks the merged file as current for endRecordNext.
            if (result == 0) {
                mergeMuxer.stop();
                mergeMuxer = null;

                inputBuffer = null;
                bufferInfo = null;

                isMerge = true;

                if (isNext) {
                    if (videoProgressCallBackListener != null) {
                        // allVideoMergerEnd is sent first, then videoFilterEnd with the merged
                        // path if the file exists.
                        videoProgressCallBackListener.allVideoMergerEnd();

                        File file = new File(videoTempPath);
                        if (file.exists()) {
                            if (videoProgressCallBackListener != null) {
                                videoProgressCallBackListener.videoFilterEnd(videoTempPath);
                            }
                        }
                    }
                }

            }

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The result is 0 whenever at least one path was copied; mergeClip handles its own
            // IOException, and an empty list gives -1.
            int result = -1;

            if (copyVideoList.size() > 0) {

                videoTempPath = videoParam.getOutFilePath() + VIDEO_TEMP_NAME;

                mergeMuxer = new MergeMuxer(new File(videoTempPath));
                // The offsets start at 0 so the first clip keeps its own timestamps.
                videoDuration = 0;
                audioDuration = 0;
                // Clips are appended in recording order, each continuing where the previous one
                // ended.
                for (int i = 0; i < copyVideoList.size(); i++) {
                    mergeClip(copyVideoList.get(i));
                }

                result = 0;
            }

            return result;
        }

    }

    /**
     * Re-encodes one clip to a new timestamped file. On success it swaps the clip's path to the
     * new file and deletes the source, then starts the next queued clip or, once the queue is
     * empty, the merge.
     */
    private class CutAsyncTask extends AsyncTask<String, Void, Integer> {
        private String strVideoPath;
        private String cutedVideoPath;
        private int index;
        private Clip sourceClip;

        public String getStrVideoPath() {
            return strVideoPath;
        }

        public CutAsyncTask(int index, Clip clip) {
            this.index = index;
            this.sourceClip = clip;
            // The output name comes from the milliseconds at construction, not from when the task
            // runs.
            this.cutedVideoPath = videoParam.getOutFilePath() + System.currentTimeMillis() + VIDEO_TYPE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //初始化水印
            String logoPath = videoParam.getFilterPath() + videoParam.getFilterName();
            File file = new File(logoPath);
            if (!file.exists()) {
                Utils.copyFilesFassets(activity, videoParam.getFilterName(), logoPath);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);


            // Any non-zero result, including -2 for a missing source, skips the path swap and
            // leaves the files alone; the queue handling below still runs.
            if (result == 0) {

                // Earlier clips may have been deleted, so the clip's current position is looked up.
                for (int i = 0; i < videoList.size(); i++) {
                    if (strVideoPath.equals(videoList.get(i).getPath())) {
                        index = i;
                        break;
                    }
                }

                // The path is compared again because, when the lookup found nothing, the stale
                // index may point at another clip or past the end.
                if (videoList.size() > index) {
                    Clip strClip = videoList.get(index);
                    String path = strClip.getPath();
                    if (path != null && path.equals(strVideoPath)) {

                        synchronized (this) {

                            if (videoList.size() > index) {

                                strClip = videoList.get(index);
                                path = strClip.getPath();

                                if (path != null && path.equals(strVideoPath)) {

                                    // The Clip object is changed in place, so its duration, type
                                    // and times stay; only its file changes.
                                    strClip.setPath(cutedVideoPath);

                                    videoList.set(index, strClip);

                                    try {
                                        // The source is deleted only after the clip points at the
                                        // re-encoded file.
                                        File file = new File(strVideoPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                // The clip no longer exists, so the source and the re-encoded file
                                // are both deleted to leave no orphan files.
                                try {
                                    File file = new File(strVideoPath);
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }

                                    File file2 = new File(cutedVideoPath);
                                    if (file2 != null && file2.exists()) {
                                        file2.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }


                    } else {
                        // The clip at this index is a different one, so this task's source and
                        // output are both deleted.
                        try {
                            File file = new File(strVideoPath);
                            if (file != null && file.exists()) {
                                file.delete();
                            }

                            File file2 = new File(cutedVideoPath);
                            if (file2 != null && file2.exists()) {
                                file2.delete();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // The list shrank below the index, so both files of this task are deleted.
                    try {
                        File file = new File(strVideoPath);
                        if (file != null && file.exists()) {
                            file.delete();
                        }

                        File file2 = new File(cutedVideoPath);
                        if (file2 != null && file2.exists()) {
                            file2.delete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // The chain is done. Clearing isCut lets the next stopRecord start a new chain
            // directly.
            if (cutVideoList.size() == 0) {
                LogUtils.e("cutVideoList.size() == 0");
                isCut = false;

                // Without isNext nothing more happens; a later endRecordNext then takes its
                // non-cut branch and merges or reports on its own.
                if (isNext) {
                    if (videoProgressCallBackListener != null) {
                        videoProgressCallBackListener.allVideoCutEnd();

                        // More than one clip and no finished merge means a merge starts now;
                        // otherwise the first clip is the result.
                        if (videoList.size() > 1 && !isMerge) {
                            mergeAsyncTask = new MergeAsyncTask();
                            mergeAsyncTask.execute();
                        } else {
                            if (videoList.size() > 0 && videoList.get(0).getPath() != null) {
                                File file = new File(videoList.get(0).getPath());
                                if (file.exists()) {
                                    if (videoProgressCallBackListener != null) {
                                        videoProgressCallBackListener.videoFilterEnd(videoList.get(0).getPath());
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // More clips are queued: progress advances by cutNumberBase, and the head is
                // dequeued and started while isCut stays true.
                LogUtils.e("cutVideoList.size() !!= 0");

                if (isNext) {
                    if (videoProgressCallBackListener != null) {
                        cutNumber += cutNumberBase;
                        videoProgressCallBackListener.oneVideoCutEnd(cutNumber);
                    }
                }

                ArrayMap<String, Object> maps = cutVideoList.get(0);

                // May be stale; onPostExecute of the new task looks the clip up again by path.
                int index = Integer.valueOf((String) maps.get(INDEX_KEY));
                Clip clip = (Clip) maps.get(VALUE_KEY);

                isCut = true;
                cutVideoList.remove(0);

                cutAsyncTask = new CutAsyncTask(index, clip);
                // If this clip was deleted after it was queued, its file is gone and the new task
                // returns -2.
                cutAsyncTask.execute(clip.getPath());
            }

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Set only once the background thread runs, so getStrVideoPath returns null before
            // that; deletePart checks for that case.
            strVideoPath = params[0];
            String cmd_transcoding = null;
            File file = new File(strVideoPath);
            if (file == null || !file.exists()) {
                return -2;
            }
            // The command is chosen by camera, rotation and clip type, and the input is the clip's
            // path as stored on the Clip.
            if (sourceClip.getCamareId() == VideoParam.CAMERA_FRONT_ID) {
                // Front camera in portrait. Type 17 rotates counterclockwise, mirrors, and crops
                // an iw by iw square 50 pixels down; a 1280x720 frame becomes 720x1280 and then
                // 720x720 from y=50. Type 34 only mirrors, and other types use transpose=2, which
                // is counterclockwise.
                if (sourceClip.getRecordRotation() == 90 || sourceClip.getRecordRotation() == 270) {
                    if (sourceClip.getVideoType() == 17) {
                        cmd_transcoding = String
                                .format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=cclock,hflip,crop=iw:iw:0:50 -vcodec h264 -preset ultrafast -tune zerolatency -crf 28  -strict -2 -y %s",
                                        getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    } else if (sourceClip.getVideoType() == 34) {
                        cmd_transcoding = String.format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf hflip -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    } else {
                        cmd_transcoding = String.format("ffmpeg -threads %s -i %s -vf transpose=2 -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    }

                }
                // Front camera in landscape. Type 17 crops an ih by ih square 50 pixels from the
                // left. Type 34 rotates clockwise at 0 or counterclockwise at 180 and then flips
                // vertically. Other types are only re-encoded.
                if (sourceClip.getRecordRotation() == 0 || sourceClip.getRecordRotation() == 180) {
                    if (sourceClip.getVideoType() == 17) {
                        cmd_transcoding = String
                                .format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf crop=ih:ih:50:0 -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -y %s",
                                        getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    } else if (sourceClip.getVideoType() == 34) {
                        if (sourceClip.getRecordRotation() == 0) {
                            cmd_transcoding = String.format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=clock,vflip -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -y %s",
                                    getNumCores(), sourceClip.getPath(), cutedVideoPath);
                        } else {
                            cmd_transcoding = String.format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=cclock,vflip -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -y %s",
                                    getNumCores(), sourceClip.getPath(), cutedVideoPath);
                        }
                    } else {
                        cmd_transcoding = String.format("ffmpeg -threads %s -i %s -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    }

                }
            } else if (sourceClip.getCamareId() == VideoParam.CAMERA_BACK_ID) {
                // Back camera in portrait: type 17 rotates clockwise and crops the square 50
                // pixels down, and types other than 34 are rotated clockwise only.
                if (sourceClip.getRecordRotation() == 90 || sourceClip.getRecordRotation() == 270) {
                    if (sourceClip.getVideoType() == 17) {
                        cmd_transcoding = String
                                .format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=clock,crop=iw:iw:0:50 -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                        getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    } else {
                        if (sourceClip.getVideoType() != 34) {
                            cmd_transcoding = String
                                    .format("ffmpeg -threads %s -i %s -vf transpose=clock -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                            getNumCores(), sourceClip.getPath(), cutedVideoPath);
                        }

                    }

                }
                // Back camera in landscape: the same square crop for type 17 and the same rotation
                // by 0 or 180 for type 34; other types are re-encoded with audio set to 44100 Hz
                // and 96000 bit/s.
                if (sourceClip.getRecordRotation() == 0 || sourceClip.getRecordRotation() == 180) {
                    if (sourceClip.getVideoType() == 17) {
                        cmd_transcoding = String
                                .format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf crop=ih:ih:50:0 -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                        getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    } else if (sourceClip.getVideoType() == 34) {
                        if (sourceClip.getRecordRotation() == 0) {
                            cmd_transcoding = String.format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=clock -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                    getNumCores(), sourceClip.getPath(), cutedVideoPath);
                        } else {
                            cmd_transcoding = String.format("ffmpeg -threads %s -i %s -metadata:s:v:0 rotate=0 -vf transpose=cclock -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -y %s",
                                    getNumCores(), sourceClip.getPath(), cutedVideoPath);
                        }
                    } else {
                        cmd_transcoding = String.format("ffmpeg -threads %s -i %s -vcodec h264 -preset ultrafast -tune zerolatency -crf 28 -strict -2 -ar 44100 -ab 96000 -y %s",
                                getNumCores(), sourceClip.getPath(), cutedVideoPath);
                    }

                }
            }
            LogUtils.e("1:1");
            return ffmpegCMDRun(cmd_transcoding);
        }

    }

    /**
     * Takes the argument array built by ffmpegCMDRun; every command here starts with "ffmpeg", so
     * the program name comes first as on a command line.
     */
    public static native int ffmpegRun(String[] cmd);

    public static native String getFFmpegConfigInfo();

    static {

        // Loaded once when the class is initialised; both native methods depend on this library.
        System.loadLibrary("ffmpeg_jni");
    }


    /**
     * 合并功能********************************************************
     */
    private void mergeClip(String clipPath) {
        // Appends one clip to mergeMuxer. Track formats are registered first, then each track's
        // samples are copied with timestamps shifted by the running durations. An IOException, for
        // example from setDataSource, skips the clip.
        try {
            bufferInfo = new MediaCodec.BufferInfo();
            currentExtractor = new MediaExtractor();

            currentExtractor.setDataSource(clipPath);

            // 添加音视频轨道
            int numTracks = currentExtractor.getTrackCount();
            // Each track format is passed to addTrack with 1 for video and 2 for audio, the same
            // ids writeSample uses below; other track types are skipped.
            for (int i = 0; i < numTracks; i++) {
                currentExtractor.selectTrack(i);
                MediaFormat format = currentExtractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    mergeMuxer.addTrack(format, 1);
                } else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                    mergeMuxer.addTrack(format, 2);
                }
                currentExtractor.unselectTrack(i);
            }

            // Only one track is selected at a time, so readSampleData returns samples of that
            // track alone, starting from the first sync point.
            for (int i = 0; i < numTracks; i++) {
                currentExtractor.selectTrack(i);
                currentExtractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);

                MediaFormat format = currentExtractor.getTrackFormat(i);

                int maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);

                // The buffer is sized from the track's KEY_MAX_INPUT_SIZE so any single sample
                // fits, and it is reused for every sample of the track.
                inputBuffer = ByteBuffer.allocate(maxInputSize);
                // 视频
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    while ((sampleSize = currentExtractor.readSampleData(inputBuffer, 0)) >= 0) {
                        bufferInfo.offset = 0;
                        bufferInfo.size = sampleSize;

                        bufferInfo.flags = currentExtractor.getSampleFlags();
                        // Shifts the sample time by the video length of earlier clips; if the
                        // first clip's video is 3,000,000 us, a second-clip sample at 40,000 us is
                        // written at 3,040,000 us.
                        bufferInfo.presentationTimeUs = videoDuration + currentExtractor.getSampleTime();

                        mergeMuxer.writeSample(inputBuffer, bufferInfo, 1);
                        currentExtractor.advance();

                    }
                    // The offset grows by the track's declared KEY_DURATION, not by its last
                    // sample time.
                    videoDuration += format.getLong(MediaFormat.KEY_DURATION);
                    currentExtractor.unselectTrack(i);
                }
                // 音频
                else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                    while ((sampleSize = currentExtractor.readSampleData(inputBuffer, 0)) >= 0) {
                        bufferInfo.offset = 0;
                        bufferInfo.size = sampleSize;

                        bufferInfo.flags = currentExtractor.getSampleFlags();

                        // Audio keeps its own offset, so audio and video each continue from the
                        // end of their own previous track.
                        bufferInfo.presentationTimeUs = audioDuration + currentExtractor.getSampleTime();

                        mergeMuxer.writeSample(inputBuffer, bufferInfo, 2);
                        currentExtractor.advance();
                    }
                    audioDuration += format.getLong(MediaFormat.KEY_DURATION);
                    currentExtractor.unselectTrack(i);
                }
            }
            currentExtractor.release();
            currentExtractor = null;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the extractor when an exception skipped the normal release above.
            if (currentExtractor != null) {
                currentExtractor.release();
                currentExtractor = null;
            }
        }

    }


    private int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            /**
             * Matches only cpu0 through cpu9, so entries such as cpufreq or cpuidle are left out
             * and at most 10 cores are counted.
             */
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        // The count feeds the ffmpeg -threads option. If listFiles returns null, the
        // NullPointerException lands in the catch and 1 is used; a directory with no matching
        // entries gives 0.
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Progress and result callbacks, called on the main thread from endRecordNext and the tasks'
     * onPostExecute. oneVideoCutEnd receives the cumulative cutNumber, and videoFilterEnd receives
     * the path of the current end result: a single clip, the merged file or the filtered file.
     */
    public interface VideoProgressCallBackListener {
        public void oneVideoCutEnd(int progress);

        public void allVideoCutEnd();

        public void allVideoMergerEnd();

        public void videoFilterEnd(String name);
    }
}
