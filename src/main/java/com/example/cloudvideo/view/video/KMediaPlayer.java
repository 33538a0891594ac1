/*
 * Wraps a KSYTextureView player in a RelativeLayout with its own overlay controls: a cover image,
 * a centre play button, a bottom bar with seek bar and times, a buffering spinner, a replay/share
 * panel and a "next video" panel. A start goes through startPlay, which checks the network type,
 * then onPlayPreparing resets the UI and initMediaPlayer resets the player, attaches listeners and
 * calls prepareAsync. onPrepared starts a background progress thread and seeks to the stored
 * position, and the seek-complete callback actually starts playback. Completion, errors and stops
 * all end in onPlayCompletion or setVideoPalyErr, which post a play record once per run. The flags
 * isPlay, isPause, isVideoStop and isProgressBarAuto are shared by the UI thread, the handler and
 * the progress thread; hosts must call setActivity for gestures and full screen, and onDestory to
 * release the player.
 */
package com.example.cloudvideo.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

/**
 * The view is its own click listener for every button and its own touch listener for the video
 * area, so onClick and onTouch tell sources apart by comparing the view against the stored fields.
 */
public class KMediaPlayer extends RelativeLayout implements View.OnClickListener,View.OnTouchListener {
    private Context mContext;
    /**
     * Message codes for the handler below; each is handled by its own branch in the callback, and
     * onDestory removes all four.
     */
    private static final int WHAT_NEXT_VIDEO = 0;
    private static final int WHAT_HIDE_VIEW = 1;
    private static final int WHAT_DOUBLE_CLICK = 2;
    private static final int WHAT_PROGRESS_BAR = 3;

    private View contentView;
    //播放资源
    private IMediaPlayer iMediaPlayer;
    /**
     * Written by each progress tick from the player position and by user drags on the seek bar;
     * onStopTrackingTouch seeks to it and the seek-complete callback reports it to
     * onSeekToPositionListener.
     */
    private int mVideoProgress;//当前播放进度
    private KSYTextureView ksyTextureView;
    private TextView totalTextView;
    private TextView nowTextView;
    private ImageView ivVideoCover;
    private ImageView ivPlay;
    //播放的视频连接地址
    private String url;

    //是否播放手机流量
    private boolean isGprsPlay;

    //是否显示底部全屏按钮
    private boolean isShowFullScreenBtn;

    //开关
    private volatile boolean isPlay;
    private boolean isPause;//是否暂停
    private boolean isPauseShowView;//暂停时开启进度条界面显示
    private volatile boolean isProgressBarAuto;//进度条是否自动
    private boolean isVolumeAndBrightness = true;//是否可调节音量和亮度
    private boolean isFullScreen;//获取当前全屏还是非全屏
    private boolean isShowChongBo = true;//播放结束时显示示播放或分享按钮
    private boolean isListPlay = false;//是否是列表播放，列表播放时需要让主线程等待300毫秒

    //view布局
    private AlertDialog alertDialog;
    private RelativeLayout rLayoutBottom;
    private RelativeLayout rLayoutVideo;
    private LinearLayout lLayoutReplayAndShare;
    private TextView tvShare;
    private TextView tvReStart;
    private ImageButton imageBack;
    private ImageButton imBtnStartOrPause;//底部开始暂停按钮
    private ImageButton imBtnScreen;//底部全屏按钮
    private SeekBar playSeekBar;//播放进度条
    private ProgressBar progressBar;//更多加载中的进度条
    private RelativeLayout rlayoutNextVideo;//下一个推荐视频view布局
    private ImageView ivNextVideoCover;//下一个推荐视频封面
    private TextView tvNextVideoName;//下一个推荐视频名称
    private ImageButton imbNextColose;//下一个推荐视频关闭按钮
    /**
     * Set true only when the next-video panel is shown; cleared by share, replay and the panel's
     * close button. Both onPlayCompletion and the WHAT_NEXT_VIDEO branch require it before
     * switching to the next video.
     */
    private boolean nextVideoIsPlay;

    /**
     * When null, swipe gestures are ignored and the full-screen button only flips isFullScreen and
     * tells onScreenChangerListener, leaving layout changes to the host.
     */
    private Activity activity;

