/*
 * Shows one topic: a header with the topic's hot videos played inline, and below it a paged,
 * pull-to-refresh list of comments with replies. The flow is initViews, then initData, which asks
 * TopicPresenter for the topic details. getNewTopicInfoSuccess builds the hot-video adapter and
 * then requests comment page 1, which getNewTopicCommentListSuccess merges into topicCommentList.
 * One static KMediaPlayer is moved between the tapped video's container and a full-screen layout,
 * and videoTimeMaps remembers where each hot video stopped. Publishing (video, images, text) goes
 * through TopicPubActivity, and replies go through the bottom input bar. Both end in
 * getTopicPubByServer, whose success callback uses replyType to decide whether to patch one
 * comment's replies or reload the list.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CollectionBean;
import com.example.cloudvideo.bean.CommentPraiseBean;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.HomeEventBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.UploadVideoBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.iview.NewTopicDetailView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ReplyCommentListAdapter;
import com.example.cloudvideo.module.arena.view.adapter.SpecialTopicAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicCommentAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.example.cloudvideo.view.video.topicvideo.MediaHelper;
import com.daltenia.RecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.wuwang.aavt.examples.RecordRequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.ImageCompressUtils;

import org.json.JSONObject;

/**
 * Implements the presenter view callbacks for topic, praise and collection requests, plus the
 * adapter listeners for comment taps, reply taps and hot-video collect/praise/share. Many
 * callbacks read position fields that an earlier call stored, so the order of calls matters.
 */
