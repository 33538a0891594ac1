/*
 * Records a short video as a series of camera clips, shows the running time and a segmented
 * timeline, and hands the merged file to an editing screen. onCreate builds the orientation
 * detector, the handlers and the views; initViews ends in initCameraView and inintRecord, which
 * configure KSYRecordKit and start the preview once permissions allow. Each clip start makes the
 * kit's info listener run a 5 ms Timer, whose ticks post RECORDING messages that the main-thread
 * mHandler turns into clock and timeline updates. Each clip stop posts PAUSE, which adds the
 * clip's length to the static totalTime. Reaching MAX_DURATION, or tapping complete after
 * MIN_DURATION, calls stopRecord(true), which merges the clip files and opens EditorActivity.
 */
package com.daltenia;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.videoimport.MediaActivity;
import com.daltenia.config.Clip;
import com.daltenia.config.ShortVideoConfig;
import com.daltenia.recordclip.ControlPopupwindow;
import com.daltenia.recordclip.RecordTimelineView;
import com.daltenia.view.MegerFilesAlertDialog;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.lidroid.xutils.util.LogUtils;
import com.lorlanor.RecorderInterface;
import com.lorlanor.config.OrientationDetector;
import com.lorlanor.config.StateCallBackListener;
import com.lorlanor.coutdown.CountDownTips;
import com.lorlanor.util.Utils;
import com.wuwang.aavt.examples.EditorActivity;
import com.wuwang.aavt.examples.RecordRequestParams;
import com.wuwang.aavt.examples.utils.CommonUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity handles its own button taps, receives recorder state codes through callBackState,
 * and receives ratio and flash requests from the settings popup through switchRatio and
 * switchLight. Recording can begin from a record-button tap, from the countdown listener or from a
 * SUCCESS_RECORD_START state, and all three paths reach startRecord.
 */
public class RecordActivity extends AppCompatActivity implements View.OnClickListener, StateCallBackListener, ControlPopupwindow.ControlRecordListener {

    private static final String TAG = "KSY_RecordActivity";

    /**
     * These four values are the message codes that mHandler's callback switches on. The Timer
     * thread, the kit callbacks and callBackState post them to move the UI between recording,
     * paused, finished and cancelled states.
     */
    private static final int RECORDING = 0x11;
    private static final int PAUSE = 0x22;
    private static final int STOP = 0x33;
    private static final int CANCLE = 0x44;
    /**
     * The ratio constants reuse the handler code values. Within this class they are compared only
     * with videoType and never used as message codes, so the shared numbers do not mix the two
     * uses.
     */
    public static final int VIDEO_SIZE_9_16 = PAUSE;
    public static final int VIDEO_SIZE_16_9 = STOP;
    public static final int VIDEO_SIZE_1_1 = RECORDING;

    /**
     * 5 * 60 * 1000 = 300000 ms and 10 * 1000 = 10000 ms. The handler compares totalTime plus the
     * open clip's elapsed time against these values, and initCameraView passes both to the
     * timeline view.
     */
    public static final int MAX_DURATION = 5 * 60 * 1000;//最长拍摄时间
    public static final int MIN_DURATION = 10 * 1000;//最短拍摄时间
    /**
     * This is the summed length in ms of finished clips. It is static and volatile because the
     * Timer thread reads it and the main-thread handler writes it; each new screen starts it at 0.
     */
    private static volatile long totalTime = 0; // 总时间

    // KSYRecordKit 
    private KSYRecordKit mKSYRecordKit;
    private KSYEditKit mKSYEditKit;

    //添加滤镜
    private ImgBeautySoftFilter lastFilter;

    // 预览view
    private GLSurfaceView mCameraPreviewView;

    /**
     * This handler is created in inintRecord on the main thread. Its only use here is the delayed
     * restart after an encoder error, and onDestroy clears it so a pending restart does not run
     * after teardown.
     */
    private Handler mMainHandler;

    /**
     * showWaterMarkLogo in inintRecord draws this asset image onto the recorded frames.
     */
    private static final String mLogoPath = "assets://logo.png";
    // 权限
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    // 录制url
    private String mRecordUrl;
    // 闪光灯状态
    private boolean mIsFlashOpened;

    /**
     * These flags record which encode method has already failed during this activity's life.
     * handleEncodeError reads them so that a second failure falls back to the third method instead
     * of switching back and forth between the same two.
     */
    private boolean mHWEncoderUnsupported;
    private boolean mSWEncoderUnsupported;

    // 画面比例：VIDEO_SIZE_9_16、VIDEO_SIZE_16_9、VIDEO_SIZE_1_1
    private int videoType = VIDEO_SIZE_9_16;

    /**
     * 横屏竖屏
     */
    private int screenHeight;
    /**
     * Both sizes are read once in onCreate, in pixels. They are used to make the square 1:1
     * preview (screenWidth on each side) and to size the bottom bar in initCameraView.
     */
    private int screenWidth;

    //录制界面UI
    private RelativeLayout mToolBar;
    private RelativeLayout mRecorderBar;

    private ImageView imageSetting;
    private ImageView mSwitchCameraBtn;
    private ImageView mSwitchBeautyBtn;
    private ImageView mBackBtn;
    private ImageView mRecordBtn;
    private ImageView mDeleteBtn;
    private ImageView mCompleteBtn;
    private Chronometer mChronometer;
    private TextView mFilterTxt;
    private TextView mRecordTimeTxt;
    private TextView tvCountTips;
    private TextView textAgree;
    private ImageView mGalleryBtn;
    private RadioButton switch_light;
    private AlertDialog alertDialog;
    /**
     * 合成进度
     */
    private MegerFilesAlertDialog dialog;


    //录制进度进度条
    private RecordTimelineView mRecordTimelineView;
    private RelativeLayout.LayoutParams timeLineParams;
    /**
     * The countdown object is rebuilt on every initViews call, and the settings popup receives the
     * same instance through setCountDownTips.
     */
    private CountDownTips countdown_tips;//控制录制的倒计时
    private ControlPopupwindow controlPopupwindow;//设置窗口
    private OrientationDetector orientationDetector;//监听方向传感器改变
    /**
     * Holds the last snapped angle (0, 90, 180 or 270) and starts at 0. The orientation listener
     * compares each new snapped angle with it, so controls rotate only when the phone moves into a
     * different quadrant.
     */
    private int currentOrientation;//当前的角度

    private boolean isCamera = false;// 摄像头是否初始化成功
    private boolean isRecord;
    private boolean isRecordInit = false;//录制是否初始化成功
    /**
     * Set only by startRecord, and only after the kit accepts the output file. It is cleared on
     * pause, stop and error. The Timer thread also reads it, and ticks after it turns false post
     * nothing.
     */
    private boolean isRecording = false;//是否正在录制
    /**
     * Set by initiateRecording on the first timer tick of a session. deletePart resets it when the
     * last clip is removed, so the next recording zeroes the totals again.
     */
    private boolean isRecorded = false;//是否已经初始化
    private boolean isReachOneMinTime = false;
    private boolean isScreen = true; //屏幕
    /**
     * First half of the two-tap delete: true after the last timeline segment has been highlighted,
     * so the next delete tap removes it. handleRecordStart clears it.
     */
    private boolean isSelected = false;//是否选中删除按钮
    private boolean isBeauty = true;//是否开启美颜
    private boolean isUserFinshVideo = false;
    /**
     * Becomes true once the recorded total reaches MIN_DURATION. The complete button merges only
     * while this is set, and deletePart clears it when the total drops back below the minimum.
     */
    private boolean isNext = false;


    private long firstTime = 0; // 镜头开启时间
    private long totalPauseTime = 0;//暂停总时间
    private long startPausedTime = 0;//开始暂停的时间
    /**
     * 0 means no clip is open. The first timer tick of a clip stamps the current time here, and
     * PAUSE, STOP and CANCLE reset it to 0.
     */
    private long startRecordTime = 0;//开始的时间
    private long oneTotalPausedTime = 0;// 每分钟暂停的总时间
    private long oneTotalRecordTime = 0;// 每分钟录制的总时间
    /**
     * Milliseconds since startRecordTime for the open clip. RECORDING recomputes it on each tick
     * and PAUSE, STOP and CANCLE reset it.
     */
    private long proLineTime = 0;//移动进度条的开始的时间

