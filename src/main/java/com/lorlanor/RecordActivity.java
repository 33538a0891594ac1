/*
 * Runs a camera screen that records a video as several clips and then hands the merged result to
 * the editor. CameraSurfaceView reports camera and recorder events through callBackState, which
 * creates the Recorder once the camera is ready and switches button states. While a clip runs, a
 * 10 ms Timer posts RECORDING messages to a main-thread Handler, which updates the clock and
 * timeline and forces STOP at the maximum length. totalTime adds each finished clip's length on
 * PAUSE and loses it again when the last clip is deleted. Finishing shows a progress dialog fed by
 * the Recorder's callbacks until videoFilterEnd opens EditorActivity.
 */
package com.lorlanor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.videoimport.MediaActivity;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.lorlanor.config.OrientationDetector;
import com.lorlanor.config.StateCallBackListener;
import com.lorlanor.config.VideoParam;
import com.lorlanor.coutdown.CountDownTips;
import com.lorlanor.popupwindown.ControlPopupwindow;
import com.lorlanor.record.Recorder;
import com.lorlanor.util.LogUtils;
import com.lorlanor.util.Utils;
import com.lorlanor.view.CameraSurfaceView;
import com.lorlanor.view.RecordTimelineView;
import com.wuwang.aavt.examples.RecordRequestParams;
import com.wuwang.aavt.examples.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click handler, camera/recorder state listener, merge-progress listener and
 * settings-popup listener, so every callback below runs against the same fields.
 */
public class RecordActivity extends AppCompatActivity implements View.OnClickListener, StateCallBackListener, Recorder.VideoProgressCallBackListener, ControlPopupwindow.ControlRecordListener {


    /**
     * 设置按钮
     */
    private ImageView imageSetting;

    /**
     * 切换摄像头
     */
    private ImageView mSwitchCameraBtn;

    /**
     * Container that initCameraView adds the camera preview into.
     */
    private RelativeLayout rLayoutRecord;

    /**
     * 查看点框
     */
    private TextView textAgree;

    /*
     *查看点背景
     */
    private FrameLayout frameCover;

    /**
     * 美颜
     */
    private ImageView mSwitchBeautyBtn;

    /**
     * 返回键
     */
    private ImageView mBackBtn;

    /**
     * 录制按钮
     */
    private ImageView mRecordBtn;
    /**
     * 删除按钮
     */
    private ImageView mDeleteBtn;
    /**
     * 完成按钮
     */
    private ImageView mCompleteBtn;

    /**
     * 进度条
     */
    private RecordTimelineView mRecordTimelineView;


    /**
     * 录制时间栏
     */
    private TextView mRecordTimeTxt;
    /**
     * The same view that CountDownTips writes into; it is rotated with the controls only when
     * viewPoint is set.
     */
    private TextView tvCountTips;

    /**
     * 相册按钮
     */
    private ImageView mGalleryBtn;

    /**
     * 滤镜文字
     */
    private TextView mFilterTxt;

    //工具栏
    private RelativeLayout mToolBar;

    //录制Bar
    private RelativeLayout mRecorderBar;

    /**
     * 相机
     */
    private CameraSurfaceView cameraView;

    /**
     * record
     */
    private Recorder recorder;

    /**
     * 已录制总时长
     */
    private volatile long totalTime = 0;

    /**
     * 是否打开摄像头
     */
    private boolean isCamera = false;

    /**
     * 是否初始化录制设备
     */
    private boolean isRecordInit = false;

    /**
     * 是否已经开始录制
     */
    private boolean isRecording = false;

    /**
     * 是否第一次开始录制
     */
    private boolean isRecorded = false;


    //开始录制2秒后才允许停止
    private boolean isReachOneMinTime = false;


    /**
     * 控制主线程
     */
    private static Handler mHandler;

    /**
     * 错误提示框
     */
    private AlertDialog alertDialog;

    private Thread thread;

    /**
     * 标记录制已达到最短时长
     */
    private static Handler oneHandler;

    /**
     * 屏幕宽
     */
    private int screenWidth;
    /**
     * 回调手机角度
     */
    private int currentOrientation;

    /**
     * Built lazily by showProgressDialog and set back to null in videoFilterEnd, so the next merge
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Enabled in onResume and disabled in onPause; its last reading also feeds getPictureRotation.
     */
    private OrientationDetector orientationDetector;