public class TopicDetailActivity extends BaseActivity implements NewTopicDetailView,
        TopicCommentAdapter.OnItemClickCommentListener, BasePreaiseView, CollectionView,
        AdapterView.OnItemClickListener, ReplyCommentListAdapter.OnClickReplyCommentListener,
        SpecialTopicAdapter.VideoCollectOrPraiseShareListener {

    //顶部布局
    @ViewInject(R.id.imbutton_back)
    private ImageButton imbBack;
    @ViewInject(R.id.textView_title)
    private TextView tvTitle;
    @ViewInject(R.id.imgBtnShare)
    private ImageButton imbShare;
    @ViewInject(R.id.imgBtnCollect)
    private ImageButton imgBtnCollect;
    @ViewInject(R.id.relativeFabu)
    private RelativeLayout relativeFabu;
    @ViewInject(R.id.imgBtnComment)
    private ImageButton imgBtnComment;
    /**
     * Reusable rectangle filled by getVisibilityPercents on each scroll callback, so no Rect is
     * allocated per frame.
     */
    private final Rect mCurrentViewRect = new Rect();
    private TopicPubPopupWindow pop;
    /**
     * Separate rectangle used by the scroll listener's getLocalVisibleRect test, so it does not
     * overwrite the one getVisibilityPercents is reading.
     */
    private final Rect viewRect = new Rect();
    /**
     * Index of the hot video currently attached to the player, or -1 when none is. It is both a
     * child index in linearHotList and the key into videoTimeMaps.
     */
    private int isPlayingPosition = -1;
    private GestureDetector mGestureDetector;

    //video视频播放所需条件
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 2;
    private ArrayList<String> imagesArray;
    private List<TopicDetailBean.HotTopicItemsBean> videoList;
    private boolean isPause;
    /**
     * Maps a hot-video index to the playback position saved when that video was paused or scrolled
     * away. clickStartPlay resumes from it, a completed video has it reset to 0, and a
     * pull-to-refresh clears it.
     */
    private ArrayMap<Integer, Integer> videoTimeMaps;
    private boolean isScreenFull;
    @ViewInject(R.id.lLayoutVideo)
    private LinearLayout lLyaoutVideo;
    @ViewInject(R.id.linear_bottom)
    private LinearLayout linearComment;
    /**
     * Static, so one player instance is shared and reused across the list. It is created lazily by
     * initPlayer and set back to null on refresh and in onDestroy.
     */
    private static KMediaPlayer kMediaPlayer;
    private String videoPath;
    private String imagePath;
    private String content;
    private PopupWindow morePopupWindow;
    private TextView tvJuBao, tvHuiFu, tvPopDel, tvCancel;
    private String userId;
    /**
     * Index into topicCommentList of the top-level comment whose popup is open; the reply and
     * report actions read it when replyType is 1.
     */
    private int selectPosition;
    private int replyPosition;
    /**
     * Index of the parent comment for delete and reply results. deleteToServer and
     * getNewTopicPubSuccess use it to patch topicCommentList in place.
     */
    private int commentPosition;//选中评论的位置
    private boolean deleteReply;
    private int replyCommentId;
    private int replyUserId;
    /**
     * Records what the popup and the publish callback act on: 0 means a new top-level post, 1 a
     * top-level comment (selectPosition) and 2 a nested reply (commentVo).
     */
    private int replyType;
    private TopicCommentBean.NewTopicCommentVo commentVo;
    /**
     * Set to false when a video publish arrives through the upload event.
     */
    private boolean uploadVideo = true;
    private ProgressDialog picProgressDialog;
    /**
     * Whether a logged-in user was seen at the last pause; onResume uses it to reload once after a
     * login that happened elsewhere.
     */
    private boolean isLogin;//判断用户是否登录

    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView myRefreshListView;
    private TextView tvEmptyView;
    private SpecialTopicAdapter reviewGroupAdapter;
    private TopicPresenter topicPresenter;//新版话题presenter

    private View topicDetailView;
    private int topicId;
    private TopicDetailBean topicInfoBean;
    private List<TopicCommentBean> topicCommentList = new ArrayList<>();
    @ViewInject(R.id.relativeLayout_title)
    private RelativeLayout rLayoutTitle;
    private TopicCommentAdapter topicCommentAdapter;
    private NoScrollListView linearHotList;
    @ViewInject(R.id.edit_pinglun)
    private EditText etComment;
    @ViewInject(R.id.textview_pinglun_fasong)
    private TextView tvSend;
    private ShouCangPresenter shouCangPresenter;
    private int collectionPosition;
    private PreaisePresenter preaisePresenter;
    private int praisePosition;
    private String topicName;
    /**
     * 1 means a hot video and 2 the topic itself; getCollectByServer and getCancelCollectByServer
     * pick the endpoint and parameter name from it.
     */
    private int collectType;
    private RelativeLayout relativeInteractivity;
    private TextView tvInteractivity;
    private TextView tvCommentShow;
    private View headView;
    private SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder;
    /**
     * Kind of content being published: 1 video, 2 images, 3 text, 4 a reply from the input bar. It
     * is passed to TopicPubActivity and the record parameters, and read again when results come
     * back.
     */
    private int pubType;
    private int videoDirection = -1;
    /**
     * Position of this topic in the list that opened the screen, or -1. When set, comment and
     * collection changes are posted as HomeEventBean so that list can update its item.
     */
    private int homePosition = -1;

    @Override
    public void initViews() {
        // Keeps the screen on while the activity is visible so inline video playback is not
        // interrupted.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reads the launch extras. A missing topicId stays -1, which later disables topic sharing,
        // and a missing topicName leaves the fallback title in place until details arrive.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras() != null) {
                topicName = getIntent().getExtras().getString("topicName", null);
                topicId = getIntent().getExtras().getInt("topicId", -1);
                homePosition = getIntent().getExtras().getInt("position", -1);
            }
        }
        // sourceId is inherited from BaseActivity and is given the topic id before the views are
        // built.
        sourceId = topicId;
        topicDetailView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail, null);
        setContentView(topicDetailView);
        // Binds the @ViewInject fields. It must run after setContentView and before initHeadView,
        // which calls addHeaderView on the injected list.
        ViewUtils.inject(this);
        initHeadView();
        if (topicName != null) {
            tvTitle.setText(topicName);
        } else {
            tvTitle.setText("话题详情");
        }

    }

    private void initHeadView() {
        // The header holds the hot-video list, the interactive title, the empty-comment label and
        // the comment caption. Because it is added as a list header, comment rows start after the
        // header count in myRefreshListView positions.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_header, null);
        tvEmptyView = (TextView) headView.findViewById(R.id.tvEmptyView);
        linearHotList = (NoScrollListView) headView.findViewById(R.id.linearHotList);
        relativeInteractivity = (RelativeLayout) headView.findViewById(R.id.relativeInteractivity);
        tvInteractivity = (TextView) headView.findViewById(R.id.tvInteractivity);
        tvCommentShow = (TextView) headView.findViewById(R.id.tvCommentShow);
        myRefreshListView.addHeaderView(headView);
    }

    /**
     * 初始化cmsplayer
     */
    public void initPlayer() {
        // Configures one player for inline list playback with volume and brightness gestures
        // disabled. The full-screen listener turns those gestures on only while full screen.
        kMediaPlayer = new KMediaPlayer(this);
        kMediaPlayer.setListPlay(true);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);//没有音量和亮度控制
        kMediaPlayer.setComeBackFromShare(true);//从分享返回
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {
            @Override
            public void onVideoFullScreen() {
                // Entering full screen moves the player out of its list row into lLyaoutVideo and
                // hides the title, the list and the publish bar. removeAllViews clears the whole
                // old container, not just the player.
                isScreenFull = true;
                if (kMediaPlayer != null) {
                    ViewGroup vg;
                    vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg == null)
                        return;
                    vg.removeAllViews();
                    lLyaoutVideo.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();
                    kMediaPlayer.setIsVolumeAndBrightness(true);
                    lLyaoutVideo.setVisibility(View.VISIBLE);
                    rLayoutTitle.setVisibility(View.GONE);
                    myRefreshListView.setVisibility(View.GONE);
                    relativeFabu.setVisibility(View.GONE);
                    colosePingLun();
                }
            }

            @Override
            public void onVideoNoFullScreen() {
                // Leaving full screen puts the player back into the container of
                // topicVideoViewHolder. That holder must already have been stored by
                // clickStartPlay, because nothing here checks it for null.
                isScreenFull = false;
                if (kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg == null)
                        return;
                    vg.removeAllViews();
                    LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
                    fLayout.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();
                    kMediaPlayer.setIsVolumeAndBrightness(false);
                    lLyaoutVideo.setVisibility(View.GONE);
                    rLayoutTitle.setVisibility(View.VISIBLE);
                    myRefreshListView.setVisibility(View.VISIBLE);
                    relativeFabu.setVisibility(View.GONE);
                }
            }
        });
        kMediaPlayer.setOnVideoCompleteListener(new KMediaPlayer.OnVideoCompleteListener() {
            @Override
            public void onComplete(boolean completed) {
                // A finished video has its saved position reset to 0 so the next tap starts from
                // the beginning; this happens only if an entry already exists. A stopped video
                // instead gets its duration, play icon and cover shown again over the row.
                if (completed) {
                    //播放完成
                    if (videoTimeMaps != null && videoTimeMaps.containsKey(isPlayingPosition)) {
                        videoTimeMaps.put(isPlayingPosition, 0);
                    }
                }
                if (!completed) {
                    //播放被停止
                    if (topicVideoViewHolder != null) {
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads the stored login id before the first detail request; the detail success handler
        // then chains the first comment page request.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        topicPresenter = new TopicPresenter(this, this);
        getNewTopicInfoByServer();

    }

    /**
     * 更多弹出框
     */
    private void initPopupWindow() {
        // Builds the full-screen, dimmed, focusable popup once and keeps it for reuse. Its delete
        // entry is hidden, so it offers only reply, report and cancel.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_detail_huifu_popupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(lp);
        popView.setFitsSystemWindows(true);
        morePopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(false);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        morePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvJuBao = (TextView) popView.findViewById(R.id.tvJuBao);
        tvHuiFu = (TextView) popView.findViewById(R.id.tvHuiFu);
        tvPopDel = (TextView) popView.findViewById(R.id.tvDel);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvPopDel.setVisibility(View.GONE);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });

        /**
         * 回复
         */
        tvHuiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login id is read again at tap time because the user may have logged in or
                // out since the popup was built. Without it, the user is sent to LoginActivity
                // instead.
                userId = SPUtils.getInstance(TopicDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    morePopupWindow.dismiss();
                    clickComment(replyType, selectPosition);
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            }
        });
        /**
         * 举报
         */
        tvJuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(TopicDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    morePopupWindow.dismiss();
                    // Report target depends on replyType: 1 reports the top-level comment at
                    // selectPosition, 2 reports the nested reply held in commentVo.
                    if (replyType == 1) {
                        juBaoPersonToServer(topicCommentList.get(selectPosition).getId());
                    }

                    if (replyType == 2) {
                        juBaoPersonToServer(commentVo.getId());
                    }
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause makes this block run only on a return from onPause, not on the first resume
        // after creation.
        if (isPause) {
            isPause = false;
            if (kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
            //判断是否登陆
            if (!isLogin) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (!(TextUtils.isEmpty(userId))) {
                    isLogin = true;
                    page = 1;
                    getNewTopicInfoByServer();
                    getNewTopicCommentListByServer();
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (kMediaPlayer != null) {
            // While paused, the row shows its cover, play icon and duration again, except in full
            // screen where the row is not showing the player.
            if (null != topicVideoViewHolder && !isScreenFull) {
                topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
            }
            if (null == videoTimeMaps) {
                videoTimeMaps = new ArrayMap<>();
            }
            if (kMediaPlayer != null) {
                // Saves the position under isPlayingPosition, which can be -1 if nothing was
                // started, then pauses and moves the player to background mode; onResume calls
                // runInForeground to reverse this.
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                kMediaPlayer.onPause();
                kMediaPlayer.runInBackground();
            }
        }
        //登陆状态记录
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Only records that a login exists; isLogin is never cleared here, so a logout does not
        // trigger the onResume reload.
        if (!(TextUtils.isEmpty(userId))) {
            isLogin = true;
        }
    }

    @Override
    public void onDestroy() {
        //需要在onDestroy中释放kMediaPlayer
        super.onDestroy();
        try {
            // Detaches the player from its parent before releasing it and clears the saved
            // positions. The try/catch keeps a failure during release from crashing teardown.
            if (kMediaPlayer != null) {
                ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                kMediaPlayer.onDestory();
                kMediaPlayer = null;
                if (videoTimeMaps != null) {
                    videoTimeMaps.clear();
                    videoTimeMaps = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addLisenter() {
        // All header buttons and the send button share the activity's onClick, which tells them
        // apart by view identity.
        imbBack.setOnClickListener(this);
        imbShare.setOnClickListener(this);
        imgBtnCollect.setOnClickListener(this);
        imgBtnComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        myRefreshListView.setOnItemClickListener(this);
        //刷新监听
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at 1 and throws away the player and every saved
                // position, because the hot-video adapter and its rows are rebuilt by the detail
                // reload. The next tap creates a fresh player through initPlayer.
                page = 1;
                if (null != videoTimeMaps) {
                    videoTimeMaps.clear();
                }
                if (null != kMediaPlayer) {
                    //销毁视频播放
                    ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    kMediaPlayer.stop();
                    MediaHelper.getInstance().cleanKMediaPlayer();
                    kMediaPlayer = null;
                }
                getNewTopicInfoByServer();
                getNewTopicCommentListByServer();

            }

            @Override
            public void onLoadeMore() {
                // Load-more requests the next page. getNewTopicCommentListSuccess takes page back
                // down by one if that page comes back empty.
                page++;
                getNewTopicCommentListByServer();
            }
        });
        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Player controls are hidden on every scroll state. Idle brings the publish bar
                // back, and a finger-driven scroll also closes the comment input bar.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (null != kMediaPlayer) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        relativeFabu.setVisibility(View.VISIBLE);
                        if (null != kMediaPlayer) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (null != kMediaPlayer) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        colosePingLun();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isPlayingPosition is used as a child index of linearHotList, which matches only
                // while that list lays out all its rows as children. Playback stops and its
                // position is saved when the row is not visible or when the list has scrolled past
                // its first item.
                if (isPlayingPosition != -1) {
                    View videoView = linearHotList.getChildAt(isPlayingPosition);
                    // A null child makes getVisibilityPercents return 100, but the next line still
                    // calls the child's getLocalVisibleRect.
                    int percents = getVisibilityPercents(videoView);
                    if (!(videoView.getLocalVisibleRect(viewRect) && percents > 0) || firstVisibleItem > 0) {
                        //当前播放view不可见，停止播放，保存播放记录

                        if (null == videoTimeMaps) {
                            videoTimeMaps = new ArrayMap<>();
                        }
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                        if (null != kMediaPlayer) {
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                            // Resetting to -1 ends the scroll check until another video is
                            // started.
                            isPlayingPosition = -1;
                        }
                    }

                }

            }
        });
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                // Raw screen coordinates are compared against a 100 px threshold. For example, a
                // drag from y=500 to y=620 moves down 120 px, which shows the publish bar unless
                // the player is full screen. A drag from 620 to 500 hides the bar.
                if ((e2.getRawY() - e1.getRawY()) > 100) {
                    //向下滑动
                    if (kMediaPlayer == null || !kMediaPlayer.isFullScreen()) {
                        //全屏播放不显示评论按钮
                        relativeFabu.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else if ((e1.getRawY() - e2.getRawY()) > 100) {
                    //向上滑动
                    relativeFabu.setVisibility(View.GONE);
                    return true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        linearHotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击热门视频之后键盘消失
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager.isActive(etComment)) {
                    colosePingLun();
                }
            }
        });
    }

    /**
     * 滑动到底部返回
     *
     * @param absListView
     * @return
     */
    public boolean isListViewReachBottomEdge(final AbsListView absListView) {
        // The list is at the bottom when its last adapter item is visible and that item's bottom
        // fits inside the list height. The child index is last minus first visible. For example,
        // count 12 with visible items 8 to 11 checks child 3.
        boolean result = false;
        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
            final View bottomChildView = absListView.getChildAt(absListView.getLastVisiblePosition() - absListView.getFirstVisiblePosition());
            if (bottomChildView != null) {
                result = (absListView.getHeight() >= bottomChildView.getBottom());
            }
        }
        return result;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is fed to the gesture detector before normal dispatch, so the swipe handling
        // works even when a child consumes the event. On finger-up at the list bottom the publish
        // bar is shown again.
        mGestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && isListViewReachBottomEdge(myRefreshListView)) {
            relativeFabu.setVisibility(View.VISIBLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCollectionVideo(String videoId, boolean isCollect, int position) {
        // The position is stored because the collection callbacks (shouCangSuccess,
        // cancleShouCangSuccess) receive no index and update videoList at collectionPosition.
        collectionPosition = position;
        collectType = 1;
        if (isCollect) {
            //取消收藏
            getCancelCollectByServer(collectType, videoId);
        } else {
            //视频收藏
            getCollectByServer(collectType, videoId);
        }

    }

    @Override
    public void onPraiseVideo(final String videoId, boolean isPraise, final int position) {
        // The position is stored for praiseSuccess and canclePraiseSuccess, which update videoList
        // at praisePosition.
        praisePosition = position;
        if (isPraise) {
            //取消点赞
            canclePreaiseToServer(videoId);
        } else {
            //点赞
            getPraiseByServer(videoId);
        }
    }

    @Override
    public void onShareVideo(String videoId) {
        // The share request carries the video id and this topic's id under the square-video share
        // type; ShareWenAn builds the text and shows it over the root view.
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + ShareTypeCode.SQUARE_VIDEO);
        params.put("videoId", "" + videoId);
        params.put("topicId", "" + topicId);
        ShareWenAn.getInstance().setData(this, topicDetailView, params).getShareText();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the keyboard is active on the input, a tap only closes it. Otherwise the raw list
        // position is shifted by the header count: with 2 headers, raw position 3 becomes comment
        // index 1, and header rows become negative and are ignored.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            position -= myRefreshListView.getHeaderViewsCount();
            if (null != topicCommentList && position >= 0 && position < topicCommentList.size()) {
                commentPosition = position;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                // Tapping one's own comment does nothing; other users' comments open the
                // reply/report popup with replyType 1.
                if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(topicCommentList.get(position).getUserId()))) {
                    //是楼主
                } else {
                    //不是楼主
                    selectPosition = position;
                    replyType = 1;
                    if (morePopupWindow == null) {
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    //评论回复
    @Override
    public void onItemClickComment(int position) {
        //弹出点击评论弹出框
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            //弹出点击评论弹出框
            if (null != topicCommentList && topicCommentList.size() > 0) {
                commentPosition = position;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(topicCommentList.get(position).getUserId()))) {
                    //是楼主
                } else {
                    //不是楼主
                    selectPosition = position;
                    replyType = 1;
                    if (morePopupWindow == null) {
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }

            }
        }

    }

    //删除评论回调
    @Override
    public void onDeleteCommentSuccess() {
        //判断话题下回复是否为空
        if (null != topicCommentList && topicCommentList.size() == 0) {
            topicCommentAdapter = new TopicCommentAdapter(this, topicId, topicCommentList, topicDetailView);
            topicCommentAdapter.setOnClickHotCommentListener(this);
            topicCommentAdapter.setOnItemClickCommentListener(this);
            myRefreshListView.setAdapter(topicCommentAdapter);
            myRefreshListView.hideFooterView();
            tvEmptyView.setVisibility(View.VISIBLE);
        }
        if (-1 != homePosition) {
            HomeEventBean eventBean = new HomeEventBean();
            eventBean.setItemDataId(topicId);
            eventBean.setType(2);
            eventBean.setPosition(homePosition);
            eventBean.setCommentNum(-1);
            EventBus.getDefault().post(eventBean);
        }
    }

    @Override
    public void onClickReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        //回复评论
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            // Both positions are stored before the popup opens so that reply and report can later
            // find the parent comment and the nested reply.
            this.replyPosition = replyPosition;
            this.commentPosition = commentPosition;
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(commentVo.getUserId()))) {
                //是楼主
            } else {
                //不是楼主
                this.commentVo = commentVo;
                replyType = 2;
                if (morePopupWindow == null) {
                    initPopupWindow();
                }
                morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
            }

        }

    }

    @Override
    public void onDeleteReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        //删除评论
        this.replyPosition = replyPosition;
        this.commentPosition = commentPosition;
        showDeleteDialog(commentVo.getId());
    }

    /**
     * Returns how much of the view is vertically visible, as 0 to 100. Clipping at the top gives
     * (height - top) * 100 / height; for example, a 200 px view with top 50 gives 75. Clipping at
     * the bottom gives bottom * 100 / height, so bottom 80 gives 40. A null view counts as 100.
     */
    public int getVisibilityPercents(View view) {
        View tv = view;
        int percents = 100;

        if (tv == null || mCurrentViewRect == null) {
            return percents;
        }

        tv.getLocalVisibleRect(mCurrentViewRect);
        int height = tv.getHeight();

        if (mCurrentViewRect.top == 0 && mCurrentViewRect.bottom == height) {
            return percents;

        } else if (mCurrentViewRect.top > 0) {
            percents = (height - mCurrentViewRect.top) * 100 / height;

        } else if (mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height) {
            percents = (int) (mCurrentViewRect.bottom * 100.0f) / height;
        }
        return percents;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, so each click is compared against every
        // button; only one can match.
        if (v == imbBack) {
            finish();
        }
        if (v == imbShare) {
            //分享话题
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Topic sharing is skipped when no topic id came with the launch intent (-1).
            if (-1 != topicId) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "" + ShareTypeCode.TOPIC);
                params.put("topicId", "" + topicId);
                ShareWenAn.getInstance().setPopUpWindowType(3).setData(this, topicDetailView, params).getShareText();
            }
        }
        if (v == imgBtnCollect) {
            //收藏话题
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Collecting the topic always goes to the collect endpoint (collectType 2).
            // Un-collecting is not reachable here, because the button is disabled once the topic
            // is collected.
            if (null != userId && !TextUtils.isEmpty(userId)) {
                collectType = 2;
                getCollectByServer(collectType, "" + topicId);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }

        }
        if (v == imgBtnComment) {
            //弹出评论框
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId)) {
                showTouTiaoPopupWindow();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }

        }
        if (v == tvSend) {
            //评论发送
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId)) {
                // Type 4 publishes the input bar text as a reply, using replyCommentId and
                // replyUserId set by clickComment.
                getTopicPubByServer(4);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * 弹出框item点击事件
     *
     * @param replyType
     * @param selectPosition
     */
    private void clickComment(int replyType, int selectPosition) {
        // Copies the reply target's comment id and user id into the fields that
        // getTopicPubByServer sends, shows the input bar with a hint naming that user, and logs an
        // analytics event. If replyType is 2 but commentVo is null, the target fields keep their
        // old values.
        if (replyType == 1) {
            TopicCommentBean topicCommentBean = topicCommentList.get(selectPosition);
            MobclickAgent.onEvent(this, "click_comments_ht");
            NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
            this.replyCommentId = topicCommentBean.getId();
            this.replyUserId = topicCommentBean.getUserId();
            linearComment.setVisibility(View.VISIBLE);
            etComment.setText("");
            etComment.setHint("回复：" + topicCommentBean.getUserName());
        } else if (replyType == 2 && null != commentVo) {
            MobclickAgent.onEvent(this, "click_comments_ht");
            NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
            this.replyCommentId = commentVo.getId();
            this.replyUserId = commentVo.getUserId();
            linearComment.setVisibility(View.VISIBLE);
            etComment.setText("");
            etComment.setHint("回复：" + (commentVo.getUserName()));
        }
        etComment.setFocusable(true);
        etComment.requestFocus();

        // pubType 4 marks the next publish as a reply. The keyboard is opened in a post so it runs
        // after the newly shown bar has been laid out and focused.
        this.pubType = 4;
        etComment.post(new Runnable() {
            @Override
            public void run() {
                Utils.showJianPan(TopicDetailActivity.this, etComment);
            }
        });
    }

    public void checkPermission(String Permission, int requestCode) {
        // The permission check is a chain: camera first, then microphone, then the recorder
        // starts. On systems below API 23 the recorder starts right away. When a permission is
        // missing, the chain continues in onRequestPermissionsResult.
        if (Utils.getAndroidOSVersion() >= 23) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Permission}, requestCode);
            } else {
                if (requestCode == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (requestCode == MY_REQUEST_PERMISSION_AUDIO) {
                    // Request type 2 and the topic id tell the recorder this recording is for a
                    // topic publish, before RecordActivity is launched.
                    RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(topicId);
                    record();
                    getUserRecordByServer();
                }
            }
        } else {
            RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(topicId);
            record();
            getUserRecordByServer();
        }
    }

    private void record() {
        startActivity(new Intent(this, RecordActivity.class));
    }

    /**
     * 新日志系统
     */
    private void getUserRecordByServer() {
        // Posts an empty parameter map to the user-record log endpoint; the success body is only
        // logged and failures are ignored.
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void showTouTiaoPopupWindow() {
        // replyType 0 marks the coming publish as a top-level post, so getNewTopicPubSuccess
        // reloads the list instead of patching a reply. The popup is reused, but its listener is
        // replaced on each call.
        replyType = 0;
        if (pop == null) {
            pop = new TopicPubPopupWindow(this);
        }
        pop.setPubTouTiaoListener(new TopicPubPopupWindow.PubTouTiaoListener() {
            @Override
            public void recordVideoListener() {
                //视频录制或选择
                pubType = 1;
                // Video publishing first goes through the permission chain. Image and text
                // publishing go straight to TopicPubActivity with the topic id, and the result
                // comes back to onActivityResult under TOPIC_PUB_CODE.
                checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
                pop.dismiss();
            }

            @Override
            public void uploadImageListener() {
                //直接跳转到选择图片界面
                pubType = 2;
                startActivityForResult(new Intent(TopicDetailActivity.this, TopicPubActivity.class)
                        .putExtra("pubType", pubType).putExtra("competitionId", topicId), TOPIC_PUB_CODE);
                pop.dismiss();
            }

            @Override
            public void uploadTextListener() {
                pubType = 3;
                startActivityForResult(new Intent(TopicDetailActivity.this, TopicPubActivity.class)
                        .putExtra("pubType", pubType).putExtra("competitionId", topicId), TOPIC_PUB_CODE);
                pop.dismiss();
            }
        });
        pop.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA:
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated as a denial and shows the settings dialog.
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功之后，检测录音权限
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    //显示介绍权限弹出框
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_REQUEST_PERMISSION_AUDIO:
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(topicId);
                    record();
                    getUserRecordByServer();
                } else {
                    //显示介绍权限弹出框
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            default:
                break;
        }
    }

    public void showPermissionsDialog(String permissionName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(permissionName).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button opens the system app-details settings screen for this
                // package so the user can grant the permission by hand.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", TopicDetailActivity.this.getPackageName(), null);
                intent.setData(uri);
                TopicDetailActivity.this.startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Subscribe
    public void onEventMainThread(HomeEventBean bean) {
        //接受EventBus消息
        //在listview的ChildView销毁的时候会一直通知更新数据，引起数组越界问题，捕捉
        try {
            // Only type 1 events, which concern hot videos, are handled, and only if the video at
            // the event position has the same id. A bad position throws and is swallowed by the
            // catch.
            if (bean != null && bean.getType() == 1) {
                if (Integer.valueOf(videoList.get(bean.getPosition()).getId()) == bean.getItemDataId()) {
                    TopicDetailBean.HotTopicItemsBean videoBean = videoList.get(bean.getPosition());
                    // Checks run in order and only the first match applies: collection true,
                    // comment +1, comment -1, praise +1, praise -1. An event that matches none of
                    // these falls to the last branch and clears the collect flag.
                    if (bean.isCollection()) {
                        videoBean.setIsCollect(1);
                        reviewGroupAdapter.notifyDataSetChanged();
                    } else if (bean.getCommentNum() > 0) {
                        videoBean.setCommentNum(videoBean.getCommentNum() + 1);
                        reviewGroupAdapter.notifyDataSetChanged();
                    } else if (bean.getCommentNum() == -1) {
                        videoBean.setCommentNum(videoBean.getCommentNum() - 1);
                        reviewGroupAdapter.notifyDataSetChanged();
                    } else if (bean.getPraiseNum() > 0) {
                        videoBean.setPraiseNum(videoBean.getPraiseNum() + 1);
                        videoBean.setIsPraise(1);
                        reviewGroupAdapter.notifyDataSetChanged();
                    } else if (bean.getPraiseNum() == -1) {
                        videoBean.setPraiseNum(videoBean.getPraiseNum() - 1);
                        videoBean.setIsPraise(0);
                        reviewGroupAdapter.notifyDataSetChanged();
                    } else if (!bean.isCollection()) {
                        videoBean.setIsCollect(0);
                        reviewGroupAdapter.notifyDataSetChanged();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEventMainThread(UploadVideoBean bean) {
        if (bean != null) {
            videoPath = bean.getVideoPath();
            imagePath = bean.getImagePaht();
            content = bean.getContent();
            imagesArray = bean.getImageArray();
            pubType = bean.getPubType();
            videoDirection = bean.getVideoDirection();
            // Only video publishes (pubType 1) from this event are uploaded here; image lists are
            // discarded for video.
            if (pubType == 1) {
                //视频发布
                imagesArray = null;
                uploadVideo = false;//是否上传视频
                if (progressDialog != null) {
                    progressDialog.setMessage("正在上传，请稍后...");
                }
                getTopicPubByServer(1);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String bean) {
        // A plain string event that reloads comment page 1 after comments change elsewhere.
        if (bean.equals("REFRESH_TOPIC_COMMENT")) {
            //加载评论
            page = 1;
            getNewTopicCommentListByServer();
        }
    }

    /**
     * 评论点赞
     *
     * @param commentPraiseBean
     */
    @Subscribe
    public void onEventMainThread(CommentPraiseBean commentPraiseBean) {
        if (null != commentPraiseBean) {
            // Type 1 copies praise state and count into the comment at the event position. Type 2
            // removes the comment when hasReply is "0", or otherwise replaces it with the server
            // copy. Type 3 replaces it after a reply changed.
            if (commentPraiseBean.getType() == 1) {
                //评论点赞
                if (commentPraiseBean.isPraise()) {
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(1);
                } else {
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(0);
                }
                topicCommentList.get(commentPraiseBean.getPosition()).setPraiseNum(commentPraiseBean.getPraiseNum());
                if (null != topicCommentAdapter) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            } else if (commentPraiseBean.getType() == 2) {
                //删除评论
                if ("0".equals(commentPraiseBean.getDeleteCommentBean().getHasReply())) {
                    topicCommentList.remove(commentPraiseBean.getPosition());
                } else {
                    topicCommentList.set(commentPraiseBean.getPosition(), commentPraiseBean.getDeleteCommentBean().getTopicComment());
                }
                if (null != topicCommentAdapter) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            } else if (commentPraiseBean.getType() == 3) {
                //回复点赞、删除
                topicCommentList.set(commentPraiseBean.getPosition(), commentPraiseBean.getDeleteCommentBean().getTopicComment());
                if (null != topicCommentAdapter) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制视频
        if (VIDEO_CODE == requestCode && null != data) {
            RecordResult recordResult = new RecordResult(data);
            String videoPath = recordResult.getPath();
            String[] videoThumbnail = recordResult.getThumbnail();
            long duration = recordResult.getDuration();
            File file = new File(videoPath);
            Utils.moveFile(videoPath, Contants.VideoCachePath);
            Intent intent = new Intent(this, TopicPubActivity.class);
            intent.putExtra("pubType", pubType);
            intent.putExtra("TopicType", "TopicDetail");
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("requestType", 2);
            intent.putExtra("videoThumbnail", videoThumbnail);
            intent.putExtra("duration", duration);
            intent.putExtra("competitionId", topicId);
            startActivityForResult(intent, TOPIC_PUB_CODE);
        }
        if (requestCode == TOPIC_PUB_CODE && resultCode == RESULT_OK && null != data) {
            videoPath = data.getExtras().getString("videoPath", null);
            imagePath = data.getExtras().getString("imagePaht", null);
            content = data.getExtras().getString("content", null);
            videoDirection = data.getExtras().getInt("videoDirection", -1);
            // The stored image list is cleared before the reference is replaced with the returned
            // list.
            if (null != imagesArray && imagesArray.size() > 0) {
                imagesArray.clear();
            }
            imagesArray = data.getExtras().getStringArrayList("imageArray");
            //视频发布
            if (pubType == 1) {
                imagesArray = null;
                getTopicPubByServer(1);
            }
            //图片发布
            if (pubType == 2) {
                videoPath = null;
                imagePath = null;
                // Images are compressed one after another, starting at index picProsiont. Each
                // success appends a file and either posts PIC_UPLOAD once all are done or moves on
                // with PIC_COMPRESS. For example, 3 images take 3 compress rounds and then one
                // upload. Any error resets the index and drops the dialog.
                if (imageFiles.size() > 0) {
                    imageFiles.clear();
                }
                if (null != imagesArray && imagesArray.size() > 0) {
                    picProgressDialog = ProgressDialog.show(this, "稍后", "正在上传，请稍后...");
                    ImageCompressUtils.from(this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageFiles.add(file);
                            if (imageFiles.size() == imagesArray.size()) {
                                picProsiont = 0;
                                handler.sendEmptyMessage(PIC_UPLOAD);
                            } else {
                                picProsiont++;
                                handler.sendEmptyMessage(PIC_COMPRESS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            picProsiont = 0;
                            if (null != picProgressDialog) {
                                picProgressDialog.dismiss();
                            }
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    getTopicPubByServer(2);
                }
            }
            //文字发布
            if (pubType == 3) {
                videoPath = null;
                imagePath = null;
                imagesArray = null;
                getTopicPubByServer(3);
            }

        }
        // After a video poster returns a share entity, the share popup is shown.
        if (requestCode == VIDEO_PARSTER_CODE && resultCode == RESULT_OK && data != null) {
            UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity = data.getExtras().getParcelable("shareEntity");
            if (null != shareEntity) {
                sharePopupWindow(shareEntity);
            }
        }

    }

    private void sharePopupWindow(final UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setData(shareEntity);
        sharePopupWindow.setFengMianVisible();
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {
                ToastAlone.showToast(TopicDetailActivity.this, "分享成功", Toast.LENGTH_LONG);
                sharePopupWindow.dismiss();
            }
        });
        sharePopupWindow.showAtLocation(getRootView(this), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 话题评论
     *
     * @param type
     */
    public void getTopicPubByServer(int type) {
        // For multi-image publishes the picture dialog is already showing, so the shared progress
        // dialog text is changed only for the other cases.
        if (!(pubType == 2 && null != imagesArray && imagesArray.size() > 0)) {
            if (null != progressDialog) {
                progressDialog.setMessage("正在上传，请稍后...");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        // Types are 1 video, 2 images, 3 text and 4 reply. The orientation is sent only for video
        // and only when known (not -1).
        if (type == 1) {
            if (videoDirection != -1) {
                params.put("videoDirection", "" + videoDirection);
            }
        }
        params.put("competitionId", "" + topicId);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (null != userId && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        // content is put first for every type; type 4 then overwrites it with the input text.
        // Blank input stops the method with a toast before any request is made.
        params.put("content", content);
        if (type == 4) {
            if (etComment.getText() == null || etComment.getText().toString() == null || TextUtils.isEmpty(etComment.getText().toString().trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                return;
            } else {
                params.put("content", etComment.getText().toString());
            }
            params.put("replyCommentId", "" + replyCommentId);
            params.put("replyUserId", "" + replyUserId);
        }
        // Each upload gets only the files that match its type: the video and cover path for 1, the
        // compressed image files for 2, and nothing for 3 and 4.
        topicPresenter.getUserNewTopicPubByServer(params, type == 1 ? videoPath : null, type == 2 ? imageFiles : null, type == 1 ? imagePath : null);

    }


    /**
     * 获得新话题详情
     */
    private void getNewTopicInfoByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", "" + topicId);
        topicPresenter.getNewTopicInfoByServer(params);
    }

    /**
     * 获得新话题评论列表
     */
    private void getNewTopicCommentListByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", "" + topicId);
        params.put("page", "" + page);
        // Comments are paged 10 at a time; page is shared with the refresh, load-more and success
        // handlers.
        params.put("pageSize", "10");
        topicPresenter.getNewTopicCommentListByServer(params);
    }

    /**
     * 收藏视频与话题
     *
     * @param type
     * @param videoId
     */
    private void getCollectByServer(int type, String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // A new presenter is created on each call; type 1 collects a video by id and any other
        // type collects the topic.
        shouCangPresenter = new ShouCangPresenter(this, this);
        if (type == 1) {
            params.put("videoId", videoId);
            shouCangPresenter.shouCangToServer(params);

        } else {
            params.put("topicId", videoId);
            shouCangPresenter.getCollectTopicByServer(params);

        }


    }

    /**
     * 取消收藏视频与话题
     *
     * @param type
     * @param videoId
     */
    private void getCancelCollectByServer(int type, String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        shouCangPresenter = new ShouCangPresenter(this, this);
        if (type == 1) {
            params.put("videoId", videoId);
            shouCangPresenter.cancleShouCangToServer(params);
        } else {
            // For topic un-collect the id argument is ignored and this topic's id is sent.
            params.put("topicId", "" + topicId);
            shouCangPresenter.getCancelCollectTopicByServer(params);
        }


    }

    /**
     * 点赞
     *
     * @param videoId
     */
    private void getPraiseByServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        preaisePresenter = new PreaisePresenter(this, this);
        preaisePresenter.preaiseToServer(params);
    }

    /**
     * 取消点赞
     */
    private void canclePreaiseToServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        preaisePresenter = new PreaisePresenter(this, this);
        preaisePresenter.canclePreaiseToServer(params);
    }

    /**
     * 删除评论
     *
     * @param topicCommentId
     */
    private void deleteToServer(int topicCommentId) {
        Map<String, String> params = new HashMap<>();
        //删除回复、评论id
        params.put("topicMainCommentId", "" + topicCommentList.get(commentPosition).getId());
        params.put("topicCommentId", "" + topicCommentId);
        params.put("competitionId", "" + topicId);
        progressDialog = ProgressDialog.show(this, "稍后", "正在加载，请稍后...");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/user/newTopicCommentDelete", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    progressDialog.cancel();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    progressDialog.cancel();
                    if (arg0 != null) {
                        String json = arg0.result;
                        LogUtils.e("json-->" + json);
                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            return;
                        } else {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    /**解析bean***/
                                    DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(jsonBean.getResult(), DeleteCommentBean.class);
                                    // A null topicComment in the result removes the whole parent
                                    // comment. Otherwise the server's updated copy replaces it,
                                    // and a praise flag of 1 is carried over because the returned
                                    // copy is not relied on to keep it.
                                    if (deleteCommentBean.getTopicComment() == null) {
                                        topicCommentList.remove(commentPosition);
                                    } else {
                                        if (topicCommentList.get(commentPosition).getIsPraise() == 1) {
                                            deleteCommentBean.getTopicComment().setIsPraise(1);
                                        }
                                        topicCommentList.set(commentPosition, deleteCommentBean.getTopicComment());
                                    }
                                    ToastAlone.showToast(TopicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                    topicCommentAdapter.notifyDataSetChanged();
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(TopicDetailActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }

                        }
                    } else {
                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }


    }

    //获得话题详情
    @Override
    public void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean) {
        try {
            if (topicDetailBean != null) {
                topicInfoBean = topicDetailBean;
                // A collected topic leaves the collect button selected and disabled, so it cannot
                // be pressed again from this screen.
                if (topicDetailBean.isCollect()) {
                    //已收藏
                    imgBtnCollect.setSelected(true);
                    imgBtnCollect.setEnabled(false);
                } else {
                    //未收藏
                    imgBtnCollect.setSelected(false);
                    imgBtnCollect.setEnabled(true);
                }
                tvTitle.setText(topicDetailBean.getName());
                if (topicDetailBean.getInteractiveTitle() != null && !TextUtils.isEmpty(topicDetailBean.getInteractiveTitle())) {
                    relativeInteractivity.setVisibility(View.VISIBLE);
                    tvInteractivity.setText(topicDetailBean.getInteractiveTitle());
                } else {
                    relativeInteractivity.setVisibility(View.GONE);
                }
                //设置视频播放数据
                if (null != topicDetailBean.getHotTopicItems() && topicDetailBean.getHotTopicItems().size() > 0) {
                    if (null == kMediaPlayer) {
                        initPlayer();
                    }
                    videoList = topicDetailBean.getHotTopicItems();
                    linearHotList.setVisibility(View.VISIBLE);
                    reviewGroupAdapter = new SpecialTopicAdapter(this, videoList, 1);
                    reviewGroupAdapter.setVideoCollectOrPraiseShareListener(this);
                    reviewGroupAdapter.setActivity(this);
                    reviewGroupAdapter.setOnPlayingPositionListener(new SpecialTopicAdapter.OnPlayingPositionListener() {
                        @Override
                        public void onClickVideoPosition(int position, SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder) {
                            clickStartPlay(position, topicVideoViewHolder);
                        }
                    });
                    reviewGroupAdapter.setOnVideoParsterListener(new SpecialTopicAdapter.OnVideoParsterListener() {
                        @Override
                        public void onVideoParsterClick(int position) {
                            Intent intent = new Intent(TopicDetailActivity.this, VideoParsterActivity.class);
                            intent.putExtra("videoId", videoList.get(position).getId());
                            intent.putExtra("url", videoList.get(position).getVideoUrl());
                            intent.putExtra("videoName", videoList.get(position).getName());
                            intent.putExtra("videoCover", videoList.get(position).getCoverImg());
                            startActivityForResult(intent, VIDEO_PARSTER_CODE);
                        }
                    });
                    linearHotList.setAdapter(reviewGroupAdapter);
                } else {
                    //隐藏热门横向listView
                    linearHotList.setVisibility(View.GONE);
                }
            }
            //显示评论
            tvCommentShow.setVisibility(View.VISIBLE);
            // The first comment page is requested from here even when the detail bean is null,
            // which chains the initial load.
            getNewTopicCommentListByServer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param position
     */
    private void clickStartPlay(final int position, final SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder) {
        if (null == kMediaPlayer) {
            initPlayer();
        }
        // Tapping the video that is already playing does nothing. Tapping the current index while
        // it is not playing resumes it in place.
        if (kMediaPlayer != null && kMediaPlayer.isPlaying() && isPlayingPosition == position) {
            return;
        }
        kMediaPlayer.setVideoCover(videoList.get(position).getCoverImg());
        kMediaPlayer.setVideoUrl(videoList.get(position).getVideoUrl());
        kMediaPlayer.setVideoId(videoList.get(position).getId());

        if (isPlayingPosition == position) {
            //点击当前播放
            this.topicVideoViewHolder = topicVideoViewHolder;
            topicVideoViewHolder.getTvDuration().setVisibility(View.GONE);
            topicVideoViewHolder.getIvPlay().setVisibility(View.GONE);
            topicVideoViewHolder.getRivFengMian().setVisibility(View.GONE);

            LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
            fLayout.removeAllViews();
            ViewGroup last = (ViewGroup) kMediaPlayer.getParent();
            if (last != null) {
                last.removeAllViews();
            }
            fLayout.addView(kMediaPlayer);
            kMediaPlayer.runInForeground();
            if (null != videoTimeMaps && videoTimeMaps.containsKey(position)) {
                kMediaPlayer.startPlay(videoTimeMaps.get(position));
            } else {
                kMediaPlayer.startPlay();
            }

        } else {
            // Switching to another video restores the previous row's cover and icons, saves the
            // old video's position under its index and stops it without releasing the player.
            if (isPlayingPosition != position) {
                //当前点击播放view不等于正在播放view,停止播放当前播放view,保存播放记录
                if (null != this.topicVideoViewHolder) {
                    this.topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                    this.topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                    this.topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                }
                if (kMediaPlayer != null && kMediaPlayer.isPlaying()) {
                    if (null == videoTimeMaps) {
                        videoTimeMaps = new ArrayMap<>();
                    }
                    videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                    kMediaPlayer.stop(false);
                }
            }
            //播放点击
            this.topicVideoViewHolder = topicVideoViewHolder;
            topicVideoViewHolder.getTvDuration().setVisibility(View.GONE);
            topicVideoViewHolder.getIvPlay().setVisibility(View.GONE);
            topicVideoViewHolder.getRivFengMian().setVisibility(View.GONE);
            // The player is moved into the tapped row after any old parent is emptied, then
            // resumes from the saved position if there is one; otherwise it starts from the
            // beginning.
            isPlayingPosition = position;
            LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
            fLayout.removeAllViews();
            ViewGroup last = (ViewGroup) kMediaPlayer.getParent();
            if (last != null) {
                last.removeAllViews();
            }
            fLayout.addView(kMediaPlayer);
            kMediaPlayer.runInForeground();
            if (null != videoTimeMaps && videoTimeMaps.containsKey(position)) {
                kMediaPlayer.startPlay(videoTimeMaps.get(position));
            } else {
                kMediaPlayer.startPlay();
            }

        }
    }

    //获得话题评论列表
    @Override
    public void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        if (null != topicCommentList && topicCommentList.size() > 0) {
            tvEmptyView.setVisibility(View.GONE);
            // Page 1 replaces the list, while later pages append to it. The adapter wraps
            // topicCommentList itself, so notifyDataSetChanged is enough once it exists.
            if (page == 1) {
                //第一页时隐藏footView，清空list
                myRefreshListView.hideFooterView();
                this.topicCommentList.clear();
            }
            this.topicCommentList.addAll(topicCommentList);
            if (null == topicCommentAdapter) {
                topicCommentAdapter = new TopicCommentAdapter(this, topicId, this.topicCommentList, topicDetailView);
                topicCommentAdapter.setOnClickHotCommentListener(this);
                topicCommentAdapter.setOnItemClickCommentListener(this);
                myRefreshListView.setAdapter(topicCommentAdapter);
            } else {
                topicCommentAdapter.notifyDataSetChanged();
            }
            myRefreshListView.setIsMore(false);
            myRefreshListView.setIsShowFooter(true);
        } else if (page > 1) {
            //加载更多
            page--;
            myRefreshListView.setTopicNoMoreData();
        } else {
            //没有评论数据
            this.topicCommentList.clear();
            topicCommentAdapter = new TopicCommentAdapter(this, topicId, this.topicCommentList, topicDetailView);
            myRefreshListView.setAdapter(topicCommentAdapter);
            topicCommentAdapter.setOnClickHotCommentListener(this);
            topicCommentAdapter.setOnItemClickCommentListener(this);
            myRefreshListView.hideFooterView();
            tvEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除评论对话框
     *
     * @param id
     */
    public void showDeleteDialog(final int id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("确认要删除此评论吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteToServer(id);
            }
        });
        builder.show();

    }

    //发布回复回调
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean myTopic) {
        colosePingLun();
        // A non-zero replyType means this was a reply. The new reply is appended to the parent at
        // commentPosition instead of reloading the list, and replyType goes back to 0.
        if (replyType != 0) {
            replyType = 0;
            //更新数据
            if (topicCommentList.get(commentPosition).getReplyList() != null) {
                TopicCommentBean commentBean = new TopicCommentBean();
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(myTopic.getId());
                commentVo.setUserId(myTopic.getUserId());
                commentVo.setContent(myTopic.getContent());
                commentVo.setCreateTime(myTopic.getCreateTime());
                commentVo.setUserName(myTopic.getUserName());
                commentVo.setReplyId(myTopic.getReplyId());
                commentVo.setReplyUserId(myTopic.getReplyUserId());
                commentVo.setReplyUserName(myTopic.getReplyUserName());
                commentVo.setReplyOfReply(myTopic.isReplyOfReply());
                topicCommentList.get(commentPosition).getReplyList().add(commentVo);
                // After more than 5 replies the comment is flagged as having more. For example, 6
                // replies with no count yet sets moreReplyNum to 6 - 5 = 1; later replies add 1
                // each.
                if (topicCommentList.get(commentPosition).getReplyList().size() > 5) {
                    topicCommentList.get(commentPosition).setMoreReply(true);
                    if (topicCommentList.get(commentPosition).getMoreReplyNum() > 0) {
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getMoreReplyNum() + 1);
                    } else {
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getReplyList().size() - 5);
                    }


                }
                topicCommentAdapter.notifyDataSetChanged();
            } else if (topicCommentList.get(commentPosition).getReplyList() == null) {
                List<TopicCommentBean.NewTopicCommentVo> commentVoList = new ArrayList<>();
                TopicCommentBean commentBean = new TopicCommentBean();
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(myTopic.getId());
                commentVo.setUserId(myTopic.getUserId());
                commentVo.setContent(myTopic.getContent());
                commentVo.setCreateTime(myTopic.getCreateTime());
                commentVo.setUserName(myTopic.getUserName());
                commentVo.setReplyId(myTopic.getReplyId());
                commentVo.setReplyUserId(myTopic.getReplyUserId());
                commentVo.setReplyUserName(myTopic.getReplyUserName());
                commentVo.setReplyOfReply(myTopic.isReplyOfReply());
                commentVoList.add(commentVo);
                topicCommentList.get(commentPosition).setReplyList(commentVoList);
                topicCommentAdapter.notifyDataSetChanged();
            }
        } else {
            //发布成功
            if (pubType == 2 && null != imagesArray && imagesArray.size() > 0) {
                if (null != picProgressDialog) {
                    picProgressDialog.dismiss();
                }
            }
            //评论发布成功，跳转到评论列表
            page = 1;
            getNewTopicCommentListByServer();
            if (linearComment.getVisibility() == View.VISIBLE) {
                Utils.ColoseJianPan(this, etComment);
                linearComment.setVisibility(View.GONE);
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", "" + ShareTypeCode.TOPIC_COMMENT);
            params.put("topicId", "" + topicId);
            params.put("commentId", "" + myTopic.getId());
            if (4 == pubType) {
                ToastAlone.showToast(TopicDetailActivity.this, "回复成功", Toast.LENGTH_LONG);
                return;
            } else {
                ToastAlone.showToast(TopicDetailActivity.this, "发布成功", Toast.LENGTH_LONG);
                ShareWenAn.getInstance().setData(this, topicDetailView, params).getShareText();
            }
        }

        // Tells the home list the topic gained one comment (commentNum 1, type 2).
        if (-1 != homePosition) {
            HomeEventBean eventBean = new HomeEventBean();
            eventBean.setItemDataId(topicId);
            eventBean.setType(2);
            eventBean.setPosition(homePosition);
            eventBean.setCommentNum(1);
            EventBus.getDefault().post(eventBean);
        }
    }

    /**
     * 举报
     *
     * @param commentId
     */
    private void juBaoPersonToServer(int commentId) {
        // The report is sent with type "3" and the comment id. A code of "0" in the response
        // counts as success; otherwise the server message, or a generic failure text, is shown.
        progressDialog = ProgressDialog.show(this, "稍后", "正在提交举报信息,请稍后...");
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (null != userId && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("commentId", "" + commentId);
        params.put("type", "3");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/user/commentReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                String result = jsonObject.optString("result");
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(TopicDetailActivity.this, "举报成功", Toast.LENGTH_LONG);
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(TopicDetailActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the input bar, then leaves full-screen video, and only after both
        // finishes the screen through the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != linearComment && linearComment.getVisibility() == View.VISIBLE) {
                colosePingLun();
                return true;
            }
            if (null != kMediaPlayer && kMediaPlayer.isFullScreen()) {
                kMediaPlayer.setOnNoFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏评论EditView
     */
    public void colosePingLun() {
        // Clears and unfocuses the input and moves focus to the root view before hiding the bar
        // and keyboard, so no text carries into the next reply.
        if (linearComment.getVisibility() == View.VISIBLE) {
            etComment.setText("");
            etComment.clearFocus();
            topicDetailView.requestFocus();
            linearComment.setVisibility(View.GONE);
            Utils.ColoseJianPan(this, etComment);
        }
    }

    /**
     * 收藏回调
     */
    @Override
    public void getCollectTopicSuccess() {
        // The button is disabled right away and, when opened from a home item, the home list is
        // told the topic is now collected.
        ToastAlone.showToast(this, "收藏成功", Toast.LENGTH_SHORT);
        imgBtnCollect.setSelected(true);
        imgBtnCollect.setEnabled(false);
        if (-1 != homePosition) {
            HomeEventBean eventBean = new HomeEventBean();
            eventBean.setItemDataId(topicId);
            eventBean.setType(2);
            eventBean.setPosition(homePosition);
            eventBean.setCollection(true);
            EventBus.getDefault().post(eventBean);
        }
    }

    @Override
    public void getCancelCollectTopicSuccess() {

    }

    @Override
    public void getCollectionListSuccess(List<CollectionBean> collectList) {

    }

    @Override
    public void cancleMyCollectionSuccess() {

    }

    /**
     * 视频收藏回调
     */
    @Override
    public void shouCangSuccess() {

        // Uses collectionPosition stored by onCollectionVideo, since this callback carries no
        // index.
        videoList.get(collectionPosition).setIsCollect(1);
        reviewGroupAdapter.notifyDataSetChanged();

    }

    /**
     * 取消收藏回调
     */
    @Override
    public void cancleShouCangSuccess() {

        videoList.get(collectionPosition).setIsCollect(0);
        reviewGroupAdapter.notifyDataSetChanged();

    }


    @Override
    public void showProgressDialog(String text) {
        // During a pull-to-refresh the list's own indicator is used instead of the modal dialog,
        // and the dismiss call finishes the refresh animation.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(text);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void bangDingPhone() {

    }

    /**
     * 视频点赞失败回调
     */
    @Override
    public void praiseFailure() {

    }

    /**
     * 视频点赞的回调
     */
    @Override
    public void praiseSuccess(String praiseNum) {

        // The count is incremented locally; the praiseNum argument from the server is not used.
        videoList.get(praisePosition).setIsPraise(1);
        videoList.get(praisePosition).setPraiseNum(videoList.get(praisePosition).getPraiseNum() + 1);
        reviewGroupAdapter.notifyDataSetChanged();

    }

    /**
     * 取消点赞的回调
     */
    @Override
    public void canclePraiseSuccess() {
        videoList.get(praisePosition).setIsPraise(0);
        videoList.get(praisePosition).setPraiseNum(videoList.get(praisePosition).getPraiseNum() - 1);
        reviewGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 视频点赞列表的回调
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    /**
     * Handler message codes for the image pipeline: PIC_COMPRESS compresses the next image and
     * PIC_UPLOAD publishes all compressed files.
     */
    private static final int PIC_COMPRESS = 68;
    /**
     * Index of the next image to compress; it goes back to 0 when all images are done or one
     * fails.
     */
    private int picProsiont;//图片压缩数量
    private static final int PIC_UPLOAD = 51;
    private ArrayList<File> imageFiles = new ArrayList<>();//发布上传的数组

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int VIDEO_PARSTER_CODE = 85;
    private static final int TOPIC_PUB_CODE = 17;
    private static final int VIDEO_CODE = 34;
    /**
     * Moves each compression step back onto the handler so the next image is started from the
     * handler, not from inside the previous compress callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PIC_COMPRESS:
                    // Same step as the first compression in onActivityResult: append the file,
                    // then either continue with the next index or upload once every image is
                    // compressed.
                    ImageCompressUtils.from(TopicDetailActivity.this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageFiles.add(file);
                            if (imageFiles.size() == imagesArray.size()) {
                                picProsiont = 0;
                                handler.sendEmptyMessage(PIC_UPLOAD);
                            } else {
                                picProsiont++;
                                handler.sendEmptyMessage(PIC_COMPRESS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            picProsiont = 0;
                            if (null != picProgressDialog) {
                                picProgressDialog.dismiss();
                            }
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    });
                    break;
                case PIC_UPLOAD:
                    // Publishes the topic as type 2 with the compressed files collected in
                    // imageFiles.
                    getTopicPubByServer(2);
                    break;
            }

        }
    };

}