    /**
     * 定义定时器对象
     */
    private Timer timer;
    /**
     * timer is created per clip in startRecordThread, and timerTask is rebuilt by initTask each
     * time. The pause and stop paths cancel them.
     */
    private TimerTask timerTask;
    private Thread thread;//启动线程

    /**
     * Both handlers are static and are replaced by each initHandler call. The Timer thread posts
     * to mHandler directly, and because the handler is created on the main thread in onCreate,
     * every message runs on the UI thread.
     */
    private static Handler mHandler;
    private static Handler oneHandler;

    /**
     * Taken from the launching intent. When it is present, the first record tap shows a cover with
     * this text and runs the countdown instead of recording at once, and the popup's countdown
     * switch is disabled.
     */
    private String viewPoint;

    /**
     * One Clip per finished clip, in recording order. handleRecordStop appends the open clip with
     * its end time, and deletePart subtracts the last clip's duration from totalTime and removes
     * it.
     */
    private LinkedList<Clip> clipList = new LinkedList<>();
    private Clip clip;

    //锁定屏幕
    private FrameLayout frameCover;

    /**
     * True while the viewPoint countdown flow is running or a recording started from it. onPause
     * leaves the countdown running in that case, and a second record tap during the countdown
     * cancels it.
     */
    private boolean viewRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags must be set before setContentView for the no-title feature to take
        // effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//正方向显示
        setContentView(R.layout.record_acitvity);
        // The activity registers with the CommonUtils singleton here, and onDestroy removes it.
        CommonUtils.getInstance().addRecordActivity(this);
        if (getIntent().getExtras() != null)
            viewPoint = getIntent().getExtras().getString("viewPoint", null);
        totalTime = 0; // a new screen has recorded nothing yet
        //计算屏幕的宽和高
        DisplayMetrics metric = new DisplayMetrics();
        // The screen size must be read before initViews, because initCameraView uses screenWidth
        // and screenHeight to size the bottom bar.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        initOritationDetector();
        // The handlers are built before initViews so that mHandler exists before inintRecord
        // creates the kit and any recording callback can post to it.
        initHandler();
        initViews();
        addListener();
    }

    /**
     * 处理异常
     */
    private void handleEncodeError() {
        // Per the log text, 2 is hardware, 3 is software and 1 is software-compat. Example: a
        // first hardware failure marks HW and switches to 3. If software then fails, HW is already
        // marked, so the method becomes 1. Any other current method leaves the settings unchanged.
        int encodeMethod = mKSYRecordKit.getVideoEncodeMethod();
        if(encodeMethod == 2){
            mHWEncoderUnsupported = true;
            if(mSWEncoderUnsupported){
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            }else {
                mKSYRecordKit.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        }else if(encodeMethod == 3){
            mSWEncoderUnsupported = true;
            if(mHWEncoderUnsupported){
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            }else{
                mKSYRecordKit.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    /**
     * 录制状态回调
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            // Per the log names, 1 means the output file opened, 1000 means the camera finished
            // initialising and 2 means file recording stopped. Code 1002 is swallowed without
            // logging, and every other code is only logged.
            switch (what) {
                case 1:
                    Log.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    // startRecordThread runs only while isRecording is true. That holds here
                    // because startRecord sets the flag when the kit accepts the file, before this
                    // event arrives. handleRecordStart then runs and disables the beauty and
                    // camera buttons that startRecordThread has just enabled.
                    startRecordThread();
                    handleRecordStart();
                    break;
                case 1000:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    setCameraAntiBanding50Hz();
                    break;
                case 2:
                    Log.d(TAG, "KSY_STREAMER_FILE_RECORD_STOPPED");
                    // isRecording is cleared before handleRecordStop so that further timer ticks
                    // post nothing after the PAUSE message that handleRecordStop sends.
                    isRecording = false;
                    handleRecordStop();
                    break;
                case 1002:
                    break;
                default:
                    Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };


    /**
     * 异常回调
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // The three switches run in sequence, so one code can be logged, stop the preview and
            // trigger the recovery below. The first switch only logs.
            switch (what) {
                case -2001:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -1003:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2005:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2003:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2004:
                    Log.d(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                default:
                    Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }

            // On any of the four camera errors the preview is stopped. Nothing restarts it here;
            // onResume calls startCameraPreviewWithPermCheck again.
            switch (what) {
                case -2001:
                case -2002:
                case -2006:
                case -2007:
                    // 释放资源
                    mKSYRecordKit.stopCameraPreview();
                    break;
                default:
                    break;
            }

            // On an encoder error the method switches first, then the clip is stopped without
            // merging, and recording restarts 3000 ms later on mMainHandler with the new method.
            // The -4000 to -4004 codes only stop the clip.
            switch (what) {
                case -1003:
                case -1004:
                    // stop and restart it
                    handleEncodeError();
                    stopRecord(false);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRecord();
                        }
                    }, 3000);
                    break;
                case -4000:
                case -4001:
                case -4002:
                case -4003:
                case -4004:
                    // stop record
                    stopRecord(false);
                    break;
                default:
                    break;
            }
        }
    };

    private void setCameraAntiBanding50Hz() {
        // When the camera returns no parameters the anti-banding step is skipped. Otherwise the
        // parameters are read, changed and written back as a whole.
        Camera.Parameters parameters = mKSYRecordKit.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mKSYRecordKit.getCameraCapture().setCameraParameters(parameters);
        }
    }


    /**
     * 初始化Record
     */
    public void inintRecord() {
        // This runs from initCameraView, which creates shortVideoConfig just before the call. Each
        // call builds a fresh kit, and that happens again on every configuration change.
        mMainHandler = new Handler();
        mKSYRecordKit = new KSYRecordKit(this);

        // 设置预览和帧率
        float frameRate = shortVideoConfig.fps;
        // Frame rate and bitrates are applied only when positive, so a config value of 0 leaves
        // the kit's own default. Resolution and the codec settings below are applied
        // unconditionally.
        if (frameRate > 0) {
            mKSYRecordKit.setPreviewFps(frameRate);
            mKSYRecordKit.setTargetFps(frameRate);
        }
        // 设置录制码率
        int videoBitrate = shortVideoConfig.videoBitrate;
        if (videoBitrate > 0) {
            mKSYRecordKit.setVideoBitrate(videoBitrate);
        }
        int audioBitrate = shortVideoConfig.audioBitrate;
        if (audioBitrate > 0) {
            mKSYRecordKit.setAudioBitrate(audioBitrate);
        }
        // 设置分辨率
        int videoResolution = shortVideoConfig.resolution;
        mKSYRecordKit.setPreviewResolution(videoResolution);
        mKSYRecordKit.setTargetResolution(videoResolution);
        // 编码设置
        int encode_type = shortVideoConfig.encodeType;
        mKSYRecordKit.setVideoCodecId(encode_type);
        int encode_method = shortVideoConfig.encodeMethod;
        mKSYRecordKit.setEncodeMethod(encode_method);
        int encodeProfile = shortVideoConfig.encodeProfile;
        mKSYRecordKit.setVideoEncodeProfile(encodeProfile);
        // 设置横屏录制
        if (shortVideoConfig.isLandscape) {
            // A landscape config rotates the encoded frames by 90 degrees, and portrait uses 0.
            // switchRatio later sets 0 again for both ratios it handles.
            mKSYRecordKit.setRotateDegrees(90);
        } else {
            mKSYRecordKit.setRotateDegrees(0);
        }
        // 设置录制的水印
        mKSYRecordKit.showWaterMarkLogo(mLogoPath, 0.03f, 0.02f, 0.2f, 0, 0.8f);
        // 绑定预览界面
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        // 设置不重复传最后一帧画面
        mKSYRecordKit.setEnableRepeatLastFrame(false);
        // 设置采集前后摄像头
        mKSYRecordKit.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // 设置前置镜像
        mKSYRecordKit.setFrontCameraMirror(true);
        //设置状态监听器
        mKSYRecordKit.setOnInfoListener(mOnInfoListener);
        // 设置错误监听器
        mKSYRecordKit.setOnErrorListener(mOnErrorListener);
        // 设置日志监听器
        mKSYRecordKit.setOnLogEventListener(mOnLogEventListener);
        // 设置特效
        openBeauty();
        // 使相机预览
        startCameraPreviewWithPermCheck();
    }

    /**
     * 添加默认美颜
     */
    public void openBeauty() {
        // 添加美颜特效
        ImgBeautySoftFilter imgBeautySoftFilter = new ImgBeautySoftFilter(mKSYRecordKit.getGLRender());
        // A filter is created on each call. If the previous one is still in the filter list it is
        // replaced in place, otherwise the new one is added. After the beauty button has swapped
        // lastFilter for null, the add branch is expected on re-enable. lastFilter always ends up
        // pointing at the newest filter.
        imgBeautySoftFilter.setGrindRatio(0.5f);
        if (lastFilter != null &&
                mKSYRecordKit.getImgTexFilterMgt().getFilter() != null &&
                mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
            mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, imgBeautySoftFilter);
        } else {
            mKSYRecordKit.getImgTexFilterMgt().addFilter(imgBeautySoftFilter);
        }
        lastFilter = imgBeautySoftFilter;
    }

    /**
     * 开启相机
     */
    private void startCameraPreviewWithPermCheck() {
        // Only camera and audio are checked here, but on API 23 and above the request also asks
        // for external storage read access. Below API 23 there is no runtime request, so a missing
        // permission only produces a toast and the preview stays off.
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED ||
                audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < 23) {
                String msg = "No CAMERA or AudioRecord permission, please check";
                LogUtils.e(msg);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this,
                        permissions,
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            }
        } else {
            // With both permissions granted, the preview starts at once. onResume calls this
            // method again, so the preview is restarted on every resume.
            mKSYRecordKit.startCameraPreview();
        }
    }

    /**
     * 请求权限返回回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // Only the first result, the camera entry in the requested order, decides whether
                // the preview starts. When the user denies it, a toast is shown and the preview
                // stays off until the next onResume check.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        ) {
                    String msg = "No CAMERA or AudioRecord permission";
                    LogUtils.e(msg);
                    ToastAlone.showToast(this, "请打开相机或录音权限", Toast.LENGTH_LONG);
                    return;
                } else {
                    mKSYRecordKit.startCameraPreview();
                }
                break;
        }
    }



    private KSYEditKit.OnErrorListener onEditErrListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(final int what, long msg) {

            // This closes the merge progress dialog that stopRecord(true) opened and tells the
            // user the merge failed.
            LogUtils.e("KSYEditKit.OnErrorListener---"+what);
            dialog.dismiss();
            ToastAlone.showToast(RecordActivity.this, "视频合成失败,请重试!",Toast.LENGTH_LONG);
        }
    }; // 编辑界面-合成失败回调

    /**
     * 停止录制
     */
    private synchronized void stopRecord(final boolean finished) {
        // The record button is disabled until a UI update turns it on again. handleRecordStop and
        // handleRecordStart do that for a clip stop or start, and onClick does it after its own
        // record-button handling.
        mRecordBtn.setEnabled(false);
        if (finished) {
            // The merged file is named by the current millisecond inside the video folder that
            // getFilePath and getExternalCacheDir create, for example <cache>/video/<millis>.mp4.
            String path = getFilePath();
            final String outFile = path + "/video/" + System.currentTimeMillis() + ".mp4";
            // The dialog cannot be cancelled, which keeps the user on the progress screen until
            // the merge callback dismisses it.
            dialog = new MegerFilesAlertDialog(this, R.style.dialog);
            dialog.setCancelable(false);
            dialog.show();
            mKSYRecordKit.stopRecord(outFile, new KSYRecordKit.MergeFilesFinishedListener() {
                @Override
                public void onFinished(final String filePath) {

                    // The merge callback is moved to the UI thread because it dismisses a dialog
                    // and starts an activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecordUrl = filePath;
                            if (filePath == null) {

                                dialog.dismiss();
                                ToastAlone.showToast(RecordActivity.this, "视频合成失败,请重试!",Toast.LENGTH_LONG);
                            } else {
                                dialog.dismiss();
                                // The ratio is passed on as a direction code: 1:1 sends 1, 16:9
                                // sends 2, and 9:16 (any other value) sends 3.
                                if (videoType == VIDEO_SIZE_1_1) {
                                    RecordRequestParams.getInstance().setVideoDirection(1);
                                } else if (videoType == VIDEO_SIZE_16_9) {
                                    RecordRequestParams.getInstance().setVideoDirection(2);
                                } else {
                                    RecordRequestParams.getInstance().setVideoDirection(3);
                                }
                                Intent intent = new Intent(RecordActivity.this, EditorActivity.class);
                                intent.putExtra("path", filePath);
                                intent.putExtra("isBeauty", isBeauty);
                                startActivity(intent);
                            }
                        }
                    });
                }

            });

        } else {
            // Without a merge, only the current clip is closed. The kit then reports the stopped
            // event (info code 2), and that path runs handleRecordStop.
            mKSYRecordKit.stopRecord();
        }



    }

    /**
     * 重力感应
     */
    private void initOritationDetector() {
        orientationDetector = new OrientationDetector(getApplicationContext());
        orientationDetector.setOrientationChangedListener(new OrientationDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                int ori;
                // Raw angles are snapped only when they fall within 10 degrees of a right angle,
                // and anything else is ignored. For example 95 becomes 90 and 352 becomes 0, while
                // 45 returns early and keeps the previous state.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    if (orientation > 350 || orientation < 10) {
                        ori = 0;
                    } else if (orientation > 80 && orientation < 100) {
                        ori = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        ori = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        ori = 270;
                    } else {
                        return;
                    }
                    // In 9:16 the controls turn against the phone's rotation (90 gives -90, 270
                    // gives +90). Returning to 0 or 180 from a side undoes that rotation. Moving
                    // between 0 and 180 animates nothing but still updates currentOrientation. The
                    // 1:1 ratio never rotates controls.
                    if (currentOrientation != ori && videoType == VIDEO_SIZE_9_16) {//竖屏
                        if (ori == 90) {
                            startPropertyAnim(0, -90);
                        } else if (ori == 270) {
                            startPropertyAnim(0, 90);
                        } else {
                            if (currentOrientation == 90) {
                                startPropertyAnim(-90, 0);
                            } else if (currentOrientation == 270) {
                                startPropertyAnim(90, 0);
                            }
                        }
                        currentOrientation = ori;
                    } else if (currentOrientation != ori && videoType == VIDEO_SIZE_16_9) {//横屏
                        if (ori == 90) {
                            startPropertyAnim(0, 90);
                        } else if (ori == 270) {
                            startPropertyAnim(0, -90);
                        } else {
                            if (currentOrientation == 90) {
                                startPropertyAnim(90, 0);
                            } else if (currentOrientation == 270) {
                                startPropertyAnim(-90, 0);
                            }
                        }
                        currentOrientation = ori;
                    }
                }
            }
        });
    }

    /**
     * 屏幕方向改变时旋转控件的动画
     *
     * @param start
     * @param flat
     */
    private void startPropertyAnim(float start, float flat) {
        // The four main controls always rotate. The countdown text views join only when viewPoint
        // is set, which is when they are in use. All rotations run together over 500 ms, and the
        // popup is told to rotate its own views by the same angles.
        ObjectAnimator imageSettingAnim = ObjectAnimator.ofFloat(mSwitchBeautyBtn, "rotation", start, flat);
        ObjectAnimator galleryAnim = ObjectAnimator.ofFloat(mGalleryBtn, "rotation", start, flat);
        ObjectAnimator recordAnim = ObjectAnimator.ofFloat(mRecordBtn, "rotation", start, flat);
        ObjectAnimator recordTimeAnim = ObjectAnimator.ofFloat(mRecordTimeTxt, "rotation", start, flat);
        AnimatorSet animSet = new AnimatorSet();
        if (viewPoint != null) {
            ObjectAnimator textLayout = ObjectAnimator.ofFloat(textAgree, "rotation", start, flat);
            ObjectAnimator textContent = ObjectAnimator.ofFloat(tvCountTips, "rotation", start, flat);
            animSet.play(imageSettingAnim)
                    .with(galleryAnim)
                    .with(recordAnim)
                    .with(recordTimeAnim)
                    .with(textLayout)
                    .with(textContent);
        } else {
            animSet.play(imageSettingAnim)
                    .with(galleryAnim)
                    .with(recordAnim)
                    .with(recordTimeAnim);
        }
        animSet.setDuration(500);
        animSet.start();
        if (controlPopupwindow != null)
            controlPopupwindow.startPropertyAnim(start, flat);
    }

    /**
     * 初始化Handler
     */
    public void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case RECORDING:
                        // This branch covers a total that already reached the limit before this
                        // tick, for example when a paused session is at 300000 ms. The merge is
                        // requested once, and the queued messages are replaced by a single STOP.
                        if (totalTime >= MAX_DURATION) {
                            // The isUserFinshVideo check and set make stopRecord(true) run at most
                            // once per finish. startRecord resets the flag to false when the
                            // next clip opens.
                            if (!isUserFinshVideo) {
                                synchronized (this) {
                                    if (!isUserFinshVideo) {
                                        isUserFinshVideo = true;
                                        stopRecord(true);
                                    }
                                }
                            }
                            mHandler.removeMessages(RECORDING);
                            mHandler.removeMessages(PAUSE);
                            mHandler.removeMessages(STOP);
                            mHandler.sendEmptyMessage(STOP);
                            return false;
                        }
                        // The clock shows banked time plus the open clip. Example: totalTime 62000
                        // and proLineTime 3500 give 65 seconds, so mm = 1, ss = 5, displayed as
                        // "01:05".
                        proLineTime = System.currentTimeMillis() - startRecordTime;
                        int mtime = (int) ((totalTime + proLineTime) / 1000);
                        int mm = mtime / 60;
                        int ss = mtime % 60;
                        mRecordTimeTxt.setText(String.format("%1$02d:%2$02d", mm, ss));
                        if (mRecordTimeTxt.getVisibility() != View.VISIBLE) {
                            mRecordTimeTxt.setVisibility(View.VISIBLE);
                        }

                        // Until the Timer thread stamps startRecordTime, proLineTime is the
                        // current time minus 0. The guard keeps that value out of the timeline and
                        // the limit checks.
                        if(0 != startRecordTime){
                            mRecordTimelineView.setDuration((int) proLineTime);
                            // Here the open clip pushes the session past the limit. Its elapsed
                            // time is added to totalTime before stopping so the banked total
                            // reflects the full length.
                            if (totalTime + proLineTime >= MAX_DURATION) {
                                LogUtils.e("proLineTime--" + proLineTime);
                                totalTime = totalTime + proLineTime;
                                if (!isUserFinshVideo) {
                                    synchronized (this) {
                                        if (!isUserFinshVideo) {
                                            isUserFinshVideo = true;
                                            stopRecord(true);
                                        }
                                    }
                                }
                                mHandler.removeMessages(RECORDING);
                                mHandler.removeMessages(PAUSE);
                                mHandler.removeMessages(STOP);
                                mHandler.sendEmptyMessage(STOP);
                                return false;
                            }
                            // Once banked plus open time reaches 10000 ms, the complete button is
                            // shown and enabled. It stays enabled on later ticks, because nothing
                            // here turns it off.
                            if (totalTime + proLineTime >= MIN_DURATION) {
                                isNext = true;
                                mCompleteBtn.setVisibility(View.VISIBLE);
                                mCompleteBtn.setEnabled(true);
                                mCompleteBtn.setActivated(true);
                            }
                        }
                        break;
                    case PAUSE:
                        // Both the Timer and its task are cancelled so no further RECORDING ticks
                        // arrive after the clip ended.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timer = null;
                        }
                        //根据录制开始时间和暂停的时间为proLineTime赋值并初始化暂停时间和开始时间
                        // startRecordTime is 0 when STOP or CANCLE already closed this clip; then
                        // the timeline keeps its last duration and nothing is added.
                        if (startRecordTime != 0) {
                            // startPausedTime was stamped by handleRecordStop just before this
                            // message was sent. Example: a clip started at 10000 and paused at
                            // 14500 adds 4500 ms to both the timeline and totalTime.
                            mRecordTimelineView.setDuration((int) (startPausedTime - startRecordTime));
                            //将获取的录制时间与总时间进行累计
                            totalTime = totalTime + (startPausedTime - startRecordTime);
                        }
                        // The timeline closes its current segment even when no time was added, so
                        // the next clip draws as a new segment.
                        mRecordTimelineView.clipComplete();
                        mRecordTimeTxt.setVisibility(View.GONE);
                        if (totalTime >= MAX_DURATION) {
                            if (!isUserFinshVideo) {
                                synchronized (this) {
                                    if (!isUserFinshVideo) {
                                        isUserFinshVideo = true;
                                        stopRecord(true);
                                    }
                                }
                            }
                            mHandler.removeMessages(RECORDING);
                            mHandler.removeMessages(PAUSE);
                            mHandler.removeMessages(STOP);
                            mHandler.sendEmptyMessage(STOP);
                        } else if (totalTime >= MIN_DURATION) {
                            isNext = true;
                            mCompleteBtn.setVisibility(View.VISIBLE);
                            mCompleteBtn.setEnabled(true);
                            mCompleteBtn.setActivated(true);
                        }
                        // Resetting startRecordTime to 0 makes the next clip's first tick stamp a
                        // fresh start time and create a new Clip.
                        startPausedTime = System.currentTimeMillis();
                        startRecordTime = 0;
                        proLineTime = 0;
                        break;
                    // STOP closes any open clip without adding its time to totalTime, hides the
                    // clock and, through the guard, merges the recorded files at most once.
                    case STOP:
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timer = null;
                        }
                        mRecordTimeTxt.setVisibility(View.GONE);
                        startRecordTime = 0;
                        proLineTime = 0;
                        isRecording = false;
                        viewRecording = false;
                        if (!isUserFinshVideo) {
                            synchronized (this) {
                                if (!isUserFinshVideo) {
                                    isUserFinshVideo = true;
                                    stopRecord(true);
                                }
                            }
                        }
                        break;
                    // CANCLE drops the open clip's progress from the timeline and adds nothing to
                    // totalTime. callBackState sends it on recording errors and cancels.
                    case CANCLE:
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timer = null;
                        }
                        mRecordTimeTxt.setVisibility(View.GONE);
                        mRecordTimelineView.setDuration(0);
                        startPausedTime = System.currentTimeMillis();
                        startRecordTime = 0;
                        proLineTime = 0;
                        break;
                }
                return false;
            }
        });

        // Any message sets the flag. onRecordStart sends one 2000 ms after a countdown-started
        // recording begins.
        oneHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                isReachOneMinTime = true;
                return false;
            }
        });
    }

    public void startRecordThread() {

        // The task fires immediately and then every 5 ms, and each tick posts at most one message
        // to mHandler. Without isRecording, no timer is created.
        if (isRecording) {
            timer = new Timer();
            initTask();
            timer.schedule(timerTask, 0, 5);
            mSwitchBeautyBtn.setEnabled(true);
            mSwitchCameraBtn.setEnabled(true);
        }

    }

    /* Method to initialise timer */
    private void initTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isRecording) {
                    // This runs on the Timer thread. The first tick of each clip stamps its start
                    // time and creates the Clip that handleRecordStop later closes and appends.
                    // On the first tick of an activity instance, initiateRecording zeroes
                    // totalTime and startRecordTime before the start is stamped below. This also
                    // clears any totalTime left in the static field by an earlier instance.
                    if (!isRecorded) { // 是否已经开始
                        initiateRecording();
                    }
                    if (0 == startRecordTime) {
                        startRecordTime = System.currentTimeMillis();
                        clip = new Clip();
                        clip.setStartTime(startRecordTime);
                    }
                    // Each tick first removes pending RECORDING and PAUSE messages, so the queue
                    // never builds a backlog at the 5 ms rate.
                    boolean isRecord = totalTime < MAX_DURATION;
                    if (isRecord) {
                        mHandler.removeMessages(RECORDING);
                        mHandler.removeMessages(PAUSE);
                        mHandler.sendEmptyMessage(RECORDING);
                    } else {
                        mHandler.removeMessages(RECORDING);
                        mHandler.removeMessages(PAUSE);
                        mHandler.removeMessages(STOP);
                        mHandler.sendEmptyMessage(STOP);
                    }
                }
            }
        };
    }

    private void addListener() {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG," -- onConfigurationChanged");
        // Both orientations reload the same layout and call initViews. Through initCameraView that
        // creates a new ShortVideoConfig and a new KSYRecordKit, and rebinds all view fields.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setContentView(R.layout.record_acitvity);
            initViews();
            Log.d(TAG," -- onConfigurationChanged  可以在竖屏方向 to do something");
        }else{
            setContentView(R.layout.record_acitvity);
            initViews();
            Log.d(TAG," -- onConfigurationChanged  可以在横屏方向 to do something");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview view is rebound before onResume of the kit. The preview itself restarts
        // through the permission check, which also covers a return from the settings or permission
        // screens.
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        mKSYRecordKit.onResume();

        if (orientationDetector != null &&
                orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
        startCameraPreviewWithPermCheck();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A countdown that is only waiting is stopped when the screen leaves, but one belonging to
        // an active viewPoint flow is left alone.
        if (countdown_tips != null && !viewRecording) {
            countdown_tips.onTimerStop();
        }
        if (orientationDetector != null)
            orientationDetector.disable();
        mKSYRecordKit.onPause();
        // The camera preview stops only when the kit is neither streaming nor writing a file, so a
        // pause mid-clip keeps the camera open.
        if (!mKSYRecordKit.isRecording() && !mKSYRecordKit.isFileRecording())
            mKSYRecordKit.stopCameraPreview();

    }

    @Override
    public void onClick(View v) {
        // Every button branch below first checks the settings popup. If it is open, the tap only
        // dismisses it. The gallery, camera switch and delete actions are refused while a clip is
        // recording.
        if (v == mGalleryBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                if (!isRecording)
                    startActivity(new Intent(this, MediaActivity.class));
            }
        }
        if (v == mSwitchCameraBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                if (!isRecording)
                    mKSYRecordKit.switchCamera();
            }
        }
        if (v == mBackBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                finish();
            }
        }
        if (v == mRecordBtn) {
            // The countdown flow applies only before anything has been recorded. The first tap
            // shows the cover and starts the countdown, and a second tap during it cancels and
            // restores the hidden controls.
            if (viewPoint != null && countdown_tips != null && totalTime == 0 && !isRecording) {
                if (!viewRecording) {
                    frameCover.setVisibility(View.VISIBLE);
                    textAgree.setText(viewPoint);
                    imageSetting.setVisibility(View.GONE);
                    mSwitchCameraBtn.setVisibility(View.GONE);
                    mGalleryBtn.setVisibility(View.GONE);
                    mSwitchBeautyBtn.setEnabled(false);
                    countdown_tips.onTimerStart();
                    viewRecording = true;
                } else {
                    countdown_tips.onTimerStop();
                    viewRecording = false;
                    imageSetting.setVisibility(View.VISIBLE);
                    mSwitchCameraBtn.setVisibility(View.VISIBLE);
                    mGalleryBtn.setVisibility(View.VISIBLE);
                    mSwitchBeautyBtn.setEnabled(true);
                    // The selected and hovered states are cleared after 200 ms rather than at
                    // once, leaving the button's pressed drawable time to settle.
                    mRecordBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecordBtn.setSelected(false);
                            mRecordBtn.setHovered(false);
                        }
                    }, 200);
                }
            } else {
                if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                    controlPopupwindow.dismiss();
                } else {
                    if (mKSYRecordKit != null) {
                        // Outside the countdown flow, the button toggles: when not recording it
                        // opens a new clip, and when recording it stops the Timer and closes the
                        // clip without merging. The kit's stop event then banks the time.
                        if (!isRecording) {
                            synchronized (this) {
                                if (!isRecording) {
                                    startRecord();
                                }
                            }
                        } else {
                            // 暂停
                            isRecording = false;
                            viewRecording = false;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            stopRecord(false);
                        }
                    } else {
                        showErrAlertDialog("录制流程初始化失败");
                        mRecordBtn.setEnabled(true);
                    }
                }

            }
            // The button is re-enabled after every record-button tap, which undoes the disable at
            // the top of stopRecord for the pause path.
            mRecordBtn.setEnabled(true);
        }
        if (v == mDeleteBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                if (!isRecording)
                    deletePart();
            }
        }
        if (v == mCompleteBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                // Merging is allowed only after the minimum length has been reached and while no
                // clip is open.
                if (isNext) { // 已经达到最短录制时间，才可以合并视频
                    if (!isRecording) {
                        stopRecord(true);
                        isRecording = false;
                        viewRecording = false;
                    }
                }
            }
        }
        if (v == imageSetting) {

            // The popup is created lazily on first use and reused. It receives the current
            // countdown object and this activity as its listener.
            if (controlPopupwindow == null) {
                controlPopupwindow = new ControlPopupwindow(this, mKSYRecordKit);
                controlPopupwindow.setCountDownTips(countdown_tips);
                controlPopupwindow.setControlRecordListener(this);
            }
            if (controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                if (viewPoint != null) {
                    controlPopupwindow.settCountSwitchEnable(false);
                }
                controlPopupwindow.showAsDropDown(imageSetting);
            }
        }
        if (v == mSwitchBeautyBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                // Turning beauty off swaps the current filter for null. Turning it on runs
                // openBeauty, which creates a new filter and records it in lastFilter.
                if (isBeauty) {
                    isBeauty = false;
                    mSwitchBeautyBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_beauty));
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, null);
                } else {
                    isBeauty = true;
                    mSwitchBeautyBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_beauty_select));
                    openBeauty();
                }
            }
        }
    }

    @Override
    public void callBackState(RecorderInterface.ReturnCode mReturnCode) {
        // These codes come through the recorder interface rather than the kit listeners. Start
        // runs startRecord, stop banks the clip through handleRecordStop and PAUSE, and cancel or
        // record errors send CANCLE so nothing is banked.
        switch (mReturnCode) {
            case SUCCESS_CAMERA_ININT:
                isCamera = true;
                break;
            case SUCCESS_RECORD_ININT:
                isRecord = true;
                break;
            case SUCCESS_RECORD_START:
                startRecord();
                handleRecordStart();
                mRecordBtn.setHovered(true);
                break;
            case SUCCESS_RECORD_STOP:
                isRecording = false;
                viewRecording = false;
                mRecordBtn.setHovered(false);
                mRecordBtn.setSelected(false);
                imageSetting.setVisibility(View.VISIBLE);
                mSwitchCameraBtn.setVisibility(View.VISIBLE);
                handleRecordStop();
                // handleRecordStop has already queued a PAUSE. Removing PAUSE before sending it
                // again leaves exactly one PAUSE in the queue, so the clip's time is added once.
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(PAUSE);
                mHandler.sendEmptyMessage(PAUSE);
                break;
            case SUCCESS_RECORD_CANCLE:
                isRecording = false;
                viewRecording = false;
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(CANCLE);
                mHandler.sendEmptyMessage(CANCLE);
                break;
            case SUCCESS_FLASHLIGHT_CLOSE:
                // switch_light is set the first time switchLight runs. Until then these flash
                // results change no view.
                if (switch_light != null) {
                    switch_light.setActivated(false);
                    switch_light.setSelected(true);
                }
                break;
            case SUCCESS_FLASHLIGHT_OPEN:
                if (switch_light != null) {
                    switch_light.setActivated(true);
                    switch_light.setSelected(true);
                }
                break;
            case ERR_CAMERA_OPEN:
                showErrAlertDialog("相机打开失败,请检查是否赋予了权限！");
                break;
            case ERR_CAMERA_STATR_PREVIEW:
                showErrAlertDialog("开启相机预览失败！");
                break;
            case ERR_CAMERA_PARAMS:
                showErrAlertDialog("设置相机参数失败！");
                break;
            case ERR_RECORD_ININT:
                showErrAlertDialog("录制初始化失败!");
                mRecordBtn.setEnabled(true);
                isRecording = false;
                viewRecording = false;
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(CANCLE);
                mHandler.sendEmptyMessage(CANCLE);
                break;
            case ERR_RECORD_PARAMS:
                showErrAlertDialog("设置录制参数失败！");
                mRecordBtn.setEnabled(true);
                isRecording = false;
                viewRecording = false;
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(CANCLE);
                mHandler.sendEmptyMessage(CANCLE);
                break;
            case ERR_FLASHLIGHT_OPEN:
                showErrAlertDialog("打开闪光灯失败!");
                break;
            case ERR_FLASHLIGHT_CLOSE:
                showErrAlertDialog("关闭闪光灯失败!");
                break;
            case ERR_RECORD_START:
                showErrAlertDialog("开启录制失败!");
                mRecordBtn.setEnabled(true);
                isRecording = false;
                viewRecording = false;
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(CANCLE);
                mHandler.sendEmptyMessage(CANCLE);
                break;
            default:
                break;
        }


    }

    /**
     * 监听录制日志回调
     */
    private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            LogUtils.e("***onLogEvent : " + singleLogContent.toString());
        }
    };

    /**
     * 录制停止更新UI
     */
    private void handleRecordStop() {
        // The open clip is stamped with its end time and appended. Its start time came from the
        // Timer thread's first tick, and deletePart later reads its duration.
        if (clip != null && clipList != null) {
            clip.setEndTime(System.currentTimeMillis());
            clipList.add(clip);
        }
        mRecordBtn.setEnabled(true);
        mRecordBtn.setSelected(false);
        mRecordBtn.setHovered(false);
        // This timestamp must be set before PAUSE is handled, because the PAUSE case computes the
        // clip length as startPausedTime minus startRecordTime.
        startPausedTime = System.currentTimeMillis();
        mCompleteBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mCompleteBtn.setEnabled(true);
        mDeleteBtn.setEnabled(true);
        mSwitchBeautyBtn.setEnabled(true);
        mSwitchCameraBtn.setEnabled(true);
        imageSetting.setVisibility(View.VISIBLE);
        mSwitchCameraBtn.setVisibility(View.VISIBLE);
        mHandler.removeMessages(RECORDING);
        mHandler.removeMessages(PAUSE);
        mHandler.sendEmptyMessage(PAUSE);
    }

    /**
     * 录制开始时更新UI
     */
    private void handleRecordStart() {
        // While a clip records, the settings, camera switch and gallery controls are hidden,
        // complete and delete are disabled, and any half-done delete selection is cleared.
        mRecordBtn.setEnabled(true);
        mRecordBtn.setSelected(true);
        mRecordBtn.setHovered(false);
        imageSetting.setVisibility(View.GONE);
        mSwitchCameraBtn.setVisibility(View.GONE);
        mGalleryBtn.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mCompleteBtn.setVisibility(View.VISIBLE);
        mSwitchBeautyBtn.setEnabled(false);
        mSwitchCameraBtn.setEnabled(false);
        mCompleteBtn.setEnabled(false);
        mCompleteBtn.setActivated(false);
        mDeleteBtn.setEnabled(false);
        mDeleteBtn.setActivated(false);
        isSelected = false;
    }

    /**
     * 开启录制
     */
    private void startRecord() {
        // Each clip goes to its own timestamped file in the video folder. If the kit refuses the
        // file, isRecording stays false, no timer starts and the merge guard is left as it was.
        if (!isRecording) {
            String path = getFilePath();
            mRecordUrl = path + "/video/" + System.currentTimeMillis() + ".mp4";
            if (mKSYRecordKit.startRecord(mRecordUrl)) {
                isRecording = true;
                // A new clip re-arms the single-merge guard in the handler.
                isUserFinshVideo = false;
            }
        }
    }

    /**
     * 删除Part
     */
    private void deletePart() {
        try {
            // Deleting needs at least one file recorded by the kit. Otherwise the delete and
            // complete buttons are hidden.
            if (mKSYRecordKit != null && mKSYRecordKit.getRecordedFilesCount() >= 1) {
                if (!isSelected) {
                    isSelected = true;
                    mRecordTimelineView.selectLast();
                    mDeleteBtn.setActivated(true);
                    mDeleteBtn.setEnabled(true);
                } else {
                    isSelected = false;
                    mDeleteBtn.setActivated(false);
                    mRecordTimelineView.deleteLast();
                    // The removed clip's duration is subtracted before the minimum check. Example:
                    // 12000 ms banked minus a 4000 ms last clip leaves 8000 ms, which is below
                    // 10000, so complete is disabled.
                    totalTime -= clipList.getLast().getDuration();
                    if (totalTime < MIN_DURATION) {
                        isNext = false;
                        mCompleteBtn.setEnabled(false);
                        mCompleteBtn.setActivated(false);
                    }
                    clipList.removeLast();
                    // The timeline segment, the Clip entry and the kit's last file are removed
                    // together so the three stay in step.
                    mKSYRecordKit.deleteRecordFile(mKSYRecordKit.getLastRecordedFiles());
                    // With no clips left, the session returns to its initial state, so the next
                    // recording runs initiateRecording again and the gallery button reappears.
                    if (clipList.size() == 0) {
                        totalTime = 0;
                        isRecorded = false;
                        firstTime = 0;
                        totalPauseTime = 0;
                        startPausedTime = 0;
                        startRecordTime = 0;
                        mCompleteBtn.setVisibility(View.GONE);
                        mDeleteBtn.setVisibility(View.GONE);
                        mGalleryBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mDeleteBtn.setVisibility(View.GONE);
                mCompleteBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from the list or the kit is printed, and the method ends with whatever
            // state it had changed up to that point.
            e.printStackTrace();
        }
    }

    /**
     * This runs on the Timer thread. It clears the pause bookkeeping along with the totals so that
     * the first clip starts from zero.
     */
    private void initiateRecording() {
        isRecorded = true; // 确定已经录制
        firstTime = System.currentTimeMillis(); // 记录第一次的毫秒数
        totalTime = 0;
        totalPauseTime = 0;
        startPausedTime = 0;
        startRecordTime = 0;
    }

    /**
     * 控制设置页面:切换画面比例（9:16 与 1:1）。
     *
     * @param v
     */
    @Override
    public void switchRatio(View v) {
        // The popup closes on every call, but the ratio changes only while the kit has no recorded
        // files and no clip is open, so all clips in one merge share a ratio.
        if (controlPopupwindow != null && controlPopupwindow.isShowing())
            controlPopupwindow.dismiss();
        RadioButton radioButton = (RadioButton) v;
        if (mKSYRecordKit != null && mKSYRecordKit.getRecordedFilesCount() == 0 && !isRecording) {
            // Only 1:1 and 9:16 toggle here. When videoType is 16:9, neither branch runs and
            // nothing changes.
            if (videoType == VIDEO_SIZE_1_1) {
                videoType = VIDEO_SIZE_9_16;
                RecordActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//正方向显示
                mKSYRecordKit.setRotateDegrees(0);
                // 9:16 stretches the preview over the whole screen, targets 720x1280, and uses
                // transparent bars with white icons.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCameraPreviewView.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                mCameraPreviewView.setLayoutParams(layoutParams);
                isScreen = true;
                Drawable drawable = getResources().getDrawable(R.drawable.icon_full);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, drawable, null, null);
                radioButton.setText("9:16");
                mKSYRecordKit.setTargetResolution(720, 1280);
                mKSYRecordKit.setPreviewResolution(720, 1280);
                //统一UI
                mToolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mRecorderBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mRecordTimelineView.setColor(R.color.record_fill_progress, R.color.holo_red_dark, R.color.black_opacity_70pct, R.color.transparent);
                mRecordTimelineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                imageSetting.setImageResource(R.drawable.icon_record_setting_white);
                mSwitchCameraBtn.setImageResource(R.drawable.icon_alter);
                mBackBtn.setImageResource(R.drawable.icon_close_record_white);
                mGalleryBtn.setImageResource(R.drawable.icon_import_white);
            } else if (videoType == VIDEO_SIZE_9_16) {
                videoType = VIDEO_SIZE_1_1;
                RecordActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//正方向显示
                mKSYRecordKit.setRotateDegrees(0);
                isScreen = false;
                // 1:1 makes the preview a square screenWidth wide, pushed down by a 70 dp top
                // margin. It targets 720x720 and switches to white bars with dark icons.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCameraPreviewView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                layoutParams.setMargins(0, Utils.dip2px(this, 70f), 0, 0);
                mCameraPreviewView.setLayoutParams(layoutParams);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_1_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, drawable, null, null);
                radioButton.setText("1:1");
                mKSYRecordKit.setTargetResolution(720, 720);
                mKSYRecordKit.setPreviewResolution(720, 720);
                //统一UI
                mToolBar.setBackgroundColor(getResources().getColor(android.R.color.white));
                mRecorderBar.setBackgroundColor(getResources().getColor(android.R.color.white));
                mRecordTimelineView.setBackgroundColor(getResources().getColor(R.color.editor_overlay_line));
                mRecordTimelineView.setColor(R.color.record_fill_progress, R.color.holo_red_dark, R.color.black_opacity_70pct, R.color.editor_overlay_line);
                imageSetting.setImageResource(R.drawable.icon_imgesetting);
                mSwitchCameraBtn.setImageResource(R.drawable.icon_alter_select);
                mBackBtn.setImageResource(R.drawable.icon_close_record_black);
                mGalleryBtn.setImageResource(R.drawable.icon_import_black);
            }
        }
    }


    /**
     * The countdown object calls these methods when its count ends, when it is told to stop, and
     * when views should be hidden.
     */
    CountDownTips.OnCountDownRecordListener onCountDownRecordListener = new CountDownTips.OnCountDownRecordListener() {

        @Override
        public void onRecordStart() {
            if (controlPopupwindow != null && controlPopupwindow.isShowing())
                controlPopupwindow.dismiss();
            // When the countdown finishes, the cover is removed and a clip starts. The oneHandler
            // message sets isReachOneMinTime 2000 ms later.
            if (mKSYRecordKit != null) {
                if (!isRecording) {
                    if (viewPoint != null)
                        frameCover.setVisibility(View.GONE);
                    startRecord();
                    isReachOneMinTime = false;
                    oneHandler.sendEmptyMessageDelayed(0, 2000);

                }
            } else {
                // 录制初始化失败
                showErrAlertDialog("录制初始化失败");
            }

        }

        @Override
        public void onRecordStop() {
            // When the popup is showing, this call only dismisses it and any open clip keeps
            // recording.
            if (controlPopupwindow != null && controlPopupwindow.isShowing())
                controlPopupwindow.dismiss();
            else {
                if (isRecording) {
                    isRecording = false;
                    viewRecording = false;
                    stopRecord(false);
                }
            }
        }

        @Override
        public void hiddenView() {
            if (controlPopupwindow != null && controlPopupwindow.isShowing())
                controlPopupwindow.dismiss();
        }

    };

    /**
     * 控制录制页面:打开关闭闪光灯
     *
     * @param v
     */
    @Override
    public void switchLight(View v) {
        // The tapped button is kept so callBackState can update its state. The torch state is
        // tracked only by mIsFlashOpened, which starts false.
        switch_light = (RadioButton) v;
        if (mIsFlashOpened) {
            mKSYRecordKit.toggleTorch(false);
            mIsFlashOpened = false;
        } else {
            mKSYRecordKit.toggleTorch(true);
            mIsFlashOpened = true;
        }
    }

    /**
     * 显示错误弹出框
     *
     * @param message
     */
    private void showErrAlertDialog(String message) {
        // A single dialog is built on first use and reused. Each call replaces its message, and
        // the button simply closes it.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create();
        }
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * 获取开发者设置的缓存路径
     *
     * @return
     */
    public String getFilePath() {
        // The base folder is picked in order. With external storage mounted, the overridden
        // getExternalCacheDir is used first. If that returns null, a cache folder on the external
        // storage root is tried, then one under the data directory. Each chosen folder gets video,
        // filter and temp subfolders, and null is returned only when no folder could be created.
        String fileUrl = null;
        //sd卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //当前app的缓存路径
            if (getExternalCacheDir() != null) {
                fileUrl = getExternalCacheDir().getPath();
            }
            else {
                // This path is reached when getExternalCacheDir returned null, which happens only
                // when its mkdirs call failed.
                File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "com.example.cloudvideo"), "cache");
                if (dataDir != null) {
                    if (!dataDir.exists()) {
                        // When the external-root folder cannot be created either, the same cache
                        // layout is tried under Environment.getDataDirectory.
                        if (!dataDir.mkdirs()) {
                            // 手机自带
                            File appCacheDir = new File(new File(Environment.getDataDirectory().getPath(), "com.example.cloudvideo"), "cache");
                            if (appCacheDir != null) {
                                if (!appCacheDir.exists()) {
                                    if (!appCacheDir.mkdirs()) {
                                        com.lorlanor.util.LogUtils.e("Unable to create external cache directory");
                                        return fileUrl;
                                    }
                                    fileUrl = appCacheDir.getPath();
                                }
                                if (appCacheDir.exists()) {
                                    fileUrl = appCacheDir.getPath();
                                    try {
                                        File fileVideo = new File(appCacheDir, "video");
                                        if (fileVideo != null && !fileVideo.exists()) {
                                            fileVideo.mkdirs();
                                        }
                                        File fileFilter = new File(appCacheDir, "filter");
                                        if (fileFilter != null && !fileFilter.exists()) {
                                            fileFilter.mkdirs();
                                        }
                                        File fileTemp = new File(appCacheDir, "temp");
                                        if (fileTemp != null && !fileTemp.exists()) {
                                            fileTemp.mkdirs();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        com.lorlanor.util.LogUtils.e("Unable to create external video filter temp directory");
                                    }
                                }
                            }
                        } else
                            fileUrl = dataDir.getPath();
                    }
                    // Reached when dataDir existed already or was just created, so its path
                    // replaces anything set above. When its creation failed, this check is false
                    // and the internal path chosen above is kept.
                    if (dataDir.exists()) {
                        fileUrl = dataDir.getPath();
                        try {
                            File fileVideo = new File(dataDir, "video");
                            if (fileVideo != null && !fileVideo.exists()) {
                                fileVideo.mkdirs();
                            }
                            File fileFilter = new File(dataDir, "filter");
                            if (fileFilter != null && !fileFilter.exists()) {
                                fileFilter.mkdirs();
                            }
                            File fileTemp = new File(dataDir, "temp");
                            if (fileTemp != null && !fileTemp.exists()) {
                                fileTemp.mkdirs();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.lorlanor.util.LogUtils.e("Unable to create external video filter temp directory");
                        }
                    }
                }else{
                    // 手机自带
                    File appCacheDir = new File(new File(Environment.getDataDirectory().getPath(), "com.example.cloudvideo"), "cache");
                    if (appCacheDir != null) {
                        if (!appCacheDir.exists()) {
                            if (!appCacheDir.mkdirs()) {
                                com.lorlanor.util.LogUtils.e("Unable to create external cache directory");
                                return fileUrl;
                            }
                            fileUrl = appCacheDir.getPath();
                        }
                        if (appCacheDir.exists()) {
                            try {
                                File fileVideo = new File(appCacheDir, "video");
                                if (fileVideo != null && !fileVideo.exists()) {
                                    fileVideo.mkdirs();
                                }
                                File fileFilter = new File(appCacheDir, "filter");
                                if (fileFilter != null && !fileFilter.exists()) {
                                    fileFilter.mkdirs();
                                }
                                File fileTemp = new File(appCacheDir, "temp");
                                if (fileTemp != null && !fileTemp.exists()) {
                                    fileTemp.mkdirs();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                com.lorlanor.util.LogUtils.e("Unable to create external video filter temp directory");
                            }
                        }
                    }
                }
            }
        }
        // 手机自带
        else {
            // Without mounted external storage, only the data-directory cache is tried.
            File appCacheDir = new File(new File(Environment.getDataDirectory().getPath(), "com.example.cloudvideo"), "cache");
            if (appCacheDir != null) {
                if (!appCacheDir.exists()) {
                    if (!appCacheDir.mkdirs()) {
                        com.lorlanor.util.LogUtils.e("Unable to create external cache directory");
                        return fileUrl;
                    }
                    fileUrl = appCacheDir.getPath();
                }
                if (appCacheDir.exists()) {
                    fileUrl = appCacheDir.getPath();
                    try {
                        File fileVideo = new File(appCacheDir, "video");
                        if (fileVideo != null && !fileVideo.exists()) {
                            fileVideo.mkdirs();
                        }
                        File fileFilter = new File(appCacheDir, "filter");
                        if (fileFilter != null && !fileFilter.exists()) {
                            fileFilter.mkdirs();
                        }
                        File fileTemp = new File(appCacheDir, "temp");
                        if (fileTemp != null && !fileTemp.exists()) {
                            fileTemp.mkdirs();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.lorlanor.util.LogUtils.e("Unable to create external video filter temp directory");
                    }
                }
            }
        }
        return fileUrl;
    }

    @Override
    public File getExternalCacheDir() {
        // This overrides the Context method and builds Android/data/<package>/cache under the
        // external storage root by hand. It returns null only when mkdirs returns false. If mkdirs
        // throws, the error is logged and the folder is returned even if it does not exist.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, "com.example.cloudvideo"), "cache");
        if (!appCacheDir.exists()) {
            try {
                if (!appCacheDir.mkdirs()) {
                    com.lorlanor.util.LogUtils.e("Unable to create external cache directory");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.lorlanor.util.LogUtils.e("Can't create \".video\" file in application external cache directory");
            }
        }
        if (appCacheDir.exists()) {
            try {
                // The video subfolder matters because startRecord and stopRecord write every clip
                // and merged file into it.
                File fileVideo = new File(appCacheDir, "video");
                if (fileVideo != null && !fileVideo.exists()) {
                    fileVideo.mkdirs();
                }
                File fileFilter = new File(appCacheDir, "filter");
                if (fileFilter != null && !fileFilter.exists()) {
                    fileFilter.mkdirs();
                }
                File fileTemp = new File(appCacheDir, "temp");
                if (fileTemp != null && !fileTemp.exists()) {
                    fileTemp.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.lorlanor.util.LogUtils.e("Unable to create external video filter temp directory");
            }
        }
        return appCacheDir;
    }

    @Override
    protected void onDestroy() {
        // Teardown detaches the orientation callback, drops pending delayed restarts, and releases
        // the kit before the Timer is cancelled, so no tick runs after release.
        isCamera = false;
        if (orientationDetector != null)
            orientationDetector.setOrientationChangedListener(null);

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        mKSYRecordKit.setOnLogEventListener(null);
        mKSYRecordKit.release();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timer = null;
        }
        super.onDestroy();
        // Removes the activity from the CommonUtils registry it joined in onCreate.
        CommonUtils.getInstance().remove(this);
    }

    private void initViews() {

        // Every call looks up the views again and rewires the click listeners, because
        // onConfigurationChanged replaces the whole layout.
        LogUtils.e("is___" + CloudVideoApplication.isKsyAuth);
        mChronometer = (Chronometer) findViewById(android.support.v4.R.id.chronometer);
        mCameraPreviewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        frameCover = (FrameLayout) findViewById(R.id.frameCover);
        imageSetting = (ImageView) findViewById(R.id.imageSetting);
        imageSetting.setOnClickListener(this);
        mSwitchBeautyBtn = (ImageView) findViewById(R.id.switch_beauty);
        mSwitchBeautyBtn.setOnClickListener(this);
        mSwitchCameraBtn = (ImageView) findViewById(R.id.switch_camera);
        mSwitchCameraBtn.setOnClickListener(this);
        mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(this);
        mDeleteBtn = (ImageView) findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mCompleteBtn = (ImageView) findViewById(R.id.complete_btn);
        mCompleteBtn.setOnClickListener(this);
        tvCountTips = (TextView) findViewById(R.id.TextView_countdownTips);
        // The countdown shows its count in the tips text and receives the camera-switch and
        // complete buttons along with onCountDownRecordListener, which starts and stops clips for
        // it.
        countdown_tips = new CountDownTips((TextView) findViewById(R.id.TextView_countdownTips), null, mSwitchCameraBtn, mCompleteBtn,
                this, onCountDownRecordListener);
        mRecordTimeTxt = (TextView) findViewById(R.id.record_time);
        textAgree = (TextView) findViewById(R.id.textAgree);
        mGalleryBtn = (ImageView) findViewById(R.id.icon_default);
        mToolBar = (RelativeLayout) findViewById(R.id.tools_bar);
        mRecorderBar = (RelativeLayout) findViewById(R.id.record_layout);
        mFilterTxt = (TextView) findViewById(R.id.filter_txt);
        mFilterTxt.setVisibility(View.GONE);
        mGalleryBtn.setOnClickListener(this);
        mRecordTimelineView = (RecordTimelineView) findViewById(R.id.recordTimelineView);
        mRecordTimelineView.setColor(R.color.record_fill_progress,
                R.color.holo_red_dark,
                R.color.black_opacity_70pct,
                R.color.transparent
        );
        // Recording setup is tied to view setup, so every initViews call also rebuilds the config
        // and the kit.
        initCameraView();

    }

    /**
     * A new config is created by each initCameraView call, and inintRecord reads it right
     * afterwards.
     */
    private ShortVideoConfig shortVideoConfig;

    private void initCameraView() {
        shortVideoConfig = new ShortVideoConfig();
        mRecordTimelineView.setMaxDuration(MAX_DURATION);
        mRecordTimelineView.setMinDuration(MIN_DURATION);
        // 进度条、底部功能按钮布局
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) mRecorderBar.getLayoutParams();
        // The bottom bar takes the space left below a square preview, minus a 66 dp offset.
        // Example: on a 1080x1920 screen where Utils.dip2px gives 198, the height is 1920 - 1080 -
        // 198 = 642 px. In any other requested orientation the same value becomes the width.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            int scaleHeight = screenHeight - screenWidth - Utils.dip2px(this, 66f);
            bottomLp.height = scaleHeight;
        } else {
            int scaleHeight = screenHeight - screenWidth - Utils.dip2px(this, 66f);
            bottomLp.width = scaleHeight;
        }
        mRecorderBar.setLayoutParams(bottomLp);
        mRecorderBar.invalidate();
        // 初始化录制参数
        inintRecord();
    }
}