    /**
     * Ticker for the running clip, created by startRecord and cancelled by the PAUSE, STOP and
     * CANCLE messages, by a manual stop and in onDestroy.
     */
    private Timer timer;
    /**
     * Body of the ticker, rebuilt by initTask for each clip.
     */
    private TimerTask timerTask;
    /**
     * Written by the timer task as "still under the maximum length" and set true on
     * SUCCESS_RECORD_ININT.
     */
    private boolean isRecord;
    /**
     * True while the viewpoint countdown runs; a second record tap during the countdown cancels
     * it.
     */
    private boolean viewRecording;
    /**
     * Reset to false each time the progress dialog is shown and set true only by its cancel
     * listener.
     */
    private boolean userFinshVideo;

    /*
    布置点分享文字
     */
    private String viewPoint;

    /*
    设置
     */
    private ControlPopupwindow controlPopupwindow;
    // The popup reads the camera facing from a record kit; this screen films through CameraSurfaceView.
    private KSYRecordKit facingKit;
    /**
     * Flash toggle remembered by switchLight so the flash success callbacks can update it; it
     * stays null until the toggle is used.
     */
    private RadioButton switch_light;
    /**
     * Countdown controller; it reports record start and stop back through
     * onCountDownRecordListener.
     */
    private CountDownTips countdown_tips;

    /**
     * True in full-screen mode (video type 34) and false in 1:1 mode (type 17); the controls
     * rotate with the device only while it is true.
     */
    private boolean isScreen = true; //全屏
    /**
     * Two-step delete: the first delete tap sets this and highlights the last clip, and the second
     * tap removes that clip.
     */
    private boolean isSelected = false;
    /**
     * Only flips the button icon here; the value is passed to the editor as "isBeauty".
     */
    private boolean isBeauty = true;
    /**
     * True once the recorded length reaches the minimum; it gates the complete button.
     */
    private boolean isNext = false;

    /**
     * Used together with screenWidth to size the bottom record bar.
     */
    private int screenHeight;


    private RelativeLayout.LayoutParams timeLineParams;
    /**
     * Handler message codes: RECORDING is a timer tick, PAUSE follows a stopped clip, STOP ends
     * the session and starts the merge, and CANCLE follows a cancelled clip.
     */
    private static final int RECORDING = 0x11;
    private static final int PAUSE = 0x22;
    private static final int STOP = 0x33;
    private static final int CANCLE = 0x44;


    /**
     * Set by initiateRecording and copied into videoParam.setStartTime; deletePart clears it again
     * once no clips remain.
     */
    private long firstTime = 0;//第一次开始录制开始时间
    private long totalPauseTime = 0;//暂停总时间
    /**
     * Stamped by the PAUSE and CANCLE messages.
     */
    private long startPausedTime = 0;//开始暂停时间
    /**
     * Zero means no clip is being timed; the timer task stamps it on its first tick, and PAUSE,
     * STOP and CANCLE clear it.
     */
    private long startRecordTime = 0;//开始录制时间


    private long oneTotalPausedTime = 0;//单个暂停总时间
    private long oneTotalRecordTime = 0;//单个录制总时间

    /**
     * Elapsed milliseconds of the current clip, recomputed on every RECORDING tick.
     */
    private long proLineTime = 0;

