/*
 * Shows one user's profile page: a collapsing header with the profile, and below it a paged list
 * of that user's posts whose videos play inline in one shared player. initViews reads the userInfo
 * extra and builds the views and player, initData sends the profile and first-page requests
 * through MyPresenter, and the presenter answers through the UserInfoView callbacks, which fill
 * the header and the list. Playback state is kept in the static kMediaPlayer, isPlayingPosition,
 * videoViewHolder and videoTimeMaps, and is updated by row taps, row detach, pause, full-screen
 * switches and completion. Recording goes through a camera-then-microphone permission chain before
 * the record screen opens.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.UserDynamicAdapter;
import com.example.cloudvideo.module.qnlive.view.activity.CreateLiveRoomActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.AppBarStateChangeEvent;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.daltenia.RecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.wuwang.aavt.examples.RecordRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Acts as the view for MyPresenter and as the adapter's tap listener for inline video rows;
 * BaseActivity drives initViews, initData and addLisenter and supplies the page, params and
 * sourceId fields used here.
 */
public class MyPersonalPageActivity extends BaseActivity implements UserInfoView, UserDynamicAdapter.OnPlayingPositionListener {
    @ViewInject(R.id.cImageView_head)
    private CircleImageView cImageView_head;
    @ViewInject(R.id.imageView_v)
    private ImageView imageView_v;
    @ViewInject(R.id.tvNikeName)
    private TextView tvNikeName;
    @ViewInject(R.id.tvSignature)
    private TextView tvSignature;
    @ViewInject(R.id.tvCareer)
    private TextView tvCareer;
    @ViewInject(R.id.tvFansNum)
    private TextView tvFansNum;
    @ViewInject(R.id.tvVideoNum)
    private TextView tvVideoNum;
    @ViewInject(R.id.tvAlbumNum)
    private TextView tvAlbumNum;
    @ViewInject(R.id.tvCoin)
    private TextView tvCoin;
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.imbtnRecord)
    private ImageButton imbtnRecord;

    @ViewInject(R.id.linearVideos)
    private LinearLayout linearVideos;
    @ViewInject(R.id.linearFans)
    private LinearLayout linearFans;
    @ViewInject(R.id.linearAlbum)
    private LinearLayout linearAlbum;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.imageEditUser)
    private ImageView imageEditUser;

    @ViewInject(R.id.recyclerview)
    private XRecyclerView recyclerview;
    @ViewInject(R.id.imageRecord)
    private ImageView imageRecord;

    /**
     * Vertical, non-reversed manager for the post list.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Profile of the user being shown, passed in as the "userInfo" extra; its id keys every
     * request, and onGetUserInfoSuccess overwrites some of its fields with fresh server data.
     */
    private SquareMoreInfoBean.UserInfo userInfo;
    private MyPresenter myPresenter;

    /**
     * Id of the logged-in user from SPUtils key "LOGIN_USER"; it is re-read before each use, so it
     * follows logins made on other screens.
     */
    private String userId;
    /**
     * Profile from the last successful info response; the collapsed toolbar title reads its
     * nickname.
     */
    private UserInfoDB userInfoDB;
    /**
     * Whole info response, kept for the coin link; the coin row does nothing until it is set.
     */
    private OtherUserInfoBean.OtherBean otherBean;

    private List<UserDynamicBean> dynamicList = new ArrayList<>();
    private UserDynamicAdapter userDynamicAdapter;

    /**
     * Request codes that tell onRequestPermissionsResult which step of the camera-then-microphone
     * chain has just been answered.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 2;

    /**
     * Static, so each instance that runs initPlayer replaces it; ownPlayer records which player
     * this instance built so onDestroy only destroys its own.
     */
    public static KMediaPlayer kMediaPlayer;
    private KMediaPlayer ownPlayer; // 本页面创建的播放器
    private boolean isPause;// 是否在后台
    private boolean isScreenFull; // 是否视频全屏
    private int isPlayingPosition = -1;   //播放视频的位置
    private ArrayMap<Integer, Integer> videoTimeMaps; //存储视频位置和播放进度
    /**
     * Row that holds the player now or held it last; the full-screen exit puts the player back
     * into this row's fLayoutVideo.
     */
    private BaseViewHolder videoViewHolder;
    /**
     * True when the stored user record has isLive equal to 2; the record button then offers a
     * live-or-record popup.
     */
    private boolean isLive;
    /**
     * Created on the first tap that needs it and reused afterwards.
     */
    private PopupWindow popupWindow;
    @ViewInject(R.id.linearCoin)
    private RelativeLayout linearCoin;
    /**
     * Root view of the layout, kept as the anchor for the popup and handed to the adapter.
     */
    private View userView;
    /**
     * Request code for both the user-edit screen and the video screen; either one returning
     * RESULT_OK reloads the profile.
     */
    private static final int REVISE_USERINFO = 17;
    @ViewInject(R.id.imbtnShare)
    private ImageButton imbtnShare;
    @ViewInject(R.id.lLayoutVideo)
    private LinearLayout lLayoutVideo;

    @Override
    public void initViews() {
        // Without extras userInfo stays null, and the next line dereferences it, so callers must
        // pass the "userInfo" extra.
        if (getIntent().getExtras() != null) {
            userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getExtras().getSerializable("userInfo");
        }
        sourceId = (int) userInfo.getId();
        // The layout is inflated by hand rather than by id so the root view can be kept in
        // userView.
        userView = LayoutInflater.from(this).inflate(R.layout.activity_my_personal_page, null);
        userView.setFitsSystemWindows(true);
        setContentView(userView);
        // Injection must follow setContentView, since it looks up the annotated ids in the view
        // that is now showing; every annotated field is null before this.
        ViewUtils.inject(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The expanded title is made invisible because the header shows the profile itself, and
        // the collapsed toolbar title is driven by tv_title in the offset listener.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        // The navigation icon is removed after enabling home-as-up, so imbtnBack serves as the
        // back control.
        mToolbar.setNavigationIcon(null);
        mLinearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // Only load-more paging is used; pull-to-refresh stays off, so onRefresh is not reached
        // from a pull gesture.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        // The player is built up front so the first video tap finds it ready.
        initPlayer();
    }

    @Override
    public void initData() {
        // The presenter must exist before the two requests below, which both call into it.
        myPresenter = new MyPresenter(this, this);
        getUserInfoByServer();
        getUserDynamicByServer();
    }

    @Override
    public void addLisenter() {
        // All these views share the one onClick dispatcher, which compares the clicked view by
        // identity.
        imbtnBack.setOnClickListener(this);
        imbtnShare.setOnClickListener(this);
        imbtnRecord.setOnClickListener(this);
        linearVideos.setOnClickListener(this);
        linearFans.setOnClickListener(this);
        linearAlbum.setOnClickListener(this);
        imageEditUser.setOnClickListener(this);
        imageRecord.setOnClickListener(this);
        linearCoin.setOnClickListener(this);
        // Toolbar navigation closes the page just as imbtnBack does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Expanded header: blank title, record button hidden, white toolbar. Collapsed:
                // nickname title once a profile has loaded, record button shown, toolbar with a
                // bottom-line drawable. Any other state only blanks the title.
                if (state == State.EXPANDED) {
                    tv_title.setText("");
                    imbtnRecord.setVisibility(View.GONE);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (state == State.COLLAPSED) {
                    // Until the info response arrives userInfoDB is null, so collapsing early
                    // leaves the title as it was.
                    if (userInfoDB != null && userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName())) {
                        tv_title.setText(userInfoDB.getNickName());
                    }
                    imbtnRecord.setVisibility(View.VISIBLE);
                    mToolbar.setBackground(getResources().getDrawable(R.drawable.shape_bottom_line));
                } else {
                    tv_title.setText("");
                }

            }
        });
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1, which getUserDynamicListSuccess treats as a
                // replace rather than an append.
                page = 1;
                getUserDynamicByServer();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if that page comes back empty the success
                // callback lowers it again.
                page += 1;
                getUserDynamicByServer();
            }
        });

        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Tagged rows carry their list position as the tag's text; the tag is parsed and
                // compared with isPlayingPosition to tell whether the playing row has scrolled
                // out.
                if (view.getTag() != null) {
                    int position = Integer.valueOf(view.getTag().toString());
                    LogUtils.e("onChildViewDetachedFromWindow========position=" + position);
                    // When the playing row leaves the screen its cover and play button come back,
                    // the progress is saved under its position and playback stops, so a later tap
                    // on that row resumes from the saved point; the detach changes nothing if
                    // kMediaPlayer is null.
                    if (isPlayingPosition == position) {
                        if (videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<Integer, Integer>();
                        }
                        videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                        videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                        if (kMediaPlayer != null) {
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                            // Resetting to -1 means no row counts as playing, so the next tap on
                            // any row, this one included, takes the new-video branch.
                            isPlayingPosition = -1;
                        }

                    }
                }
            }
        });
    }

    private void recordVideo() {
        // The chain starts with the camera; the microphone is asked for only after the camera is
        // granted, and recording opens only after both.
        checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
    }

    /**
     * On API 23 and up each missing permission is requested and the chain goes on in
     * onRequestPermissionsResult; an already granted one moves at once to the next step. Below 23
     * permissions are granted at install, so recording starts directly.
     */
    public void checkPermission(String requestPermission, int requestCode) {
        if (Utils.getAndroidOSVersion() >= 23) {
            if (ContextCompat.checkSelfPermission(this, requestPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{requestPermission}, requestCode);
            } else {
                // Only the camera and audio codes move the chain on; any other code that is
                // already granted does nothing.
                if (requestCode == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (requestCode == MY_REQUEST_PERMISSION_AUDIO) {
                    startRecordVideo();
                }
            }
        } else {
            startRecordVideo();
        }

    }

    /*跳转到录制视频界面*/
    private void startRecordVideo() {
        MobclickAgent.onEvent(MyPersonalPageActivity.this, "mine_record_video");
        NetWorkUtil.getInitialize().getLogEvent(MyPersonalPageActivity.this, "mine_record_video");

        // Upload state in SPUtils under "VIDEO_IS_UPLOAD", "0" when unset: "0" opens the recorder,
        // "1" and "2" show a notice, and any other value does nothing.
        String hasVideo = SPUtils.getInstance(MyPersonalPageActivity.this).getData("VIDEO_IS_UPLOAD", "0");
        if ("0".equals(hasVideo)) {
            // The record request settings sit in a shared singleton, so they are set before the
            // record screen starts and reads them.
            RecordRequestParams.getInstance().setRequestType(1).setPubType(-1);
            Intent intent = new Intent(MyPersonalPageActivity.this, RecordActivity.class);
            startActivity(intent);

            // Sent after the record screen is started; the call only logs success or failure, so a
            // failed request does not stop recording.
            getUserRecordByServer();
        } else if ("1".equals(hasVideo)) {   //视频正在上传
            new AlertDialog.Builder(MyPersonalPageActivity.this)
                    .setTitle("稍后")
                    .setMessage("你有视频正在上传,请稍后录制视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
                    .show();
        } else if ("2".equals(hasVideo)) {   //视频上传失败，在动态中进行下步操作
            new AlertDialog.Builder(MyPersonalPageActivity.this)
                    .setTitle("提示")
                    .setMessage("你有视频上传失败,请在动态中进行处理！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
                    .show();
        }
    }

    private void getUserRecordByServer() {
        Map<String, String> params = new HashMap<String, String>();
        // Posts an empty parameter map; the response is only logged.
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("onFailure==" + msg);
            }
        });
    }

    /**
     * 初始化视频
     */
    public void initPlayer() {
        // The new player goes into the static field and is also kept in ownPlayer, which onDestroy
        // checks.
        kMediaPlayer = new KMediaPlayer(this);
        ownPlayer = kMediaPlayer;
        kMediaPlayer.setListPlay(true);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);
        kMediaPlayer.setComeBackFromShare(true);

        // The same player view is moved between the tapped row and the full-screen container,
        // because a view can have only one parent.
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {
            @Override
            public void onVideoFullScreen() {
                isScreenFull = true;
                if (kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg != null) {
                        // removeAllViews clears the whole parent container, not only the player,
                        // before the player is added to lLayoutVideo.
                        vg.removeAllViews();
                        lLayoutVideo.addView(kMediaPlayer);

                        // The player is told to run in the foreground again after the move; volume
                        // and brightness gestures are turned on only while full screen.
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(true);
                        lLayoutVideo.setVisibility(View.VISIBLE);
                        mAppBarLayout.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onVideoNoFullScreen() {
                isScreenFull = false;

                if (kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg != null) {
                        vg.removeAllViews();
                        // Going back relies on videoViewHolder still pointing at the row the
                        // player came from.
                        LinearLayout fLayout = videoViewHolder.getView(R.id.fLayoutVideo);
                        fLayout.addView(kMediaPlayer);

                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(false);
                        lLayoutVideo.setVisibility(View.GONE);
                        mAppBarLayout.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        kMediaPlayer.setOnVideoCompleteListener(new KMediaPlayer.OnVideoCompleteListener() {

            @Override
            public void onComplete(boolean isNormalStop) {

                // A normal end resets the saved progress of the playing row to 0, so the next tap
                // plays it from the start; it is only reset if that position already has an entry.
                if (isNormalStop && videoTimeMaps != null && videoTimeMaps.containsKey(isPlayingPosition)) {
                    videoTimeMaps.put(isPlayingPosition, 0);
                }
                // When playback stops abnormally the row's cover and play button come back, so the
                // row can be tapped again.
                if (!isNormalStop) {
                    if (videoViewHolder != null) {
                        videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                        videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The live flag is read from the stored record of the logged-in user on every resume, so a
        // change made elsewhere shows up on return; when nobody is logged in the flag keeps its
        // old value.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                // This local variable hides the userInfoDB field, so the profile shown in the
                // header is not replaced here.
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    isLive = userInfoDB.getIsLive() == 2;
                }
            }
        }

        // The player is brought back only if onPause sent it to the background.
        if (isPause) {
            isPause = false;
            if (kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page as paused so onResume knows to bring the player back.
        isPause = true;
        if (kMediaPlayer != null) {
            // Outside full screen the row's cover and play button are shown again, since the
            // player goes to the background.
            if (videoViewHolder != null && !isScreenFull) {
                videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
            }
            if (videoTimeMaps == null) {
                videoTimeMaps = new ArrayMap<Integer, Integer>();
            }
            if (kMediaPlayer != null) {
                // Progress is saved under isPlayingPosition before pausing; when nothing is
                // playing the key is -1, which matches no row.
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                kMediaPlayer.onPause();
                kMediaPlayer.runInBackground();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared player only if this page created it, so the activity is not held.
        if (kMediaPlayer != null && kMediaPlayer == ownPlayer) {
            // Uses the player's own destroy call, then clears the static field so no later code
            // reaches a destroyed player.
            kMediaPlayer.onDestory();
            kMediaPlayer = null;
        }
        // ownPlayer is cleared whether or not this page's player was the one destroyed.
        ownPlayer = null;
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if that compares the clicked view by identity, so exactly one
        // branch runs for a given view.
        if (v == imbtnBack) {
            finish();
        }

        if (v == linearVideos) {
            startActivityForResult(new Intent(this, OtherUserVideoActivity.class).putExtra("otherUserId", "" + userInfo.getId()), REVISE_USERINFO);
        }

        // Opens the coin detail web page from the loaded response's URL, with sharing hidden in
        // that screen; the branch does nothing before the profile has loaded.
        if (v == linearCoin && otherBean != null) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            Intent intent = new Intent(this, HuoDongWebActivity.class);
            intent.putExtra("uri", otherBean.getYzbUrl());
            intent.putExtra("title", "言值币明细");
            intent.putExtra("VisiableShare", false);
            startActivity(intent);
        }

        // Started for a result, so a saved edit makes onActivityResult reload the profile.
        if (v == imageEditUser) {
            startActivityForResult(new Intent(this, ZhanHaoSettingActivity.class), REVISE_USERINFO);
        }
        if (v == imageRecord) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Live-enabled and logged in: the popup with live and record options. In any other
            // case recording starts directly.
            if (isLive) {
                if (!TextUtils.isEmpty(userId)) {
                    if (popupWindow == null) {
                        initMorePoupWindow();
                    }
                    popupWindow.showAtLocation(userView, Gravity.BOTTOM, 0, 0);
                } else {
                    recordVideo();
                }
            } else {
                recordVideo();
            }

        }

        if (v == imbtnRecord) {
            recordVideo();
        }

        if (v == linearFans) {
            if (userInfo != null) {
                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("otherUserId", "" + userInfo.getId());
                startActivity(intent);
            }
        }

        if (v == imbtnShare) {
            // A fast double tap is dropped so the share sheet is not built twice.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Sharing needs a login, because the logged-in user's id goes into the share request
            // as shareUserId.
            if (userId != null && !TextUtils.isEmpty(userId)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "" + ShareTypeCode.USER_SHARE);
                params.put("shareUserId", userId + "");
                ShareWenAn.getInstance().setData(this, getWindow().getDecorView(), params).getShareText();
            }
        }

        if (v == linearAlbum) {
            startActivity(new Intent(this, OtherUserAlbumActivity.class).putExtra("otherUserId", "" + userInfo.getId()));
        }
    }

    @Override
    public void onClickVideoPosition(String videoUrl, String videoImage, String videoId, int position, BaseViewHolder viewHolder) {
        // Called by the adapter when a row's video is tapped; the position is the row's index in
        // dynamicList.
        clickStartPlay(videoUrl, videoImage, videoId, position, viewHolder);
    }

    /**
     * A tap on the row that is already playing changes nothing. A tap on the same row while it is
     * stopped moves the player back into that row and resumes. A tap on another row saves and
     * stops the current video, loads the new cover, URL and id, and attaches the player there. In
     * both of the last two cases playback starts from any saved progress, else from the start.
     */
    private void clickStartPlay(String videoUrl, String videoImage, String videoId, int position, BaseViewHolder viewHolder) {
        if (dynamicList.get(position) != null && dynamicList.size() > 0) {
            // After onDestroy the static player is null, so one is built again before use.
            if (kMediaPlayer == null) {
                initPlayer();
            }

            // 同一个视频正在播放时不做处理
            if (kMediaPlayer != null && kMediaPlayer.isPlaying() && isPlayingPosition == position) {
            } else {
                // Reached when the row was paused or stopped without isPlayingPosition being
                // reset, as after onPause, so only the view is reattached and playback resumes
                // from the saved progress.
                if (isPlayingPosition == position) {  //恢复播放视频播放进度
                    videoViewHolder = viewHolder;
                    videoViewHolder.getView(R.id.ivPlay).setVisibility(View.GONE);
                    videoViewHolder.getView(R.id.imageCover).setVisibility(View.GONE);
                    LinearLayout fLayout = videoViewHolder.getView(R.id.fLayoutVideo);
                    // The row container is cleared, and the player is taken out of its current
                    // parent, because a view already inside another parent cannot be added.
                    fLayout.removeAllViews();

                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg != null) {
                        vg.removeAllViews();
                    }

                    fLayout.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();

                    // Example: if position 2 was saved with a progress of 15000 by onPause,
                    // tapping row 2 calls startPlay(15000); a row with no entry starts from the
                    // beginning.
                    if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                        int time = videoTimeMaps.get(position);
                        kMediaPlayer.startPlay(time);
                    } else {
                        kMediaPlayer.startPlay();
                    }
                } else {   //播放新的视频
                    if (isPlayingPosition != position) {
                        // The previous row gets its cover and play button back before the player
                        // leaves it.
                        if (videoViewHolder != null) {   //恢复上个视频播放的位置
                            videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                            videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                        }

                        // Progress of the video that is playing is saved under its position before
                        // the stop, so going back to that row later resumes from there.
                        if (kMediaPlayer != null && kMediaPlayer.isPlaying()) {  //如果有其他视频正在播放，保存播放位置,并停止播放
                            if (videoTimeMaps == null) {
                                videoTimeMaps = new ArrayMap<Integer, Integer>();
                            }
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                        }
                        // Cover, URL and id are set before the player is reattached and started,
                        // so it plays the new row's video.
                        kMediaPlayer.setVideoCover(videoImage);
                        kMediaPlayer.setVideoUrl(videoUrl);
                        kMediaPlayer.setVideoId(videoId);
                    }
                    videoViewHolder = viewHolder;
                    videoViewHolder.getView(R.id.ivPlay).setVisibility(View.GONE);
                    videoViewHolder.getView(R.id.imageCover).setVisibility(View.GONE);

                    // Updated before startPlay so the completion and detach listeners refer to the
                    // new row.
                    isPlayingPosition = position;

                    LinearLayout fLayout = videoViewHolder.getView(R.id.fLayoutVideo);
                    fLayout.removeAllViews();

                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if (vg != null) {
                        vg.removeAllViews();
                    }

                    fLayout.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();

                    // A row that was played before and then left picks up from its saved progress;
                    // one finished normally has 0 saved and starts from the beginning.
                    if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                        int time = videoTimeMaps.get(position);
                        kMediaPlayer.startPlay(time);
                    } else {
                        kMediaPlayer.startPlay();
                    }
                }
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a REVISE_USERINFO request triggers a reload; a cancelled edit
        // leaves the header as it is.
        if (REVISE_USERINFO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                getUserInfoByServer();
            }
        }
    }

    public void getUserInfoByServer() {
        Map<String, String> params = new HashMap<String, String>();
        // The viewed user's id is always sent; the logged-in user's id is added only when a
        // non-blank one is stored.
        params.put("otherUserId", "" + userInfo.getId());
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }

        myPresenter.getUserInfoByServer(params);
    }

    public void getUserDynamicByServer() {
        // A new map replaces the shared params field on every call, so no key from an earlier
        // request carries over; each page holds 10 posts.
        params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pageSize", "10");
        params.put("targetUserId", "" + userInfo.getId());
        myPresenter.getUserDynamicByServer(params);
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        // A null response leaves the header untouched and shows no message; a response without a
        // user record shows the failure toast instead.
        if (otherBean == null) {
            return;
        }
        userInfoDB = otherBean.getUserInfo();
        this.otherBean = otherBean;
        if (userInfoDB != null) {
            tvNikeName.setText(userInfoDB.getNickName());
            // Gender 2 gets one icon and every other value the other. setBounds is needed because
            // setCompoundDrawables draws a drawable at its own bounds, which start empty.
            if (userInfoDB.getGender() == 2) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_girl);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            }

            //刷新动态页面的个人信息
            userInfo.setId(userInfoDB.getId());
            userInfo.setImg(userInfoDB.getImg());
            userInfo.setNickName(userInfoDB.getNickName());
            userInfo.setRemark(userInfoDB.getRemark());
            userInfo.setBadge(userInfoDB.getBadge());

            // Glide loads the avatar into the round view; a failed load shows the default head
            // image.
            Glide.with(this).fromString().load(userInfoDB.getImg()).error(R.drawable.icon_lef_head_moren).into(cImageView_head);

            // Auth types 3, 2 and 1 each show their own badge and 0 hides it; any other value
            // leaves the badge as it was.
            if (3 == userInfoDB.getUserAuthType()) {  //职业认证
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_big);
            } else if (2 == userInfoDB.getUserAuthType()) {  //机构认证
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_big);
            } else if (1 == userInfoDB.getUserAuthType()) { //个人认证
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_big);
            } else if (userInfoDB.getUserAuthType() == 0) {  //未认证
                imageView_v.setVisibility(View.GONE);
            }

            // A blank or missing remark leaves the signature text as it was instead of clearing
            // it.
            if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                tvSignature.setText(userInfoDB.getRemark());
            }
            if (userInfoDB.getCareer() != null && !TextUtils.isEmpty(userInfoDB.getCareer().trim())) {
                tvCareer.setVisibility(View.VISIBLE);
                tvCareer.setText(userInfoDB.getCareer());
            } else {
                tvCareer.setVisibility(View.GONE);
            }
            // The counts are turned into strings because setText with an int would be read as a
            // resource id.
            tvFansNum.setText("" + userInfoDB.getFans());
            tvVideoNum.setText("" + userInfoDB.getWorks());
            tvAlbumNum.setText("" + userInfoDB.getAlbumNum());
            tvCoin.setText(userInfoDB.getYZB() + "言值币");
        } else {
            ToastAlone.showToast(this, "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

    }

    @Override
    public void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList) {
        // A non-empty page 1 replaces the list and builds a fresh adapter, with the tap listener
        // attached. A later page is appended and the existing adapter is told to redraw. An empty
        // page 1 changes nothing.
        if (dynamicList != null && dynamicList.size() > 0) {
            if (page > 1) {
                this.dynamicList.addAll(dynamicList);
                userDynamicAdapter.notifyDataSetChanged();

            } else {
                this.dynamicList.clear();
                this.dynamicList.addAll(dynamicList);
                userDynamicAdapter = new UserDynamicAdapter(this, this.dynamicList, userView);
                recyclerview.setAdapter(userDynamicAdapter);
                userDynamicAdapter.setPlayingPositionListener(this);
            }

        } else {
            // Example: page 3 comes back empty, so page goes back to 2 and the list stops offering
            // more, and the next load-more asks for page 3 again.
            if (page > 1) {
                page -= 1;
                recyclerview.setNoMore();
            }
        }
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA:
                // A camera grant moves the chain on to the microphone check; a refusal or an empty
                // result opens the settings prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_REQUEST_PERMISSION_AUDIO:
                // The microphone is the last step, so a grant opens recording.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecordVideo();
                } else {
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancel only closes the dialog; the positive button opens this app's details page in system
     * settings, where the permission can be turned on.
     */
    public void showPermissionsDialog(String msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the settings screen at this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    public void deleteVideoSuccess() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is full screen, back first returns the player to its row and consumes
        // the key; only when it is not full screen does the page handle back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (kMediaPlayer != null && kMediaPlayer.isFullScreen()) {
                kMediaPlayer.setOnNoFullScreen();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void initMorePoupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_live_record, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        // A full-size, focusable popup with the live and record choices.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set so touches outside the content can reach the popup and
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置SoftInputMode
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_record = (TextView) view.findViewById(R.id.tv_record);
        TextView tv_live = (TextView) view.findViewById(R.id.tv_live);
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);

        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Recording goes through the same permission chain as the record buttons; the popup is
        // closed afterwards.
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
                popupWindow.dismiss();
            }
        });
        // Opens the live-room creation screen and closes the popup.
        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPersonalPageActivity.this, CreateLiveRoomActivity.class));
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void showProgressDialog(String msg) {
        // While the list is refreshing or loading more, the list's own indicator shows progress,
        // so the blocking dialog is skipped.
        if (recyclerview.isRefrshing() || recyclerview.isLoadingMore()) {

        } else {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // The dialog is closed, and any refresh or load-more still in progress is marked complete,
        // so the list's indicators stop whether the request succeeded or failed.
        super.canleProgressDialog();
        if (recyclerview.isRefrshing()) {
            recyclerview.refreshComplete();
        }

        if (recyclerview.isLoadingMore()) {
            recyclerview.loadMoreComplete();
        }
    }
}
