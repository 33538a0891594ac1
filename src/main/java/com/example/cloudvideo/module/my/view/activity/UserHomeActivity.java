/*
 * Shows another user's profile page: header details, a follow button, fan, album and video counts,
 * and a paged list of that user's posts whose video rows play inline. The user passed in the
 * launching Intent is the key for every request. Profile and list results come back through the
 * view callbacks, which fill the header and the list. A single player view moves between the
 * tapped row, a full-screen container and the background, and saved playback times let a row
 * resume where it stopped. Lifecycle, back-key and detach callbacks keep the player, the row's
 * play button and cover, and the saved times consistent.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.UserDynamicAdapter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.AppBarStateChangeEvent;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页
 */

public class UserHomeActivity extends BaseActivity implements UserInfoView, BaseGuanZhuView, UserDynamicAdapter.OnPlayingPositionListener {

    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.imbtnShare)
    private ImageButton imbtnShare;
    @ViewInject(R.id.cImageView_head)
    private CircleImageView cImageView_head;
    //签约v
    @ViewInject(R.id.imageView_v)
    private ImageView imageView_v;
    @ViewInject(R.id.tvNikeName)
    private TextView tvNikeName;
    @ViewInject(R.id.tvSignature)
    private TextView tvSignature;
    @ViewInject(R.id.tvCareer)
    private TextView tvCareer;
    @ViewInject(R.id.imbtn_guanzhu)
    private ImageView imbtn_guanzhu;
    @ViewInject(R.id.linearFans)
    private LinearLayout linearFans;
    @ViewInject(R.id.tvFansNum)
    private TextView tvFansNum;
    @ViewInject(R.id.tvAlbumNum)
    private TextView tvAlbumNum;
    @ViewInject(R.id.linearAlbum)
    private LinearLayout linearAlbum;
    @ViewInject(R.id.linearVideos)
    private LinearLayout linearVideos;
    @ViewInject(R.id.tvVideoNum)
    private TextView tvVideoNum;
    @ViewInject(R.id.recyclerview)
    private XRecyclerView recyclerview;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.imageShare)
    private ImageView imageShare;

    @ViewInject(R.id.linearCoin)
    private RelativeLayout linearCoin;
    @ViewInject(R.id.tvCoin)
    private TextView tvCoin;

    /**
     * Whole profile response from the last successful fetch; follow and unfollow callbacks flip
     * its fan flag so it agrees with the button.
     */
    private OtherUserInfoBean.OtherBean otherBean;

    private MyPresenter myPresenter;
    private GuanZhuPresenter guanZhuPresenter;
    /**
     * User taken from the launch extras; its id keys all requests and share parameters, and a
     * successful profile fetch overwrites its fields with the server's values.
     */
    private SquareMoreInfoBean.UserInfo userInfo;
    /**
     * Profile details from the last fetch; null until the first success, and the follow click
     * handler requires it before doing anything.
     */
    private UserInfoDB userInfoDB;
    /**
     * Root view inflated by hand so it can be handed to the list adapter as well as set as the
     * content view.
     */
    private View userView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing list shared with the adapter: page 1 replaces its contents and later pages append to
     * it.
     */
    private List<UserDynamicBean> dynamicList = new ArrayList<>();
    private UserDynamicAdapter userDynamicAdapter;
    /**
     * Set in onPause and cleared in onResume, so the player is brought back to the foreground only
     * after a real pause.
     */
    private boolean isPause;
    /**
     * Adapter position of the row that owns the player, or -1 when none does. It is kept after a
     * pause or a normal finish so tapping the same row resumes instead of restarting.
     */
    private int isPlayingPosition = -1;
    /**
     * Static handle that the click, lifecycle and key code use; onResume points it back at this
     * page's own player.
     */
    public static KMediaPlayer kMediaPlayer;
    /**
     * This page's own player, used to restore the static handle and released in onDestroy.
     */
    private KMediaPlayer pagePlayer;
    /**
     * Row position to playback position, created lazily; used to resume a row from where it was
     * stopped, paused or scrolled away.
     */
    private ArrayMap<Integer, Integer> videoTimeMaps;
    /**
     * Holder of the row that last got the player; full-screen exit puts the player back into its
     * video container.
     */
    private BaseViewHolder videoViewHolder;
    /**
     * Request code for the login screen; onActivityResult reloads the profile only for this code
     * with RESULT_OK.
     */
    private static final int LOGIN_CODE = 0X11;
    /**
     * Logged-in user id read from SharedPreferences; a blank or missing value means nobody is
     * logged in, which hides nothing but skips the follow-button setup.
     */
    private String userId;
    /**
     * True while the player is full screen, so onPause leaves the row's play button and cover
     * alone.
     */
    private boolean isScreenFull;
    /**
     * Container that holds the player while it is full screen, in place of the app bar and list.
     */
    @ViewInject(R.id.lLayoutVideo)
    private LinearLayout lLayoutVideo;

    @Override
    public void initViews() {
        // The user to show must arrive as the Serializable extra "userInfo"; every request below
        // reads its id.
        if (getIntent().getExtras() != null) {
            userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getExtras().getSerializable("userInfo");
        }
        sourceId = (int) userInfo.getId();
        // Inflated with a null parent so the same view can be kept in userView and passed to the
        // adapter later.
        userView = LayoutInflater.from(UserHomeActivity.this).inflate(R.layout.activity_personal_home_page, null);
        userView.setFitsSystemWindows(true);
        setContentView(userView);
        // Injection must run after setContentView, because the annotated fields are looked up in
        // the content view.
        ViewUtils.inject(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        /*设置title字体透明*/
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        /*设置serTitle字体白色*/
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // Removes the default up arrow; the layout's own back button and the toolbar listener call
        // finish.
        mToolbar.setNavigationIcon(null);
        mLinearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Only load-more is offered; page 1 is fetched once from initData.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);

        // Created here so the player exists before any row can be tapped.
        initPlayer();
    }

    @Override
    public void initData() {
        myPresenter = new MyPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        // Both requests go out at once and fill the header and the list independently.
        getUserInfoByServer();
        getUserDynamicByServer();
    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
        imbtnShare.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        linearVideos.setOnClickListener(this);
        linearFans.setOnClickListener(this);
        linearAlbum.setOnClickListener(this);
        imbtn_guanzhu.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the nickname and the toolbar share button only while the header is collapsed;
        // expanded, the header's own share image is in view.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    tv_title.setText("");
                    //展开状态
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    imbtnShare.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    // Title stays empty until a profile has been loaded.
                    if (userInfoDB != null && userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName())) {
                        tv_title.setText(userInfoDB.getNickName());
                    }
                    //折叠状态
                    mToolbar.setBackground(getResources().getDrawable(R.drawable.shape_bottom_line));
                    imbtnShare.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    tv_title.setText("");
                }
            }
        });
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh is disabled in initViews, so this path runs only if refresh is turned on
                // again.
                page = 1;
                getUserDynamicByServer();
            }

            @Override
            public void onLoadMore() {
                // Page is raised before the request; an empty reply lowers it again in
                // getUserDynamicListSuccess.
                page++;
                getUserDynamicByServer();
            }
        });
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // When the row that owns the player scrolls out of view, playback stops so audio does
            // not continue from an invisible row.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view.getTag() != null) {
                    // The row's tag holds its adapter position as text, which is compared with
                    // isPlayingPosition.
                    int position = Integer.valueOf(view.getTag().toString());
                    LogUtils.e("onChildViewDetachedFromWindow========position=" + position);
                    if (isPlayingPosition == position) {
                        if (videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<Integer, Integer>();
                        }
                        videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                        videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                        if (kMediaPlayer != null) {
                            //记录播放位置
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                            // Reset to -1 so a later tap on this row takes the start path and
                            // reloads url, cover and id before playing.
                            isPlayingPosition = -1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the player in list-play mode with volume and brightness gestures off, and wires
     * full-screen moves and completion handling.
     */
    public void initPlayer() {
        kMediaPlayer = new KMediaPlayer(this);
        pagePlayer = kMediaPlayer;
        kMediaPlayer.setListPlay(true);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {
            @Override
            public void onVideoFullScreen() {
                isScreenFull = true;
                if (kMediaPlayer != null) {
                    // The player is moved by clearing its current parent, which also removes any
                    // other children of that container.
                    ViewGroup vg = (ViewGroup) (kMediaPlayer.getParent());
                    if (vg != null) {
                        vg.removeAllViews();
                        lLayoutVideo.addView(kMediaPlayer);
                        // Re-attaching the player view needs runInForeground so it draws and plays
                        // in its new container.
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
                    ViewGroup vg = (ViewGroup) (kMediaPlayer.getParent());
                    if (vg != null) {
                        vg.removeAllViews();
                        // Goes back into the row that last took the player, so videoViewHolder
                        // must still be set when full screen ends.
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
                // Reaching the end resets the saved time to 0 so the next tap on that row starts
                // over; the entry is changed only if it already exists.
                if (isNormalStop && videoTimeMaps != null && videoTimeMaps.containsKey(isPlayingPosition)) {
                    //正常完成播放要置位0
                    videoTimeMaps.put(isPlayingPosition, 0);
                }
                // An abnormal stop shows the play button and cover again so the row can be tapped
                // to retry.
                if (!isNormalStop && videoViewHolder != null) {
                    //非正常停止时显示播放按钮和封面
                    videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                    videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another page may have taken over the static player; this page's own instance is restored
        // first.
        if (pagePlayer != null) {
            kMediaPlayer = pagePlayer;
        }
        if (isPause) {
            isPause = false;
            //空切换会退到后台在切换到前台，切换回来后重新刷新界面
            if (kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
        }

    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        //空切换会退到后台在切换到前台，切换回来后重新刷新界面
        if (kMediaPlayer != null) {
            // In full screen the row is hidden, so its play button and cover are left unchanged.
            if (videoViewHolder != null && !isScreenFull) {
                videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
            }
            if (videoTimeMaps == null) {
                videoTimeMaps = new ArrayMap<Integer, Integer>();
            }
            if (kMediaPlayer != null) {
                //记录播放位置
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                kMediaPlayer.onPause();
                kMediaPlayer.runInBackground();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases only this page's player and clears the static handle only if it still points to
        // it, so a player owned by another page is kept.
        if (pagePlayer != null) {
            pagePlayer.onDestory();
            if (kMediaPlayer == pagePlayer) {
                kMediaPlayer = null;
            }
            pagePlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each check below is a separate if, so one click runs only the branch matching the view
        // tapped.
        if (v == imbtnBack) {
            finish();
        }
        if (v == linearVideos) {
            startActivity(new Intent(this, OtherUserVideoActivity.class).
                    putExtra("otherUserId", "" + userInfo.getId()));
        }
        if (v == linearFans && userInfo != null) {
            Intent intent = new Intent(this, FansActivity.class);
            intent.putExtra("otherUserId", "" + userInfo.getId());
            startActivity(intent);
        }
        if (v == imbtn_guanzhu) {
            if (userInfo != null && userInfoDB != null) {
                // Login state is read on each tap, so a login made elsewhere is seen without
                // reloading the page.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    // Not logged in: opens login for a result; onActivityResult reloads the
                    // profile on success.
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);
                } else {
                    // Already following asks for confirmation before unfollowing; following
                    // happens at once.
                    if (userInfo.isFocus()) {
                        //取消关注
                        showSureDialog();
                    } else {
                        //去关注
                        guanZhuToServer();
                    }
                }
            } else {
                ToastAlone.showToast(this, "没用获取到用户信息", Toast.LENGTH_LONG);
            }
        }

        if (v == linearAlbum) {
            startActivity(new Intent(this, OtherUserAlbumActivity.class).
                    putExtra("otherUserId", "" + userInfo.getId()));
        }

        // Both share controls send the same request: the user-page share type and the shown user's
        // id.
        if (v == imbtnShare) {//分享链接
            // Fast repeated taps are ignored so only one share request goes out.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "" + ShareTypeCode.USER_SHARE);//分享类型,18 用户主页分享
            params.put("shareUserId", "" + userInfo.getId());
            ShareWenAn.getInstance().setData(this, getWindow().getDecorView(), params).getShareText();
        }

        if (v == imageShare) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "" + ShareTypeCode.USER_SHARE);//分享类型,18 用户主页分享
            params.put("shareUserId", "" + userInfo.getId());
            ShareWenAn.getInstance().setData(this, getWindow().getDecorView(), params).getShareText();
        }
    }

    /**
     * Adapter callback for a tap on a row's video; all player handling is in clickStartPlay.
     */
    @Override
    public void onClickVideoPosition(String videoUrl, String videoImage, String videoId, int position, BaseViewHolder viewHolder) {
        clickStartPlay(videoUrl, videoImage, videoId, position, viewHolder);
    }

    /**
     * Three cases: the tapped row is already playing, so nothing happens; the tapped row owns the
     * player but is stopped, so it is re-attached and resumed; or another row is tapped, so the
     * old row is saved and stopped and the player is loaded with the new video. Example: row 2
     * plays to 40s, then row 5 is tapped, so the map gets 2 -> 40000 if times are in ms, row 5
     * starts from 0, and tapping row 2 later starts again from the saved time.
     */
    private void clickStartPlay(String videoUrl, String videoImage, String videoId, int position, BaseViewHolder viewHolder) {
        if (dynamicList.get(position) != null && dynamicList.size() > 0) {

            // The static player may have been cleared by onDestroy of a page that shared it, so a
            // new one is built.
            if (kMediaPlayer == null) {
                initPlayer();
            }

            if (kMediaPlayer != null && kMediaPlayer.isPlaying() && isPlayingPosition == position) {
                //正在播放
            } else {
                if (isPlayingPosition == position) {
                    //恢复
                    videoViewHolder = viewHolder;
                    videoViewHolder.getView(R.id.ivPlay).setVisibility(View.GONE);
                    videoViewHolder.getView(R.id.imageCover).setVisibility(View.GONE);
                    LinearLayout fLayout = videoViewHolder.getView(R.id.fLayoutVideo);
                    fLayout.removeAllViews();
                    // A view can have only one parent, so the player is removed from wherever it
                    // sits before being added to this row.
                    ViewGroup last = (ViewGroup) kMediaPlayer.getParent();//找到videoView的父类，然后remove
                    if (last != null) {
                        last.removeAllViews();
                    }
                    fLayout.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();
                    // Resumes from the saved time if this row has one, else from the start.
                    if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                        //读取播放位置
                        kMediaPlayer.startPlay(videoTimeMaps.get(position));
                    } else {
                        kMediaPlayer.startPlay();
                    }
                } else {
                    //开始
                    if (isPlayingPosition != position) {
                        //之前播放的
                        if (videoViewHolder != null) {
                            videoViewHolder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                            videoViewHolder.getView(R.id.imageCover).setVisibility(View.VISIBLE);
                        }
                        // The outgoing row's time is kept only if it was actually playing.
                        if (kMediaPlayer != null && kMediaPlayer.isPlaying()) {
                            if (videoTimeMaps == null) {
                                videoTimeMaps = new ArrayMap<Integer, Integer>();
                            }
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                        }
                        // Cover, url and id are set only when the row changes; the resume path
                        // reuses what is already loaded.
                        kMediaPlayer.setVideoCover(videoImage);
                        kMediaPlayer.setVideoUrl(videoUrl);
                        kMediaPlayer.setVideoId(videoId);
                    }
                    videoViewHolder = viewHolder;
                    videoViewHolder.getView(R.id.ivPlay).setVisibility(View.GONE);
                    videoViewHolder.getView(R.id.imageCover).setVisibility(View.GONE);
                    // Updated before playback starts, so the detach listener and onPause record
                    // times under the new row.
                    isPlayingPosition = position;

                    LinearLayout fLayout = videoViewHolder.getView(R.id.fLayoutVideo);
                    fLayout.removeAllViews();
                    ViewGroup last = (ViewGroup) kMediaPlayer.getParent();//找到videoView的父类，然后remove
                    if (last != null) {
                        last.removeAllViews();
                    }
                    fLayout.addView(kMediaPlayer);
                    kMediaPlayer.runInForeground();
                    if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                        //读取播放位置
                        kMediaPlayer.startPlay(videoTimeMaps.get(position));
                    } else {
                        kMediaPlayer.startPlay();
                    }
                }
            }
        }
    }

    /**
     * 确认是否取消关注该用户
     */
    public void showSureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Uses the profile's nickname, so this needs userInfoDB, which the follow click handler
        // checks first.
        builder.setMessage("确认要取消关注“" + userInfoDB.getNickName() + "”");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful login changes who is asking, so the profile is fetched again to get the
            // follow state for that user.
            case LOGIN_CODE:
                if (RESULT_OK == resultCode) {
                    getUserInfoByServer();
                }
                break;
        }
    }

    /**
     * Video, album and delete callbacks are part of the view interface and do nothing on this
     * page.
     */
    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    @Override
    public void deleteVideoSuccess() {

    }

    /**
     * 获取用户信息
     */
    public void getUserInfoByServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("otherUserId", "" + userInfo.getId());
        // Stores the logged-in id in the field as well; onGetUserInfoSuccess later uses it to
        // decide on the follow button.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Without a login, the request carries only the target user id.
        if (userId != null && !TextUtils.isEmpty(userId.trim()))
            params.put("userId", userId);
        myPresenter.getUserInfoByServer(params);
    }

    /**
     * 获取动态列表
     */
    public void getUserDynamicByServer() {
        // Reuses the shared params field; each call asks for 10 posts of the shown user on the
        // current page.
        params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pageSize", "10");
        params.put("targetUserId", "" + userInfo.getId());
        myPresenter.getUserDynamicByServer(params);
    }

    /**
     * Unfollow request, keyed by the shown user's id; the result arrives in cancleGuanZhuSuccess.
     */
    private void quXiaoGuanZhuToServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("focusId", "" + userInfo.getId());
        guanZhuPresenter.cancleGuanZhuServer(params);
    }

    /**
     * Follow request, keyed by the shown user's id; the result arrives in guanZhuSuccess.
     */
    public void guanZhuToServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("focusId", "" + userInfo.getId());
        guanZhuPresenter.guanZhuToServer(params);
    }

    /**
     * Fills the header from the server profile and copies the server's id, image, nickname, remark
     * and badge into userInfo so later requests and shares use them.
     */
    @Override
    public void onGetUserInfoSuccess(final OtherUserInfoBean.OtherBean otherBean) {
        if (otherBean == null) {
            return;
        }
        this.userInfoDB = otherBean.getUserInfo();
        this.otherBean = otherBean;
        if (userInfoDB != null) {
            if (userInfoDB.getGender() == 0) {

            } else {
                userInfoDB.getGender();
            }
            tvNikeName.setText(userInfoDB.getNickName());
            // Gender 1 gets the boy icon; any other value, 0 included, gets the girl icon.
            if (userInfoDB.getGender() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_girl);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            }

            userInfo.setId(userInfoDB.getId());
            userInfo.setImg(userInfoDB.getImg());
            userInfo.setNickName(userInfoDB.getNickName());
            userInfo.setRemark(userInfoDB.getRemark());
            userInfo.setBadge(userInfoDB.getBadge());
            Glide.with(this).fromString().load(userInfoDB.getImg())
                    .error(R.drawable.icon_lef_head_moren).into(cImageView_head);
            // Auth types 3, 2 and 1 each show their own badge and 0 hides it; any other value
            // leaves the badge view as it was.
            if (3 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_big);
            } else if (2 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_big);
            } else if (1 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_big);
            } else if (0 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.GONE);
            }
            // The follow button is set up only for a logged-in viewer, and hidden when that viewer
            // is the shown user.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (!userId.equals(String.valueOf(userInfoDB.getId()))) {
                    imbtn_guanzhu.setVisibility(View.VISIBLE);
                    if (otherBean != null) {
                        if (otherBean.isFans()) {
                            imbtn_guanzhu.setImageResource(R.drawable.icon_ta_page_praise);
                        } else {
                            imbtn_guanzhu.setImageResource(R.drawable.icon_ta_page_unpraise);
                        }
                        // The fan flag from the server drives both the icon and the follow or
                        // unfollow choice on the next tap.
                        userInfo.setFocus(otherBean.isFans());
                    }
                } else {
                    imbtn_guanzhu.setVisibility(View.GONE);
                }
            }
            // A blank remark leaves whatever text the layout already holds.
            if (userInfoDB.getRemark() == null || TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
            } else {
                tvSignature.setText(userInfoDB.getRemark());
            }
            if (userInfoDB.getCareer() != null && !TextUtils.isEmpty(userInfoDB.getCareer().trim())) {
                tvCareer.setVisibility(View.VISIBLE);
                tvCareer.setText(userInfoDB.getCareer());
            } else {
                tvCareer.setVisibility(View.GONE);
            }
            tvFansNum.setText("" + userInfoDB.getFans());
            // A count of 0 or less is shown as "0" without changing the view's visibility.
            if (userInfoDB.getAlbumNum() > 0) {
                tvAlbumNum.setVisibility(View.VISIBLE);
                tvAlbumNum.setText("" + userInfoDB.getAlbumNum());
            } else {
                tvAlbumNum.setText("0");
            }
            tvVideoNum.setText("" + userInfoDB.getWorks());
            tvCoin.setText(userInfoDB.getYZB() + "言值币");
        } else {
            ToastAlone.showToast(this, "获取用户信息失败", Toast.LENGTH_LONG);
        }

    }

    /**
     * Page 1 replaces the data and builds a new adapter; later pages append. An empty later page
     * moves page back by one and marks the list as finished, e.g. an empty page 3 leaves page at
     * 2.
     */
    @Override
    public void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList) {
        if (dynamicList != null && dynamicList.size() > 0) {
            if (page > 1) {
                this.dynamicList.addAll(dynamicList);
                // Appending works on the existing adapter, which was built by an earlier page-1
                // reply.
                userDynamicAdapter.notifyDataSetChanged();
            } else {
                this.dynamicList.clear();
                this.dynamicList.addAll(dynamicList);
                // The adapter is created only here, so the list stays without an adapter until
                // page 1 returns data.
                userDynamicAdapter = new UserDynamicAdapter(this, this.dynamicList, userView);
                recyclerview.setAdapter(userDynamicAdapter);
                userDynamicAdapter.setPlayingPositionListener(this);
            }
        } else {
            // An empty page 1 leaves the list and page unchanged.
            if (page > 1) {
                page--;
                recyclerview.setNoMore();
            }
        }
    }

    /**
     * Updates the fan count and flags locally instead of fetching the profile again.
     */
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_LONG);
        userInfoDB.setFans(userInfoDB.getFans() + 1);
        otherBean.setFans(true);
        userInfo.setFocus(true);
        tvFansNum.setText("" + userInfoDB.getFans());
        imbtn_guanzhu.setImageResource(R.drawable.icon_ta_page_praise);
    }

    /**
     * Lowers the fan count by one locally and switches the button back to the not-following icon.
     */
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_LONG);
        userInfoDB.setFans(userInfoDB.getFans() - 1);
        otherBean.setFans(false);
        userInfo.setFocus(false);
        tvFansNum.setText("" + userInfoDB.getFans());
        imbtn_guanzhu.setImageResource(R.drawable.icon_ta_page_unpraise);

    }

    /**
     * During pull-refresh or load-more the list shows its own indicator, so the dialog is skipped.
     */
    @Override
    public void showProgressDialog(String resId) {
        if (recyclerview.isRefrshing() || recyclerview.isLoadingMore()) {

        } else {
            super.showProgressDialog(resId);
        }
    }

    /**
     * Also ends any running refresh or load-more so the list can accept its next request.
     */
    @Override
    public void canleProgressDialog() {
        super.canleProgressDialog();
        if (recyclerview.isRefrshing()) {
            recyclerview.refreshComplete();
        }
        if (recyclerview.isLoadingMore()) {
            recyclerview.loadMoreComplete();
        }
    }

    /**
     * 全屏按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (kMediaPlayer != null && kMediaPlayer.isFullScreen()) {
                kMediaPlayer.setOnNoFullScreen();
            } else {
                status = super.onKeyDown(keyCode, event);
            }
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }
}