    //handler
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Hiding is skipped while paused, stopped or destroyed, so a pending hide posted
            // before a pause leaves the bar on screen.
            if (msg.what == WHAT_HIDE_VIEW) {
                if (!isPause && !isVideoStop && !isDestroy) {
                    rLayoutBottom.setVisibility(GONE);
                    // Several callers post delayed hides; removing the rest after one fires stops
                    // later stale hides from closing a bar shown again in between.
                    handler.removeMessages(WHAT_HIDE_VIEW);
                }
            }
            // Closes the 200 ms double-tap window opened by the first ACTION_DOWN in onTouch.
            if (msg.what == WHAT_DOUBLE_CLICK) {
                isDoubleClick = false;
            }
            if (msg.what == WHAT_NEXT_VIDEO) {
                // Posted 3 s after completion; by then the user may have closed the panel, shared,
                // replayed or hit an error, so every condition is checked again before handing the
                // next id to the listener.
                if (onNextVideoPlayListener != null && nextVideoInfo != null && nextVideoIsPlay && !isPlayErr) {
                    onNextVideoPlayListener.onPlayVideo(nextVideoInfo.getId());
                }
            }
            if (msg.what == WHAT_PROGRESS_BAR) {
                if (isProgressBarAuto && isPlay) {
                    // iMediaPlayer is the instance stored in onPrepared; setProgress here also
                    // fires onProgressChanged with fromUser false, which refreshes the elapsed
                    // time text.
                    mVideoProgress = (int) iMediaPlayer.getCurrentPosition();
                    playSeekBar.setProgress(mVideoProgress);
                    // Shows the next-video panel in the last one to five seconds. Example: total
                    // 60000 ms, position 56500 ms leaves 3500 ms, inside 1000..5000, so the panel
                    // appears; showNextVideoInfoView does nothing once the panel is visible, so
                    // later ticks do not rebind it.
                    if (videoTotalTime - mVideoProgress >= 1000 && videoTotalTime - mVideoProgress <= 5000) {
                        showNextVideoInfoView();
                    }
                    // Keeps the furthest position reached; playRecordToServer sends it as maxTime
                    // and skips the request while it is still 0.
                    if (mVideoProgress > videoMaxPlayTime) {
                        videoMaxPlayTime = mVideoProgress;
                    }
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    private final Runnable runnable = new Runnable() {
        // This posts a progress tick about every 200 ms. The loop ends when the position equals
        // the duration, when the thread is interrupted, when isProgressBarAuto is cleared, or when
        // a later setThread call replaces it. Each setThread call starts another thread, and any
        // earlier one ends at its next check.
        public void run() {
            // Comparing with the thread field makes the loop exit as soon as setThread stores a
            // newer thread or onDestory sets the field to null.
            while (isProgressBarAuto && Thread.currentThread() == thread) {
                if (iMediaPlayer != null && isPlay) {
                    if (iMediaPlayer.getCurrentPosition() == iMediaPlayer.getDuration()) {
                        break;
                    }
                    // A fresh Message per tick; the handler copies the player position into the
                    // seek bar on its own thread.
                    Message message = new Message();
                    message.what = WHAT_PROGRESS_BAR;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt clears the shared flag, which also stops ticks from any
                        // other progress thread until the next prepare, reload or reStart sets it
                        // again.
                        isProgressBarAuto = false;
                        break;
                    }
                    if (!isProgressBarAuto) {
                        break;
                    }
                } else {
                    // While buffering or paused isPlay is false, so the thread idles in 200 ms
                    // steps without posting ticks and resumes posting when isPlay returns.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    };

    public KMediaPlayer(Context context) {
        this(context, null);
    }

    public KMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance inflates the layout and wires
     * listeners before any setter is called.
     */
    public KMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public int getVideoWidth() {
        return ksyTextureView.getVideoWidth();
    }

    public int getVideoHeight() {
        return ksyTextureView.getVideoHeight();
    }

    //进度设置线程
    private volatile Thread thread;

    /**
     * Storing the new thread first is what makes any older loop fail its identity check and exit.
     * Called from onPrepared, from the reload-complete info code and from reStart.
     */
    private void setThread() {
        try {
            thread = new Thread(runnable);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置视频地址
    public void setVideoUrl(String url) {
        // Read by initMediaPlayer for the data source and by the reload info branch; an empty
        // value makes startPlay show a toast and change no state.
        this.url = url;
    }

    //设置视频id（播放的视频是广场视频时设置，播放完成和开始播放时及时录到数据库）
    private String videoId;

    /**
     * Gates both server calls: the hit count in onPlayStared and the play record sent on
     * completion or stop.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    //设置视频封面
    public void setVideoCover(String picPath) {
        //加载网络图片后将其显示在图片控件上，并自动适应图片处理的大小
        Glide.with(mContext).load(picPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.icon_video_fengmian_moren).fitCenter()
                .into(ivVideoCover);
    }

    //播放下一条推荐视频监听器
    private OnNextVideoPlayListener onNextVideoPlayListener;

    /**
     * The listener receives the id of nextVideoInfo when the delayed WHAT_NEXT_VIDEO message
     * fires.
     */
    public void setOnNextVideoPlayListener(OnNextVideoPlayListener onNextVideoPlayListener) {
        this.onNextVideoPlayListener = onNextVideoPlayListener;
    }

    public interface OnNextVideoPlayListener {
        void onPlayVideo(int videoId);
    }

    //视频播放完毕监听器
    private OnVideoCompleteListener onVideoCompleteListener;

    public void setOnVideoCompleteListener(OnVideoCompleteListener onVideoCompleteListener) {
        this.onVideoCompleteListener = onVideoCompleteListener;
    }

    /**
     * isNormal is false after the error listener stops playback or after stop(false);
     * onPlayStared, stop() and the start of each run reset it to true.
     */
    public interface OnVideoCompleteListener {
        void onComplete(boolean isNormal);
    }

    //播放跳转监听器
    private OnSeekToPositionListener onSeekToPositionListener;

    public void setOnSeekToPositionListener(OnSeekToPositionListener onSeekToPositionListener) {
        this.onSeekToPositionListener = onSeekToPositionListener;
    }

    /**
     * Receives mVideoProgress as it stands when a seek finishes; after the initial seek in
     * onPrepared that value is 0, because onPlayPrepared has just cleared it.
     */
    public interface OnSeekToPositionListener {
        void onSeekTo(int progress);
    }

    //设置是否可调节音量和亮度
    public void setIsVolumeAndBrightness(boolean isVolumeAndBrightness) {
        this.isVolumeAndBrightness = isVolumeAndBrightness;
    }

    /**
     * When false, completion shows the centre play button and a clickable cover instead of the
     * replay/share panel.
     */
    public void setShowChongBo(boolean isShowChongbo) {
        this.isShowChongBo = isShowChongbo;
    }

    public void setListPlay(boolean isListPlay) {
        this.isListPlay = isListPlay;
    }

    /**
     * Caches the AudioManager and the music stream's maximum volume for onVolumeSlide. Passing
     * null clears both, which turns swipe gestures off because onTouch and onVolumeSlide check
     * them.
     */
    public void setActivity(Activity activity) {
        if (null != activity) {
            this.activity = activity;
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            audioManager = null;
            this.activity = null;
        }
    }

    //下一条信息
    private SquareMoreInfoBean.VideoInfo nextVideoInfo;

    /**
     * Cleared by the panel's close button, after which progress ticks no longer show the panel and
     * WHAT_NEXT_VIDEO does nothing.
     */
    public void setNextVideoInfo(SquareMoreInfoBean.VideoInfo nextVideoInfo) {
        this.nextVideoInfo = nextVideoInfo;
    }

    public interface OnScreenChangerListener {
        void onVideoFullScreen();

        void onVideoNoFullScreen();
    }

    //全屏非全屏监听
    private OnScreenChangerListener onScreenChangerListener;

    public void setOnScreenChangerListener(OnScreenChangerListener onScreenChangerListener) {
        this.onScreenChangerListener = onScreenChangerListener;
    }

    //设置视频封面放大缩小
    public void setVideoCoverScaletype(ImageView.ScaleType scaleType) {
        ivVideoCover.setScaleType(scaleType);
    }

    //设置视频封面点击事件
    private OnClickListener onVideoCoverClickLisenter;

    /**
     * Called before playback starts when the cover or the play button is clicked, with the clicked
     * view tagged with this player's own tag so the host can tell which player fired.
     */
    public void setVideoCoverClickLisenter(OnClickListener listenter) {
        this.onVideoCoverClickLisenter = listenter;
    }

    //是否显示底部全屏非全屏按钮
    public void setFullScreenIsShow(boolean show) {
        // The button is hidden with GONE, so it takes no space in the bottom bar.
        this.isShowFullScreenBtn = show;
        if (show) {
            imBtnScreen.setVisibility(VISIBLE);
        } else {
            imBtnScreen.setVisibility(GONE);
        }
    }

    //播放完成时是否显示分享按钮
    public void setShowChongShare(boolean visiable) {
        if (visiable) {
            tvShare.setVisibility(VISIBLE);
        } else {
            tvShare.setVisibility(GONE);
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Inflating with this as root attaches the layout to the view itself, so the lookups below
        // find children of this player.
        contentView = View.inflate(mContext, R.layout.layout_kmediapalyer_view, this); //UI界面布局
        rLayoutVideo = (RelativeLayout) contentView.findViewById(R.id.rLayoutVideo);//播放区
        progressBar = (ProgressBar) contentView.findViewById(R.id.video_progressbar);//缓冲条
        imageBack = (ImageButton) contentView.findViewById(R.id.imageBack); //竖屏时不显示
        ivPlay = (ImageView) contentView.findViewById(R.id.imageView_play); //播放区域中的播放键
        ivVideoCover = (ImageView) contentView.findViewById(R.id.imageView_video_fengmian);//视频片头
        ksyTextureView = (KSYTextureView) contentView.findViewById(R.id.texture_view);
        rLayoutBottom = (RelativeLayout) contentView.findViewById(R.id.rLayoutKplBottom);//控制进度条
        totalTextView = (TextView) contentView.findViewById(R.id.textView_totalTime);//控制进度条总时长
        nowTextView = (TextView) contentView.findViewById(R.id.textView_nowTime);//控制进度条已播放时长
        playSeekBar = (SeekBar) contentView.findViewById(R.id.seekBar_video_play);//控制进度条中间的播放条
        imBtnScreen = (ImageButton) contentView.findViewById(R.id.imageButton_screen_size); //全屏切换按钮
        imBtnStartOrPause = (ImageButton) contentView.findViewById(R.id.imageButton_start_pause);//开始暂停按钮
        rlayoutNextVideo = (RelativeLayout) contentView.findViewById(R.id.rlayoutNextVideo); //下一条新闻视频布局
        ivNextVideoCover = (ImageView) contentView.findViewById(R.id.ivNextVideoImg); //下一条新闻视频封面
        imbNextColose = (ImageButton) contentView.findViewById(R.id.imbNextColose); //下一条新闻视频布局中的关闭按钮
        tvNextVideoName = (TextView) contentView.findViewById(R.id.tvNextVideoName); //下一条新闻视频布局中的视频名称显示
        lLayoutReplayAndShare = (LinearLayout) contentView.findViewById(R.id.linear_fenxiang_chongbo);//重播和分享布局
        tvShare = (TextView) contentView.findViewById(R.id.textView_yellow_fenxiang); //黄色分享
        tvReStart = (TextView) contentView.findViewById(R.id.textView_chongbo); //重新播放
        // Listeners are attached last, once every field they compare against has been found.
        addLisenter();
    }

    //添加视图监听器
    private void addLisenter() {
        // Touches on the video area drive single taps, double taps and volume/brightness swipes in
        // onTouch.
        rLayoutVideo.setOnTouchListener(this);
        tvReStart.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivVideoCover.setOnClickListener(this);
        imBtnScreen.setOnClickListener(this);
        imBtnStartOrPause.setOnClickListener(this);
    }

    //视图点击事件
    @Override
    public void onClick(View v) {
        //点击分享进行分享
        if (v == tvShare) {//点击分享按钮
            // Clearing this stops a pending auto-advance from replacing the video while the share
            // sheet is open.
            nextVideoIsPlay = false;
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            // A missing or blank stored login user opens the login screen instead of sharing.
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {
                showSharePopupWindow();
            } else {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
        //点击重播直接开始播放
        if (v == tvReStart) {//重新播放
            // Replays through the full startPlay path, including the network check.
            nextVideoIsPlay = false;
            startPlay();
        }
        //点击播放时直接播放
        if (v == ivPlay) {
            // The host listener runs first, then a paused player resumes in place while an
            // unstarted or stopped one goes through startPlay.
            if (onVideoCoverClickLisenter != null) {
                v.setTag(getTag());
                onVideoCoverClickLisenter.onClick(v);
            }
            if (isPauseShowView || isPause) {
                start();
            } else {
                startPlay();
            }
        }
        //点击封面时播放
        if (v == ivVideoCover) {
            // Same rule as the play button; onPlayPreparing and onPlayCompletion remove or restore
            // this listener so the cover is only clickable in the stopped states.
            if (onVideoCoverClickLisenter != null) {
                v.setTag(getTag());
                onVideoCoverClickLisenter.onClick(v);
            }
            if (isPauseShowView || isPause) {
                start();
            } else {
                startPlay();
            }
        }
        //点击返回键退出全屏
        if (v == imageBack) {
            // The back button is only shown in full screen, and leaving full screen needs the
            // activity to reset window flags and orientation.
            if (isFullScreen && activity != null) {
                setOnNoFullScreen();
            }
        }
        //点击全屏按钮
        if (v == imBtnScreen) {
            // With an activity the player changes window flags and orientation itself; without one
            // only the flag and the listener change.
            if (isFullScreen) {
                if (null != activity) {
                    setOnNoFullScreen();
                } else {
                    isFullScreen = false;
                    if (null != onScreenChangerListener) {
                        onScreenChangerListener.onVideoNoFullScreen();
                    }
                }
            } else {
                if (null != activity) {
                    setFullScreen();//切换成全屏
                } else {
                    isFullScreen = true;
                    if (null != onScreenChangerListener) {
                        onScreenChangerListener.onVideoFullScreen();
                    }
                }
            }
        }
        //点击底部促发事件
        if (v == imBtnStartOrPause) {//开始或者暂停
            // Toggles on the player's actual state instead of isPause. In the pause branch the 5 s
            // hide is posted but ignored by the handler, because isPause is then true.
            if (ksyTextureView.isPlaying()) {
                ksyTextureView.pause();
                ksyTextureView.runInForeground();
                isPlay = false;
                isPause = true;
                ivPlay.setVisibility(VISIBLE);
                isPauseShowView = true;
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_start_play);
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
            } else {
                ksyTextureView.runInForeground();
                ksyTextureView.start();
                isPause = false;
                isPlay = true;
                ivPlay.setVisibility(GONE);
                isPauseShowView = false;
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
            }
        }
    }

    //屏幕滑动事件
    private float oldX;
    private float oldY;
    private boolean isDoubleClick;//是否双击
    private boolean firstTouch;
    /**
     * Chosen once per gesture on the first move: true when the touch started on the right half of
     * the video area.
     */
    private boolean volumeControl;
    private AudioManager audioManager;
    private int mMaxVolume;
    /**
     * -1 means "read the current level on the next slide"; ACTION_UP resets it so each gesture
     * starts from the level at its start.
     */
    private int volume = -1;
    /**
     * Same -1 rule as volume, applied to window brightness.
     */
    private float brightness = -1;

    //屏幕滑动
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the replay/share panel is visible every touch is consumed and ignored, so taps
        // cannot restart a finished video from here.
        if (lLayoutReplayAndShare.getVisibility() != View.GONE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstTouch = true;
                oldX = event.getX();
                oldY = event.getY();
                // Any touch shows the bottom bar and schedules it to hide 5 s later.
                rLayoutBottom.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
                if (ksyTextureView.isPlaying()) {
                    // A second ACTION_DOWN within 200 ms of the first counts as a double tap.
                    // Example: taps 150 ms apart pause a playing video; taps 250 ms apart find the
                    // flag already cleared, so the second tap only arms a new window.
                    if (isDoubleClick) {
                        if (ksyTextureView.isPlaying()) {
                            ivPlay.setVisibility(View.VISIBLE);
                            imBtnStartOrPause.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.icon_btn_start_play));
                            isPause = true;
                            ksyTextureView.pause();//暂停
                            // Drops the pending hide so the bar stays visible while paused.
                            handler.removeMessages(WHAT_HIDE_VIEW);
                        }
                        isDoubleClick = false;
                    } else {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                    }
                } else {
                    // The same double-tap rule resumes a video that is not playing.
                    if (isDoubleClick) {
                        if (!ksyTextureView.isPlaying()) {
                            ivPlay.setVisibility(View.GONE);
                            imBtnStartOrPause.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.icon_btn_pause_play));
                            isPause = false;
                            isPlay = true;
                            ksyTextureView.start();//播放
                        }
                        isDoubleClick = false;
                    } else {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isVolumeAndBrightness && activity != null) {
                    float newX = event.getX();
                    float newY = event.getY();
                    // Deltas are measured from the ACTION_DOWN point, not the previous move, so
                    // percent is cumulative for the gesture; that is why volume and brightness
                    // keep the level read at its start.
                    float deltaY = oldY - newY;
                    float deltaX = oldX - newX;
                    if (firstTouch) {
                        volumeControl = oldX > rLayoutVideo.getWidth() * 0.5f;
                        firstTouch = false;
                    }
                    // Upward movement gives a positive share of the view height. Example: height
                    // 600 px and a finger 120 px above its start gives 0.2.
                    float percent = deltaY / rLayoutVideo.getHeight();
                    // A slide must be mostly vertical and longer than 20 px, so small jitters and
                    // horizontal swipes change nothing.
                    if (volumeControl && Math.abs(deltaY) > Math.abs(deltaX)
                            && Math.abs(deltaY) > 20) {// 音量
                        onVolumeSlide(percent);
                    } else if (Math.abs(deltaY) > Math.abs(deltaX)
                            && Math.abs(deltaY) > 20) {//亮度
                        onBrightnessSlide(percent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends the gesture: the next move picks its side again and the next slide rereads
                // the current levels.
                firstTouch = true;
                volume = -1;
                brightness = -1f;
                break;
        }
        // Always consumes the event so the video area keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // setActivity(null) clears the manager, which turns this off.
        if (audioManager == null) {
            return;
        }
        if (volume == -1) {
            // Read once per gesture; later moves add to this base.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }
        // Scales the swipe share to volume steps on top of the base. Example: max 15, base 6,
        // percent 0.2 gives 3 + 6 = 9; a value past either end is clamped to 0..max.
        int index = (int) (mMaxVolume * percent) + volume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
        // 音量百分比
        int i = (int) (index * 1.0 / mMaxVolume * 100);
        String s = i + "%";

    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        if (activity == null) {
            return;
        }
        if (brightness < 0) {
            // A negative window brightness means the window follows the system setting, so a value
            // at or below zero starts the gesture from 0.5.
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // Adds the swipe share to the base and clamps it to 0.01..1.0. Example: base 0.5 and
        // percent 0.2 give 0.7; a result of -0.1 becomes 0.01.
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lpa);

    }

    //屏幕切成竖屏
    public void setOnNoFullScreen() {
        // The flag is set before any window change, so the host sees isFullScreen false even when
        // there is no activity.
        isFullScreen = false;
        if (null != activity) {
            if(activity.getWindow().getDecorView()!=null){
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // Only bits in the mask change, so this clears FLAG_FULLSCREEN;
            // FLAG_FORCE_NOT_FULLSCREEN is outside the mask and is not set.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        imageBack.setVisibility(GONE);
        imBtnScreen.setImageDrawable((activity.getResources().getDrawable(R.drawable.icon_video_screen)));

        if (null != onScreenChangerListener) {
            onScreenChangerListener.onVideoNoFullScreen();
        }
    }

    //屏幕切成横屏
    private void setFullScreen() {
        // The mirror of setOnNoFullScreen: full-screen system UI, FLAG_FULLSCREEN set, landscape
        // orientation and the back button shown.
        isFullScreen = true;
        if (null != activity) {
            if(activity.getWindow().getDecorView()!=null){
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        imageBack.setVisibility(VISIBLE);
        imBtnScreen.setImageDrawable((activity.getResources().getDrawable(R.drawable.icon_video_no_screen)));

        if (null != onScreenChangerListener) {
            onScreenChangerListener.onVideoFullScreen();
        }
    }

    //是否正常播放结束
    private boolean isNormalStop = true;

    //初始化媒体播放器
    private void initMediaPlayer(boolean isStartPlay) {
        // Reset first so the same view can load a new source; every listener below is attached
        // again on each start.
        ksyTextureView.reset();

        ksyTextureView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sar_num, int sar_den) {

            }
        });

        ksyTextureView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Kept for the handler's progress ticks and the reload-complete branch, which read
                // position and duration from it.
                iMediaPlayer = mp;
                ksyTextureView.setVideoScalingMode(1);
                onPlayPrepared(iMediaPlayer.getDuration());//获取视频总时长
                isVideoStop = false;
                isProgressBarAuto = true;
                isPlay = true;
                setThread();
                // Playback does not begin here; it begins in onSeekComplete, so even a start from
                // position 0 goes through a seek.
                iMediaPlayer.seekTo(currposotion);
            }
        });

        ksyTextureView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Starts the player after every finished seek: the initial one, user drags on the
                // seek bar and reStart.
                ksyTextureView.runInForeground();
                mp.start();
                isPause = false;
                ivPlay.setVisibility(View.GONE);
                isPauseShowView = false;
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
                if (onSeekToPositionListener != null) {
                    onSeekToPositionListener.onSeekTo(mVideoProgress);
                }
            }
        });

        ksyTextureView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlayCompletion();//视频播放完成
            }
        });

        ksyTextureView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                if (ksyTextureView != null) {
                    if (iMediaPlayer != null) {
                        long duration = iMediaPlayer.getDuration();
                        // Converts the buffered percent to milliseconds for the secondary bar.
                        // Example: duration 120000 ms at 25 % gives 30000.
                        long newPosition = (duration * percent) / 100;
                        playSeekBar.setSecondaryProgress((int) newPosition);
                    }
                }
            }
        });

        ksyTextureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // The first rendered frame is what hides the cover and reports a play hit.
                        onPlayStared(0);//视频播放开始
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Clearing isPlay makes the progress thread stop posting ticks until
                        // buffering ends.
                        isPlay = false;
                        progressBar.setVisibility(VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        isPlay = true;
                        progressBar.setVisibility(GONE);
                        break;
                    case 40020://建议重新加载
                        ksyTextureView.reload(url, false);
                        break;
                    case 50001://重新加载完成
                        isVideoStop = false;
                        isProgressBarAuto = true;
                        isPlay = true;
                        // After a reload the seek bar is rebuilt, a new progress thread replaces
                        // the old one and playback restarts from 0.
                        onPlayPrepared(iMediaPlayer.getDuration());//获取视频总时长
                        setThread();
                        iMediaPlayer.seekTo(0);
                        break;
                }
                return false;
            }
        });

        ksyTextureView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.e("what--" + what);
                switch (what) {
                    // Every error code is handled the same way: toast, stop, report a non-normal
                    // end, then show the error state.
                    default://所有错误
                        ToastAlone.showToast(mContext, "视频加载失败", Toast.LENGTH_LONG);
                        if (ksyTextureView != null) {
                            isNormalStop = false;
                            ksyTextureView.stop();
                            if (onVideoCompleteListener != null) {
                                onVideoCompleteListener.onComplete(isNormalStop);
                            }
                        }
                        setVideoPalyErr();
                        // Returning true reports the error as handled to the player.
                        return true;
                }
            }
        });

        // Keeps the screen on while the video is shown and playing.
        ksyTextureView.setKeepScreenOn(true);
        ksyTextureView.setScreenOnWhilePlaying(true);
        //最大缓存时长
        ksyTextureView.setBufferTimeMax(2.0f);
        // 最大连接时长(s)，最大收包的间隔时长（s）
        ksyTextureView.setTimeout(5, 30);
        // Every caller in this class passes true, so the source is always set and prepared.
        if (isStartPlay) {
            //开始加载
            try {
                ksyTextureView.setDataSource(mContext, Uri.parse(url));
            } catch (IOException e) {
                e.printStackTrace();
                // A bad source shows a toast and the error state, with no prepare call.
                onPlayError("视频加载失败");
                return;
            }
            // Loading continues asynchronously; the flow resumes in onPrepared.
            ksyTextureView.prepareAsync();
        }


    }

    //下一条推荐视频图片显示配置
    private final static DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.icon_video_fengmian_moren)
            .showImageOnFail(R.drawable.icon_video_fengmian_moren)
            .showImageForEmptyUri(R.drawable.icon_video_fengmian_moren)
            .resetViewBeforeLoading(true)
            .build();

    //下一条推荐视频信息显示
    private void showNextVideoInfoView() {
        // Called from the handler's progress tick; the visibility check makes the panel bind only
        // once while it is shown.
        if (null != nextVideoInfo && rlayoutNextVideo.getVisibility() == View.GONE) {
            synchronized (MyVideoView.class) {
                if (null != nextVideoInfo && rlayoutNextVideo.getVisibility() == View.GONE) {
                    nextVideoIsPlay = true;
                    // Loads the next video's cover with the shared options, which show the default
                    // cover while loading, on failure and for an empty uri.
                    ImageLoader.getInstance().displayImage(nextVideoInfo.getImg(), ivNextVideoCover, videoDisplayImageOptions);
                    if (!TextUtils.isEmpty(nextVideoInfo.getName())) {
                        tvNextVideoName.setText(Html.fromHtml("<font color='#dfa068'>" + "即将为你播放:" + "</font><font " +
                                "color='#ffffff'>" + nextVideoInfo.getName() + "</font>"));
                    }
                    // Closing clears nextVideoInfo as well as hiding the panel, so later ticks
                    // cannot show it again and the delayed auto-advance does nothing.
                    imbNextColose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nextVideoIsPlay = false;
                            nextVideoInfo = null;
                            rlayoutNextVideo.setVisibility(GONE);
                        }
                    });
                    rlayoutNextVideo.setVisibility(VISIBLE);
                }
            }
        }
    }

    //主动关闭下一条推荐视频显示布局
    public void hidenNextVideoView() {
        // Only hides the panel; nextVideoIsPlay and nextVideoInfo stay as they are.
        if (rlayoutNextVideo.getVisibility() == View.VISIBLE) {
            rlayoutNextVideo.setVisibility(View.GONE);
        }
    }

    //播放准备阶段
    private void onPlayPreparing() {
        // Clears the play statistics of the previous run so a play record cannot mix two videos.
        videoMaxPlayTime = 0;
        videoMinPlayTime = 0;
        videoTotalTime = 0;
        // The cover stays visible during loading but stops reacting to clicks until playback stops
        // again.
        ivVideoCover.setOnClickListener(null);
        isVideoStop = false;
        isPlay = false;
        progressBar.setVisibility(View.VISIBLE);
        lLayoutReplayAndShare.setVisibility(View.GONE);
        ivVideoCover.setVisibility(View.VISIBLE);
        rLayoutBottom.setVisibility(View.GONE);
        playSeekBar.setProgress(0);
        ivPlay.setVisibility(View.GONE);
    }

    //播放缓冲完成
    private void onPlayPrepared(long mMax) {
        // The seek bar works in milliseconds: its maximum is the duration the player reports.
        videoTotalTime = mMax;
        mVideoProgress = 0;
        playSeekBar.setMax((int) mMax);
        playSeekBar.setProgress(0);
        nowTextView.setText("00:00");
        totalTextView.setText(Utils.getShowTime(mMax));
        // A fresh listener on each prepare; setVideoPalyErr removes it, so drags do nothing in the
        // stopped state.
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    // A user drag stores the target and pushes the bar's hide back 5 s; the seek
                    // itself waits for release.
                    if (fromUser) {
                        mVideoProgress = progress;
                        handler.removeMessages(WHAT_HIDE_VIEW);
                        handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
                    }
                    // Runs for both user drags and progress ticks, so the elapsed time text always
                    // follows the bar.
                    nowTextView.setText(Utils.getShowTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ksyTextureView != null) {
                    // Example: releasing at 30000 seeks there, and onSeekComplete restarts
                    // playback and reports 30000 to onSeekToPositionListener.
                    ksyTextureView.seekTo(mVideoProgress);

                }
            }
        });
    }

    //播放开始监听
    private boolean isVideoStop = false;
    private boolean isPlayErr;
    private int videoMaxPlayTime;//播放最大时长
    private int videoMinPlayTime;//播放最小时长

    /**
     * Called with 0 by the rendering-start info and by reStart. With isListPlay set it blocks the
     * calling thread for 300 ms before updating the UI.
     */
    public void onPlayStared(int time) {
        if (isListPlay) {
            try {
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        videoMinPlayTime = time;
        // If completion, an error or a stop has already marked the video stopped, the late start
        // is turned into a stop and the error state.
        if (!isVideoStop) {
            // Clears the stored start position so a later prepare starts from 0 unless
            // startPlay(int) sets it again.
            currposotion = 0;
            isNormalStop = true;
            isPlay = true;
            isPlayErr = false;
            isVideoStop = false;
            isPause = false;
            imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
            lLayoutReplayAndShare.setVisibility(View.GONE);
            progressBar.setVisibility(GONE);
            ivVideoCover.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);

            // The hit count is sent once per rendering start, so replays and restarts count again.
            if (!TextUtils.isEmpty(videoId)) {
                playNumberAddToServer(); //播放时视频播放量加一
            }
            ksyTextureView.setVisibility(VISIBLE);
            rLayoutBottom.setVisibility(VISIBLE);
            // The first hide after a start waits 6 s instead of the usual 5 s.
            handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 6000);
        } else {
            stop();//停止播放
            setVideoPalyErr();
        }
    }

    //播放结束动作
    private void onPlayCompletion() {
        // isVideoStop is shared with setVideoPalyErr, so a run that ends by error and then
        // completion posts only one play record.
        if (!isVideoStop) {
            isVideoStop = true;
            playRecordToServer(videoId);
        }
        isPause = false;
        isPlay = false;
        isProgressBarAuto = false;
        rLayoutBottom.setVisibility(View.GONE);
        rlayoutNextVideo.setVisibility(View.GONE);
        // While the buffering spinner is showing, neither end-of-play layout is applied.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (isShowChongBo) {//是否在视屏播放完毕后显示重播或者分享界面
                lLayoutReplayAndShare.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(GONE);
                ivVideoCover.setOnClickListener(null);
            } else {
                ivPlay.setVisibility(View.VISIBLE);
                lLayoutReplayAndShare.setVisibility(GONE);
                ivVideoCover.setOnClickListener(this);
            }
        }
        // Auto-advance only happens when the next-video panel was shown and not dismissed, and the
        // run had no error.
        if (nextVideoIsPlay && !isPlayErr) {
            handler.sendEmptyMessageDelayed(WHAT_NEXT_VIDEO, 3000);
        }
        if (null != onVideoCompleteListener) {
            onVideoCompleteListener.onComplete(isNormalStop);
        }
    }

    //播放意外监听
    private void onPlayError(String status) {
        ToastAlone.showToast(mContext, status, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }

    private int currentPosition;

    /**
     * The single stopped state, used by stop, onPause, onDestory, failed starts and player errors;
     * it posts the play record once per run.
     */
    private void setVideoPalyErr() {
        currentPosition = 0;
        isPlayErr = true;
        isPlay = false;
        if (!isVideoStop) {
            isVideoStop = true;
            playRecordToServer(videoId);
        }
        isPause = false;
        // Clearing this ends the progress thread at its next check.
        isProgressBarAuto = false;
        playSeekBar.setProgress(0);
        if (null != ksyTextureView) {
            ksyTextureView.setVisibility(GONE);
        }
        progressBar.setVisibility(GONE);
        rLayoutBottom.setVisibility(GONE);
        ivPlay.setVisibility(View.VISIBLE);
        ivVideoCover.setVisibility(View.VISIBLE);
        // Re-enables the cover as a start button; onPlayPreparing removes it again on the next
        // start.
        ivVideoCover.setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(null);
    }

    //从头重新播放
    public void reStart() {
        // Restarts the loaded source without preparing it again: seeks to 0, rebuilds the seek
        // bar, applies the playing UI and starts a new progress thread. Playback resumes in
        // onSeekComplete.
        isVideoStop = false;
        isProgressBarAuto = true;
        ksyTextureView.seekTo(0);
        onPlayPrepared(ksyTextureView.getDuration());
        onPlayStared(0);
        setThread();
    }

    public void setComeBackFromShare(boolean isComBackFromSare) {
        ksyTextureView.setComeBackFromShare(isComBackFromSare);
    }

    //开始自动播放
    public void startPlay() {

        if (!TextUtils.isEmpty(url)) {
            // Utils.getNetWorkStatus results are handled as follows: NETWORK_WIFI plays at once, NETWORK_GPRS needs
            // isGprsPlay or the confirmation dialog, and NETWORK_NONE goes to the stopped state. An empty url
            // only shows a toast and changes no state.
            if (Contants.NETWORK_GPRS == Utils.getNetWorkStatus(mContext)) {
                // isGprsPlay is set by the dialog's continue button and stays set, so later starts
                // on mobile data skip the dialog.
                if (isGprsPlay) {
                    onPlayPreparing();
                    initMediaPlayer(true);
                } else {
                    showDiaLog();
                }
            } else if (Contants.NETWORK_WIFI == Utils.getNetWorkStatus(mContext)) {
                onPlayPreparing();
                initMediaPlayer(true);
            } else if (Utils.getNetWorkStatus(mContext) == Contants.NETWORK_NONE) {
                ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        } else {
            // An empty address only shows a toast; no player or view state changes.
            ToastAlone.showToast(mContext, "视频地址错误", Toast.LENGTH_LONG);
        }
    }

    //弹出dialog
    private void showDiaLog() {
        // Builds a new dialog only when none is showing, so repeated taps on mobile data give one
        // prompt.
        if (null == alertDialog || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom)
                    .setTitle("温馨提示您")
                    .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Back is swallowed, and together with setCancelable(false) the user
                            // must pick a button; a Home key event is treated as cancel.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // 屏蔽返回键
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_HOME
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                isGprsPlay = false;
                                setVideoPalyErr();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                return true;
                            }
                            return false;
                        }
                    })
                    .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves isGprsPlay false, so the next start asks again,
                            // and shows the stopped state.
                            isGprsPlay = false;
                            setVideoPalyErr();
                        }
                    })
                    .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores consent and then repeats startPlay's network check, since the
                            // network may have changed while the dialog was open.
                            isGprsPlay = true;
                            if (Contants.NETWORK_GPRS == Utils.getNetWorkStatus(mContext)) {
                                if (isGprsPlay) {
                                    onPlayPreparing();
                                    initMediaPlayer(true);
                                } else {
                                    showDiaLog();
                                }
                            } else if (Contants.NETWORK_WIFI == Utils.getNetWorkStatus(mContext)) {
                                onPlayPreparing();
                                initMediaPlayer(true);
                            } else if (Utils.getNetWorkStatus(mContext) == Contants.NETWORK_NONE) {
                                ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
                                setVideoPalyErr();
                            }
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }

    //开始播放视频
    public void start() {
        // Resumes an already prepared player; nothing is reloaded.
        if (ksyTextureView != null) {
            ksyTextureView.runInForeground();
            ksyTextureView.start();
            isPause = false;
            isPlay = true;
            isPauseShowView = false;
            ivPlay.setVisibility(GONE);
            imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
            handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
        }
    }

    /**
     * Start position in ms, applied by the seek in onPrepared; cleared by onPlayStared, stop,
     * stop(boolean) and onPause.
     */
    private int currposotion;

    //从指定点播放
    public void startPlay(int position) {
        // Skips the network check and the mobile-data dialog. Example: startPlay(15000) prepares
        // the source, onPrepared seeks to 15000 and onSeekComplete starts playback there.
        if (ksyTextureView != null) {
            this.currposotion = position;
            if (!TextUtils.isEmpty(url)) {
                onPlayPreparing();
                initMediaPlayer(true);
            } else {
                ToastAlone.showToast(mContext, "视频地址错误", Toast.LENGTH_LONG);
            }
        }
    }

    //暂停视频
    public void pause() {
        // Pauses the player only; isPlay, isPause and the buttons are left as they are.
        if (ksyTextureView != null) {
            if (ksyTextureView.canPause()) {
                ksyTextureView.pause();
            }
        }
    }

    //显示OtherView的暂停
    public void pauseShowView() {
        // Pauses and shows the paused controls: bottom bar, centre play button and start icon.
        isPauseShowView = true;
        ksyTextureView.runInForeground();
        pause();
        isPlay = false;
        isPause = true;
        imBtnStartOrPause.setImageResource(R.drawable.icon_btn_start_play);
        ivPlay.setVisibility(View.VISIBLE);
        rLayoutBottom.setVisibility(VISIBLE);
    }

    //停止视频
    public void stop() {
        // A normal stop: rewinds to 0 first, then stops and shows the stopped state.
        if (ksyTextureView != null) {
            currposotion = 0;
            isNormalStop = true;
            ksyTextureView.seekTo(0);
            ksyTextureView.stop();
            setVideoPalyErr();
        }
    }

    //停止视频
    public void stop(boolean isNormal) {
        // Unlike stop(), this does not rewind, and it stores isNormal for the next
        // onVideoCompleteListener call.
        if (ksyTextureView != null) {
            currposotion = 0;
            isNormalStop = isNormal;
            ksyTextureView.stop();
            setVideoPalyErr();
        }
    }

    //强制视频停止
    public void onPause() {
        // Stops fully rather than pausing, so after this the host must start playback again;
        // onResume only brings the player to the foreground.
        if (ksyTextureView != null) {
            currposotion = 0;
            ksyTextureView.runInBackground(false);
            ksyTextureView.stop();
            setVideoPalyErr();
        }
    }

    //强制视频开始
    public void onResume() {
        if (ksyTextureView != null) {
            ksyTextureView.runInForeground();
        }
    }

    //    获取当前播放位置
    public int getCurrentPosition() {
        // Returns 0 while paused or buffered to a stop. Example: paused at 42000 ms, this gives 0
        // while getPauseTime gives 42000.
        if (null != ksyTextureView && ksyTextureView.isPlaying()) {
            return (int) ksyTextureView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reads the position whatever the playing state.
     */
    public int getPauseTime() {
        if (ksyTextureView != null) {
            return (int) ksyTextureView.getCurrentPosition();
        }
        return 0;
    }

    public void hideAllPalyView() {
        if (rLayoutBottom != null) {
            rLayoutBottom.setVisibility(GONE);
        }
    }

    //视频播放状态
    public boolean isPlaying() {
        if (null != ksyTextureView) {
            return ksyTextureView.isPlaying();
        }
        return false;
    }

    //获取屏幕全屏非全屏
    public boolean isFullScreen() {
        return isFullScreen;
    }

    //界面出现
    public void runInForeground() {
        if (ksyTextureView != null) {
            ksyTextureView.runInForeground();
        }
    }

    //界面消失
    public void runInBackground() {
        if (ksyTextureView != null) {
            ksyTextureView.runInBackground(false);
        }
    }

    //销毁
    private boolean isDestroy;

    /**
     * Stops and releases the player, then drops the field so every method that checks it for null
     * does nothing afterwards.
     */
    public void onDestory() {
        if (ksyTextureView != null) {
            ksyTextureView.stop();
            ksyTextureView.release();
            ksyTextureView = null;
        }
        // The progress thread ends because setVideoPalyErr clears isProgressBarAuto. Setting the
        // field to null also ends it. After release, ksyTextureView is null, and methods that
        // check it do nothing.
        setVideoPalyErr();
        thread = null;
        handler.removeMessages(WHAT_HIDE_VIEW);
        handler.removeMessages(WHAT_PROGRESS_BAR);
        handler.removeMessages(WHAT_DOUBLE_CLICK);
        handler.removeMessages(WHAT_NEXT_VIDEO);
        // Clears every pending message and callback, including any not covered by the four codes
        // above.
        handler.removeCallbacksAndMessages(null);
    }

    //分享用户
    private String userId;


    /**
     * 弹出分享框
     */
    private void showSharePopupWindow() {
        // Reads the login user again and opens the share flow for this videoId with the root view
        // as anchor.
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        ShareWenAn.getInstance()
                .setData(mContext,
                        getRootView(),
                        ShareTypeCode.SQUARE_VIDEO,
                        null,
                        "" + videoId,
                        0,
                        null)
                .getShareText();
    }

    //播放记录（记录播放成功或失败）
    private Map<String, String> playRecordParams;//播放记录保存

    /**
     * These entries are copied into each play record; the fixed keys below override any entry with
     * the same name.
     */
    public void setPlayRecordParams(Map<String, String> params) {
        playRecordParams = params;
    }

    private long videoTotalTime;

    /**
     * 播放时长、最大播放时间、最小播放时间
     *
     * @param vid
     */
    private void playRecordToServer(String vid) {
        LogUtils.e("playRecordToServer--" + vid);
        // Skipped with no network, with no video id, or when no progress tick has run, since the
        // furthest position is then still 0.
        if (Utils.getNetWorkStatus(mContext) != Contants.NETWORK_NONE && !TextUtils.isEmpty(vid) && videoMaxPlayTime != 0) {
            try {
                // A new map per request, so the caller's parameter map is not modified.
                Map<String, String> paramsVideoPlay = new ArrayMap<>();
                if (playRecordParams != null && playRecordParams.size() > 0) {
                    paramsVideoPlay.putAll(playRecordParams);
                }
                paramsVideoPlay.put("videoId", "" + vid);
                BigDecimal all = new BigDecimal(1000);
                // Times go out as whole seconds. Example: 65432 ms divided by 1000 is exactly
                // 65.432, and intValue gives 65; the division is exact, so no rounding mode is
                // needed.
                paramsVideoPlay.put("duration", "" + new BigDecimal(videoTotalTime).divide(all).intValue());
                paramsVideoPlay.put("minTime", "" + new BigDecimal(videoMinPlayTime).divide(all).intValue());
                paramsVideoPlay.put("maxTime", "" + new BigDecimal(videoMaxPlayTime).divide(all).intValue());
                // Sent with the application context; the result is ignored in both callbacks.
                NetWorkUtil.getInitialize().sendPostRequest(mContext.getApplicationContext(),
                        "http://api.videoapp.example/twitter/v13/service//pub/log/videoPlay", paramsVideoPlay, new
                        RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports one view of videoId with no other parameters; called from onPlayStared each time
     * rendering starts.
     */
    private void playNumberAddToServer() {
        if (Utils.getNetWorkStatus(mContext) != Contants.NETWORK_NONE && !TextUtils.isEmpty(videoId)) {
            try {
                Map<String, String> paramsVideoPlay = new ArrayMap<>();
                paramsVideoPlay.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/pub/video/hits"
                        , paramsVideoPlay, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