    /**
     * Shared with the camera view and the Recorder; supplies the minimum and maximum lengths, the
     * camera id and the video type.
     */
    private VideoParam videoParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record);
        // Registers this screen with CommonUtils; onDestroy removes it again.
        CommonUtils.getInstance().addRecordActivity(this);
        if (getIntent().getExtras() != null) {
            // When the starter passes a viewpoint text, the record button goes through a countdown
            // with a text overlay instead of starting at once.
            viewPoint = getIntent().getExtras().getString("viewPoint", null);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The handlers are created before initViews builds the camera view, so callBackState can
        // already post to mHandler when the camera reports in.
        initOritationDetector();
        initHandler();
        initViews();
        addListener();
    }


    private void initViews() {
        rLayoutRecord = (RelativeLayout) findViewById(R.id.rLayoutRecord);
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
        // onCountDownRecordListener is a field initializer, so it is already non-null here.
        // CountDownTips also receives the camera-switch and complete buttons.
        countdown_tips = new CountDownTips((TextView) findViewById(R.id.TextView_countdownTips), null, mSwitchCameraBtn, mCompleteBtn, this, onCountDownRecordListener);
        mRecordTimeTxt = (TextView) findViewById(R.id.record_time);
        textAgree = (TextView) findViewById(R.id.textAgree);
        mGalleryBtn = (ImageView) findViewById(R.id.icon_default);
        mToolBar = (RelativeLayout) findViewById(R.id.tools_bar);
        mRecorderBar = (RelativeLayout) findViewById(R.id.record_layout);
        mFilterTxt = (TextView) findViewById(R.id.filter_txt);
        mFilterTxt.setVisibility(View.GONE);
        mGalleryBtn.setOnClickListener(this);
        mRecordTimelineView = (RecordTimelineView) findViewById(R.id.recordTimelineView);
        // Four color resources for the timeline; switchRatio changes only the last one,
        // transparent for full screen and the overlay line color for 1:1.
        mRecordTimelineView.setColor(R.color.record_fill_progress, R.color.holo_red_dark,
                R.color.black_opacity_70pct, R.color.transparent);
        // The camera view is built last, after the bottom bar it resizes has been looked up.
        initCameraView();
    }


    private void initCameraView() {
        videoParam = new VideoParam();
        // The timeline uses the same bounds the handler checks against, so the bar fills at the
        // moment STOP is forced.
        mRecordTimelineView.setMaxDuration(videoParam.getMaxVideoTime());
        mRecordTimelineView.setMinDuration(videoParam.getMinVideoTime());
        // The camera view reports camera readiness, recording states and errors to callBackState.
        cameraView = new CameraSurfaceView(RecordActivity.this, getWindowManager(), videoParam);
        cameraView.setStateCallBackListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cameraView.setLayoutParams(lp);
        rLayoutRecord.addView(cameraView);
        // The bar takes the height left under a square preview as wide as the screen, minus 66 dp.
        // For example, 1920 - 1080 - 198 gives 642 px if 66 dp converts to 198 px.
        int height = screenHeight - screenWidth - Utils.dip2px(this, 66);
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) mRecorderBar.getLayoutParams();
        bottomLp.height = height;
        mRecorderBar.setLayoutParams(bottomLp);
        mRecorderBar.invalidate();
    }

    private void initOritationDetector() {
        orientationDetector = new OrientationDetector(getApplicationContext());
        orientationDetector.setOrientationChangedListener(new OrientationDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged(int i) {
                // A reading of -1 is ignored and the current orientation is kept.
                if (i == -1) return;
                // Snaps only readings within 10° of a right angle: 95 becomes 90, while 45 falls
                // outside every band and returns, so the previous orientation stays and the
                // controls don't flicker near the diagonals.
                if ((i > 350 || i < 10)) { //0度
                    i = 0;
                } else if (i > 80 && i < 100) {  //90度
                    i = 90;
                } else if (i > 170 && i < 190) {  //180度
                    i = 180;
                } else if (i > 260 && i < 280) {  //270度
                    i = 270;
                } else {
                    return;  //保持上一个方向
                }
                // Animates only when the snapped angle actually changed and the screen is in
                // full-screen mode; in 1:1 mode currentOrientation is not updated either.
                if (currentOrientation != i && isScreen) {//改变view的方向
                    if (i == 90) {
                        // Device at 90 turns the controls by -90 and device at 270 turns them by
                        // +90, keeping them upright; returning to 0 or 180 animates back from
                        // whichever side currentOrientation was on.
                        startPropertyAnim(0f, -90f);
                    } else if (i == 270) {
                        startPropertyAnim(0f, 90f);
                    } else if (currentOrientation == 90) {
                        startPropertyAnim(-90f, 0f);
                    } else if (currentOrientation == 270) {
                        startPropertyAnim(90f, 0f);
                    }
                    currentOrientation = i;
                }
            }
        });
    }


    /**
     * Rotates the main controls together over 500 ms; the viewpoint text and countdown label join
     * only when viewPoint is set, and an existing settings popup gets the same angles.
     */
    private void startPropertyAnim(float start, float stop) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mSwitchBeautyBtn, "rotation",
                start, stop);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mGalleryBtn, "rotation",
                start, stop);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mRecordBtn, "rotation",
                start, stop);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(mRecordTimeTxt, "rotation",
                start, stop);
        AnimatorSet animatorSet = new AnimatorSet();
        if (viewPoint != null) {
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(textAgree, "rotation",
                    start, stop);
            ObjectAnimator anim6 = ObjectAnimator.ofFloat(tvCountTips, "rotation",
                    start, stop);
            animatorSet.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5).with(anim6);
        } else {
            animatorSet.play(anim1).with(anim2).with(anim3).with(anim4);
        }
        animatorSet.setDuration(500);
        animatorSet.start();
        if (controlPopupwindow != null) {
            controlPopupwindow.startPropertyAnim(start, stop);
        }
    }

    /**
     * mHandler is created on the main thread, so its callback runs on the UI thread; the Timer
     * thread only sends messages and never touches views itself.
     */
    public void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case RECORDING:
                        // totalTime counts only finished clips, so this catches the case where the
                        // earlier clips alone already fill the maximum.
                        if (totalTime >= videoParam.getMaxVideoTime()) {
                            recorder.stopRecord();
                            mHandler.removeMessages(RECORDING);
                            mHandler.removeMessages(PAUSE);
                            mHandler.removeMessages(STOP);
                            mHandler.sendEmptyMessage(STOP);
                        } else {
                            proLineTime = System.currentTimeMillis() - startRecordTime;
                            // The clock shows finished plus current time: totalTime 12500 and
                            // proLineTime 3700 give 16 s, shown as "00:16".
                            int time = (int) ((totalTime + proLineTime) / 1000);
                            int min = time / 60;
                            int sec = time % 60;
                            mRecordTimeTxt.setText(String.format("%1$02d:%2$02d", min, sec));
                            if (mRecordTimeTxt.getVisibility() != View.VISIBLE) {
                                mRecordTimeTxt.setVisibility(View.VISIBLE);
                            }
                            // The timeline is updated only once the current clip has a start
                            // stamp.
                            if (0 != startRecordTime) {
                                // The timeline gets only the current clip's length; clipComplete
                                // on PAUSE fixes that segment in place.
                                mRecordTimelineView.setDuration((int) proLineTime);
                                // Once finished plus current time reaches the maximum, the current
                                // length is added to totalTime, the recorder is stopped and a
                                // single STOP is queued after pending messages are cleared.
                                if (totalTime + proLineTime >= videoParam.getMaxVideoTime()) {
                                    LogUtils.e("proLineTime--" + proLineTime);
                                    totalTime += proLineTime;
                                    recorder.stopRecord();
                                    mHandler.removeMessages(RECORDING);
                                    mHandler.removeMessages(PAUSE);
                                    mHandler.removeMessages(STOP);
                                    mHandler.sendEmptyMessage(STOP);
                                } else if (totalTime + proLineTime >= videoParam.getMinVideoTime()) {
                                    isNext = true;
                                    mCompleteBtn.setVisibility(View.VISIBLE);
                                    mCompleteBtn.setEnabled(true);
                                    mCompleteBtn.setActivated(true);
                                }
                            }
                        }
                        break;
                    // Queued after the recorder reports SUCCESS_RECORD_STOP. The live estimate is
                    // replaced by the recorder's measured length of the last part, which is then
                    // added to totalTime.
                    case PAUSE:
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        if (null != timerTask) {
                            timerTask.cancel();
                            timer = null;
                        }
                        mRecordTimelineView.setDuration((int) recorder.getDeleteDuration(recorder.getPartCount() - 1));
                        mRecordTimelineView.clipComplete();
                        totalTime += recorder.getDeleteDuration(recorder.getPartCount() - 1);
                        mRecordTimeTxt.setVisibility(View.GONE);
                        // A clip whose measured length pushes the total to the maximum finishes
                        // the session at once; otherwise passing the minimum enables the complete
                        // button.
                        if (totalTime >= videoParam.getMaxVideoTime()) {
                            recorder.stopRecord();
                            mHandler.removeMessages(RECORDING);
                            mHandler.removeMessages(PAUSE);
                            mHandler.removeMessages(STOP);
                            mHandler.sendEmptyMessage(STOP);

                        } else if (totalTime >= videoParam.getMinVideoTime()) {
                            isNext = true;
                            mCompleteBtn.setVisibility(View.VISIBLE);
                            mCompleteBtn.setEnabled(true);
                            mCompleteBtn.setActivated(true);
                        }
                        startPausedTime = System.currentTimeMillis();
                        // Clearing the stamp makes the next clip's first tick take a fresh start
                        // time.
                        startRecordTime = 0;
                        proLineTime = 0;
                        break;
                    // Ends the session: the ticker and clip timing are reset, the progress dialog
                    // opens, and the recorder starts merging with progress reported to this
                    // activity.
                    case STOP:
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        if (null != timerTask) {
                            timerTask.cancel();
                            timer = null;
                        }
                        mRecordTimeTxt.setVisibility(View.GONE);
                        startRecordTime = 0;
                        proLineTime = 0;
                        isRecording = false;
                        viewRecording = false;
                        showProgressDialog();
                        recorder.setVideoProgressCallBackListener(RecordActivity.this);
                        recorder.endRecordNext();
                        break;
                    // A cancelled clip resets the timeline's live segment to 0 and adds nothing to
                    // totalTime.
                    case CANCLE:
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        if (null != timerTask) {
                            timerTask.cancel();
                            timer = null;
                        }
                        mRecordTimeTxt.setVisibility(View.GONE);
                        mRecordTimelineView.setDuration(0);

                        startPausedTime = System.currentTimeMillis();
                        startRecordTime = 0;
                        proLineTime = 0;
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run afterwards, which does
                // nothing here.
                return false;
            }
        });
        // Any message here opens the stop gate; a message is posted 2000 ms after each record
        // start, so stop taps in the first two seconds are ignored.
        oneHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                isReachOneMinTime = true;
                return false;
            }
        });
    }

    /**
     * Runs on the Timer thread every 10 ms while the camera is open and a clip is recording, and
     * only posts messages for the UI thread.
     */
    private void initTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isCamera && isRecording) {

                    // The first tick of the first clip in a session resets the session counters
                    // through initiateRecording.
                    if (!isRecorded) {
                        initiateRecording();
                    }
                    if (0 == startRecordTime) {
                        //记录本段开始录制时间
                        startRecordTime = System.currentTimeMillis();
                    }
                    // Clearing the pending RECORDING and PAUSE messages before sending keeps at
                    // most one tick queued, even though the ticker fires faster than the UI may
                    // drain it.
                    isRecord = totalTime < videoParam.getMaxVideoTime();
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
    protected void onResume() {
        super.onResume();
        // The detector is enabled only when the device can report orientation at all.
        if (orientationDetector != null && orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
        // A clip running when the screen leaves the foreground is cancelled rather than kept, and
        // any running countdown is stopped.
        if (isRecording) {
            recorder.cancleRecord();
        }
        if(countdown_tips!=null){
            countdown_tips.onTimerStop();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch checks the clicked view on its own, so exactly one of them matches per tap.
        if (view == mGalleryBtn && !isRecording) {
            startActivity(new Intent(this, MediaActivity.class));
        }
        if (view == mSwitchCameraBtn) {
            // While the settings popup is open, a tap on this control only closes the popup; the
            // delete, complete and record buttons follow the same rule.
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else if (!isRecording) {
                cameraView.switchCamera();
            }
        }
        if (view == mBackBtn) {
            finish();
        }

        if (view == mRecordBtn) {
            // Viewpoint mode applies only before any footage exists and while idle. The first tap
            // shows the overlay, hides the setup controls and starts the countdown; a second tap
            // cancels it and restores them.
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
                    // The record button's selected and hovered looks are cleared 200 ms later
                    // instead of at once.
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
                    // recorder exists only after the camera reports SUCCESS_CAMERA_ININT, so a tap
                    // before that shows the error dialog.
                    if (isCamera && recorder != null) {
                        if (!isRecording) {
                            // isRecording turns true only later, in the SUCCESS_RECORD_START
                            // callback, so the button is disabled and the check repeated under the
                            // lock to keep repeated taps from starting twice; handleRecordStart
                            // enables the button again.
                            synchronized (this) {
                                if (!isRecording) {
                                    mRecordBtn.setEnabled(false);
                                    LogUtils.e("recordRotation--" + getPictureRotation() + "totalTime--" + totalTime);
                                    recorder.startRecord(getPictureRotation());
                                    isReachOneMinTime = false;
                                    oneHandler.sendEmptyMessageDelayed(0, 2000);
                                }
                            }
                        } else if (isReachOneMinTime) {
                            isRecording = false;
                            viewRecording = false;
                            if (null != timer) {
                                timer.cancel();
                                timer = null;
                            }
                            recorder.stopRecord();
                        }
                    } else {
                        showErrAlertDialog("录制流程初始化失败");
                        mRecordBtn.setEnabled(true);
                    }
                }
            }
        }

        if (view == mDeleteBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else if (!isRecording) {
                // Deleting is possible only between clips.
                deletePart();
            }
        }
        if (view == mCompleteBtn) {
            if (controlPopupwindow != null && controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else if (isNext && !isRecording) {
                showProgressDialog();
                recorder.setVideoProgressCallBackListener(this);
                recorder.endRecordNext();
                isRecording = false;
                viewRecording = false;
            }
        }

        if (view == imageSetting) {
            // The popup is built on first use, with a record kit it reads the camera facing from,
            // and is wired to the countdown and to this listener.
            if(controlPopupwindow==null){
                controlPopupwindow = new ControlPopupwindow(this, facingKit = new KSYRecordKit(this));
                controlPopupwindow.setCountDownTips(countdown_tips);
                controlPopupwindow.setControlRecordListener(this);
            }
            if (controlPopupwindow.isShowing()) {
                controlPopupwindow.dismiss();
            } else {
                if (viewPoint != null) {
                    // In viewpoint mode the popup's countdown switch is disabled, because record
                    // taps already drive the countdown there.
                    controlPopupwindow.settCountSwitchEnable(false);
                }
                // The facing is refreshed from videoParam every time the popup opens, so it
                // follows camera switches made since it was built.
                facingKit.setCameraFacing(videoParam.getCameraId() == VideoParam.CAMERA_BACK_ID
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
                controlPopupwindow.showAsDropDown(imageSetting);
            }
        }

        if (view == mSwitchBeautyBtn) {
            if (isBeauty) {
                isBeauty = false;
                mSwitchBeautyBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_beauty));
            } else {
                isBeauty = true;
                mSwitchBeautyBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_beauty_select));
            }
        }

    }

    private void handleRecordStop() {
        mCompleteBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mCompleteBtn.setEnabled(true);
        mDeleteBtn.setEnabled(true);
        mSwitchBeautyBtn.setEnabled(true);
        mSwitchCameraBtn.setEnabled(true);
        // Flash is toggled only when the light mode is OPEN and the back camera is active, the
        // same camera condition switchLight uses.
        if (videoParam.getLightMode() == RecorderInterface.RecorderSwitch.OPEN && videoParam.getCameraId() == VideoParam.CAMERA_BACK_ID) {
            cameraView.switchFlashLight();
        }
    }

    /**
     * Enables the record button that onClick disabled. The setup controls are hidden; delete and
     * complete are shown but disabled while the clip runs, and any pending delete selection is
     * dropped.
     */
    private void handleRecordStart() {
        mRecordBtn.setEnabled(true);
        mRecordBtn.setActivated(true);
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

    private void deletePart() {
        // With no parts left there is nothing to delete, and both buttons are hidden.
        if (recorder.getPartCount() > 0) {
            if (!isSelected) {
                isSelected = true;
                mRecordTimelineView.selectLast();
                mDeleteBtn.setActivated(true);
                mDeleteBtn.setEnabled(true);
            } else {
                isSelected = false;
                mDeleteBtn.setActivated(false);
                mRecordTimelineView.deleteLast();
                // The length is read before recorder.deletePart, while the last index still points
                // to the part being removed. With parts of 2000 and 3000 ms the total drops from
                // 5000 to 2000, and finishing is disabled if the minimum is above 2000.
                totalTime -= recorder.getDeleteDuration(recorder.getPartCount() - 1);
                if (totalTime < videoParam.getMinVideoTime()) {
                    isNext = false;
                    mCompleteBtn.setEnabled(false);
                    mCompleteBtn.setActivated(false);
                }
                recorder.deletePart(recorder.getPartCount() - 1);
                // Once the last clip is gone the session counters are cleared and isRecorded is
                // set false, so the next clip calls initiateRecording again.
                if (recorder.getPartCount() == 0) {
                    totalTime = 0;
                    isRecorded = false;
                    firstTime = 0;
                    videoParam.setStartTime(0);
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
    }

    /**
     * One dialog is reused between merges: its progress is reset to 0 on each show, and it cannot
     * be cancelled by the user.
     */
    private void showProgressDialog() {
        userFinshVideo = false;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("合成中");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    userFinshVideo = true;
                }
            });
        }
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * Receives the countdown's result: onRecordStart starts a clip the way a record tap does, and
     * onRecordStop stops it under the same 2 s gate.
     */
    CountDownTips.OnCountDownRecordListener onCountDownRecordListener = new CountDownTips.OnCountDownRecordListener() {

        @Override
        public void onRecordStart() {
            // Starts without the button disable and lock used by a tap, since only the countdown
            // calls this; the popup and viewpoint overlay are closed first.
            if (isCamera && recorder != null) {
                if (!isRecording){
                    if(controlPopupwindow!=null && controlPopupwindow.isShowing()){
                        controlPopupwindow.dismiss();
                    }
                    if(viewPoint!=null){
                        frameCover.setVisibility(View.GONE);
                    }
                    recorder.startRecord(getPictureRotation());
                    isReachOneMinTime = false;
                    oneHandler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                showErrAlertDialog("录制初始化失败");
            }
        }

        @Override
        public void onRecordStop() {
            // Stopping happens only after the 2 s gate and while a clip is actually running.
            if (isReachOneMinTime && isRecording) {
                isRecording = false;
                viewRecording = false;
                recorder.stopRecord();
            }
        }

        @Override
        public void hiddenView() {

        }

    };

    /**
     * Called from the Timer thread on the first tick of a session; it stamps the session start
     * into videoParam and zeroes every accumulated time.
     */
    private void initiateRecording() {

        isRecorded = true;
        firstTime = System.currentTimeMillis();
        videoParam.setStartTime(firstTime);
        totalTime = 0;
        totalPauseTime = 0;
        startPausedTime = 0;
        startRecordTime = 0;
    }

    @Override
    public void switchRatio(View v) {
        RadioButton radioButton = (RadioButton) v;
        if (recorder.getPartCount() == 0 && !isRecording) {
            // Full screen sets type 34 with transparent bars and white icons; 1:1 sets type 17
            // with white bars and dark icons. isScreen also gates the orientation animations.
            if (!isScreen) {
                isScreen = true;
                Drawable drawable = getResources().getDrawable(R.drawable.icon_full);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, drawable, null, null);
                radioButton.setText("全屏");
                videoParam.setVideoType(34);
                mToolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mRecorderBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mRecordTimelineView.setColor(R.color.record_fill_progress, R.color.holo_red_dark,
                        R.color.black_opacity_70pct, R.color.transparent);
                mRecordTimelineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                imageSetting.setImageResource(R.drawable.icon_record_setting_white);
                mSwitchCameraBtn.setImageResource(R.drawable.icon_alter);
                mBackBtn.setImageResource(R.drawable.icon_close_record_white);
                mGalleryBtn.setImageResource(R.drawable.icon_import_white);
            } else {
                isScreen = false;
                Drawable drawable = getResources().getDrawable(R.drawable.icon_1_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, drawable, null, null);
                radioButton.setText("1:1");
                videoParam.setVideoType(17);
                mToolBar.setBackgroundColor(getResources().getColor(android.R.color.white));
                mRecorderBar.setBackgroundColor(getResources().getColor(android.R.color.white));
                mRecordTimelineView.setBackgroundColor(getResources().getColor(R.color.editor_overlay_line));
                mRecordTimelineView.setColor(R.color.record_fill_progress, R.color.holo_red_dark,
                        R.color.black_opacity_70pct, R.color.editor_overlay_line);
                imageSetting.setImageResource(R.drawable.icon_imgesetting);
                mSwitchCameraBtn.setImageResource(R.drawable.icon_alter_select);
                mBackBtn.setImageResource(R.drawable.icon_close_record_black);
                mGalleryBtn.setImageResource(R.drawable.icon_import_black);
            }
        }
    }

    @Override
    public void switchLight(View v) {
        // The button is stored so the flash success callbacks can update it; toggling is ignored
        // while recording or on the front camera.
        switch_light = (RadioButton) v;
        if (!isRecording && videoParam.getCameraId() == VideoParam.CAMERA_BACK_ID) {
            cameraView.switchFlashLight();
        }
    }

    @Override
    public void callBackState(RecorderInterface.ReturnCode returnCode) {

        switch (returnCode) {
            // The Recorder is built once, on the first camera-ready report, with the camera view
            // and its surface holder.
            case SUCCESS_CAMERA_ININT:
                isCamera = true;
                if (recorder == null) {
                    recorder = new Recorder(RecordActivity.this, videoParam, cameraView, cameraView.getSurfaceHolder(), RecordActivity.this);
                }
                break;
            case SUCCESS_RECORD_ININT:
                isRecord = true;
                break;
            case SUCCESS_RECORD_START:
                // isRecording must be set before startRecord, which creates the ticker only when
                // it is true.
                isRecording = true;
                startRecord();
                handleRecordStart();
                mRecordBtn.setHovered(true);

                break;
            case SUCCESS_RECORD_STOP:
                // Restores the setup controls, then queues PAUSE so that the clip's measured
                // length is added on the UI thread.
                isRecording = false;
                viewRecording = false;
                mRecordBtn.setHovered(false);
                mRecordBtn.setSelected(false);
                imageSetting.setVisibility(View.VISIBLE);
                mSwitchCameraBtn.setVisibility(View.VISIBLE);
                handleRecordStop();
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(PAUSE);
                mHandler.sendEmptyMessage(PAUSE);
                break;
            // A cancelled clip queues CANCLE, which drops its live timeline segment.
            case SUCCESS_RECORD_CANCLE:
                isRecording = false;
                viewRecording = false;
                mHandler.removeMessages(RECORDING);
                mHandler.removeMessages(CANCLE);
                mHandler.sendEmptyMessage(CANCLE);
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
            // Recorder setup and start failures enable the record button again and queue CANCLE,
            // so the screen returns to idle.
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
            case SUCCESS_FLASHLIGHT_OPEN:
                // Opening the flash marks the toggle activated and selected; closing clears only
                // activated.
                if (switch_light != null) {
                    switch_light.setActivated(true);
                    switch_light.setSelected(true);
                }
                break;
            case SUCCESS_FLASHLIGHT_CLOSE:
                if (switch_light != null) {
                    switch_light.setActivated(false);
                    switch_light.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One dialog is reused, and its message is replaced on each call before showing.
     */
    private void showErrAlertDialog(String mess) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(mess).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create();
        }
        alertDialog.setMessage(mess);
        alertDialog.show();
    }


    @Override
    public void allVideoCutEnd() {
        // Cutting all clips maps to a fixed 80 on the 0–100 dialog scale.
        progressDialog.setProgress(80);
    }

    @Override
    public void oneVideoCutEnd(int alreayProgress) {
        if (progressDialog != null && progressDialog.isShowing()) {

            // Per-clip progress is capped at 80, which is reserved for the end of cutting: a
            // report of 95 shows as 80.
            if (alreayProgress > 80) {
                progressDialog.setProgress(80);
                return;
            }
            progressDialog.setProgress(alreayProgress);
        }
    }

    @Override
    public void allVideoMergerEnd() {
        // The merge finishing shows as 90.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(90);
        }
    }

    @Override
    public void videoFilterEnd(String path) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The direction is taken from the video type: 17, which switchRatio sets for 1:1, gives 1;
        // 51 gives 2; anything else, including full-screen 34, gives 3.
        if (videoParam.getVideoType() == 17) {
            RecordRequestParams.getInstance().setVideoDirection(1);
        } else if (videoParam.getVideoType() == 51) {
            RecordRequestParams.getInstance().setVideoDirection(2);
        } else {
            RecordRequestParams.getInstance().setVideoDirection(3);
        }
        Intent intent = new Intent(RecordActivity.this, EditorActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isBeauty", isBeauty);
        // totalTime is in milliseconds, so multiplying by 1000 passes the duration in
        // microseconds.
        intent.putExtra("Duration", (totalTime) * 1000);
        startActivity(intent);

    }

    private int getPictureRotation() {
        // Maps the last device orientation to a clip rotation: 315–45° gives 90, 45–135° gives
        // 180, 135–225° gives 270 and 225–315° gives 0. Any other reading, such as -1, keeps the
        // default of 90.
        int orientation = orientationDetector.getOrientation();
        int rotation = 90;
        if (orientation >= 45 && orientation < 135) {
            rotation = 180;
        }
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;
        }
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;
        }
        // The front camera mirrors the non-zero values: 90 becomes 270 and 270 becomes 90, while
        // 180 stays 180.
        if (videoParam.getCameraId() == VideoParam.CAMERA_FRONT_ID && rotation != 0) {
            rotation = 360 - rotation;
        }
        return rotation;
    }

    /**
     * 开始录制事件
     */
    public void startRecord() {
        // Each clip gets a fresh Timer whose task runs immediately and then every 10 ms; it only
        // starts if SUCCESS_RECORD_START has already set isRecording.
        if (isRecording) {
            timer = new Timer();
            initTask();
            timer.schedule(timerTask, 0, 10);
            mSwitchBeautyBtn.setEnabled(true);
            mSwitchCameraBtn.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // isCamera is cleared first, so a ticker still firing stops posting, before the camera,
        // the recorder and the timer are released.
        isCamera = false;
        if (orientationDetector != null) {
            orientationDetector.setOrientationChangedListener(null);
        }
        if (cameraView != null) {
            cameraView.onDestroy();
        }
        if (recorder != null) {
            recorder.onDestroy();
            isRecord = false;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timer = null;
        }
        super.onDestroy();
        // The screen is unregistered from CommonUtils after the framework teardown, matching the
        // registration made in onCreate.
        CommonUtils.getInstance().remove(this);
    }
}
