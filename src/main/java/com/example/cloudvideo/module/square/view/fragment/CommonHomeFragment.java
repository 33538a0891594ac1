/*
 * Shows one label's recommended home feed in a pull-to-refresh, load-more list, and plays videos
 * inline with one player that moves between rows. Arguments may preload cached nodes. The first
 * visible moment runs loadData, which either requests a page through HomePagePresenter or shows
 * the preloaded list. getHomePageListSuccess merges each page into homeDatas and widens the
 * per-label recommend-time range kept in SPUtils, which the next request sends back. The click,
 * detach, pause, visibility and completion handlers share the player state (isPlayingPosition,
 * videoViewHolder, videoTimeMaps). EventBus events patch item counts, and saveHomeNodeBean writes
 * the first items to LitePal tables.
 */
package com.example.cloudvideo.module.square.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.AlbumKindBean;
import com.example.cloudvideo.bean.ClubKindBean;
import com.example.cloudvideo.bean.HomeEventBean;
import com.example.cloudvideo.bean.HomeNodeBean;
import com.example.cloudvideo.bean.HomePageBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.TopicKindBean;
import com.example.cloudvideo.bean.VideoKindBean;
import com.example.cloudvideo.bean.VipVo;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.HomeNodeBeanDB;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.HomePageView;
import com.example.cloudvideo.module.square.presenter.HomePagePresenter;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.module.square.view.adapter.HomePageAdapter;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.XRecyclerView.FastScrollLinearLayoutManager;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 说明：首页-推荐页面
 */

public class CommonHomeFragment extends BaseFragment implements HomePageView, HomePageAdapter.HomeClickEventListener, XRecyclerView.LoadingListener {
    /**
     * The single inline player. initPlayer creates it on the first play click, and clickStartPlay
     * moves it into the clicked row's container. It is null before that and again after onDestroy.
     */
    public KMediaPlayer                            kMediaPlayer;
    /**
     * Guards the one-time first load. Whichever of initCommendView or onVisible loads first clears
     * it, so the other one skips loading.
     */
    protected       boolean                        mIsFirstVisible       = true;
    /**
     * Label from the arguments, -1 when absent. It is sent as the request's labelId and builds the
     * SPUtils keys, e.g. "maxTime_-1". A value of -1 also swaps the two times sent in
     * getHomePageListByServer.
     */
    private         int                            labelId               = -1;
    /**
     * The same list object is handed to HomePageAdapter, so every change here must be followed by
     * notifyDataSetChanged. Adapter positions index straight into it.
     */
    private         List<HomeNodeBean>             homeDatas             = new ArrayList<HomeNodeBean>();
    private         HomePageAdapter                pageAdapter;
    private         XRecyclerView                  myRecyclerView;
    private         FastScrollLinearLayoutManager  linearLayoutManager;
    private         HomePagePresenter              pagePresenter;
    private         View                           commonView;
    private         LinearLayout                   linearNoneLayout;
    /**
     * 1 means refresh and 2 means load more. It is sent as "type" and decides whether a page is
     * put in front of the list or after it.
     */
    private         int                            refreshType           = 1;
    /**
     * Adapter position of the row that holds the player, or -1 for none. The detach listener
     * compares it with each row's view tag.
     */
    private         int                            isPlayingPosition     = -1;
    // 是否正在播放的位置
    private         HomePageAdapter.VideoViewHolder videoViewHolder;
    // 布局里面的播放点击的控件
    private         ArrayMap<Integer, Integer>     videoTimeMaps;           // 储存进度条的播放时间
    /**
     * Request code used with startActivityForResult when a video's detail screen is opened from
     * onClickVideoPosition.
     */
    private static final int                    VIDEO_PARSTER_CODE    = 85;
    /**
     * Reread from SPUtils on every request. It stays null while no range has been stored for this
     * label.
     */
    public              String                  maxTime;              // 最大的时间戳
    public              String                  minTime;              // 最小的时间戳
    /**
     * Read from the arguments only when the fragment is selected. When true, loadData starts a
     * pull refresh, and the first non-empty refresh replaces the list and clears the stored times.
     */
    private             boolean                 isDownLoad            = false;
    /**
     * Also gates saveHomeNodeBean, so only the selected label's data is persisted.
     */
    private             boolean                 isSelected            = false;
    // 是否是选中状态;
    private             boolean                 isPlaying             = false;
    // 是否正在播放
    private             boolean                 isScrollTop;

    /**
     * clickStartPlay sets this to true when it starts playback. The detach listener, pausePlay and
     * a switch to another row set it to false.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // HomeEventBean events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as commonView, the root for the findViewById lookups and the view passed to
        // ShareWenAn.setData.
        commonView = inflater.inflate(R.layout.layout_common_home_fragment, null);
        return commonView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewContent = view;
        initCommendView();
    }

    /**
     * 初始化控件
     */
    private void initCommendView() {
        // Preloaded nodes and the isDownLoad flag are taken only when the "selected" argument is
        // true. Other tabs start empty and fetch from the server.
        if(getArguments() != null) {
            Bundle bundle = getArguments();
            labelId = bundle.getInt("labelId", -1);
            LogUtils.e("labelId--" + labelId);
            isSelected = bundle.getBoolean("selected");// 判断是否是选中
            if(isSelected) {
                isDownLoad = bundle.getBoolean("isDownLoad");
                if(bundle.getSerializable("homeNodeBeanList") != null) {
                    // Unchecked cast. The argument must really be an ArrayList<HomeNodeBean>, or
                    // this line throws ClassCastException.
                    homeDatas.addAll((ArrayList<HomeNodeBean>) bundle.getSerializable("homeNodeBeanList"));
                }
            }
        }
        linearNoneLayout = (LinearLayout) commonView.findViewById(R.id.linearLayout_cotent_none);
        inintRecy();
        // Loads at once when the fragment is hidden or already has the visible hint. Otherwise
        // loading waits for setUserVisibleHint(true) to reach onVisible.
        boolean commit = isHidden() || getUserVisibleHint() ? true : false;
        if(commit && mIsFirstVisible) {
            loadData();
            mIsFirstVisible = false;
        }
    }
    
    /**
     * 初始化RecyclerView
     */
    private void inintRecy() {
        myRecyclerView = (XRecyclerView) commonView.findViewById(R.id.myRecyclerView);
        linearLayoutManager = new FastScrollLinearLayoutManager(getActivity());
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerView.setPullRefreshEnabled(true);
        myRecyclerView.setLoadingMoreEnabled(true);
        // The adapter is built on homeDatas itself, not a copy, which is why the list is later
        // mutated in place.
        pageAdapter = new HomePageAdapter(getActivity(), homeDatas);
        myRecyclerView.setAdapter(pageAdapter);
        // A tap on a row's inline play area is routed, together with that row's holder, into
        // clickStartPlay.
        pageAdapter.setOnPlayingPositionListener(new HomePageAdapter.OnPlayingPositionListener() {
            @Override
            public void onClickVideoPosition(int position, HomePageAdapter.VideoViewHolder viewHolder) {
                clickStartPlay(position, viewHolder);
            }
        });
        // Makes this fragment receive the adapter's share and open-detail callbacks (onShareVideo,
        // onClickVideoPosition).
        pageAdapter.setCollectHomeListener(this);
    }

    @Override
    public void addListener() {
        // Refresh and load-more gestures call onRefresh and onLoadMore.
        myRecyclerView.setLoadingListener(this);
        myRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only rows with a tag are handled. The tag's text is parsed as a position, and a
                // non-numeric tag would throw NumberFormatException.
                if(view.getTag() == null) return;
                int position = Integer.valueOf(view.getTag().toString());
                LogUtils.e("onChildViewDetachedFromWindow========position=" + position);
                // 与播放位置相同的时候才停止播放并显示内容
                if(isPlayingPosition == position) {
                    if(videoTimeMaps == null) {
                        videoTimeMaps = new ArrayMap<Integer, Integer>();
                    }
                    // Brings back the duration, play icon and cover that clickStartPlay hid, so
                    // the row is not blank when it is reused.
                    videoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                    videoViewHolder.getIvPlay().setVisibility(View.VISIBLE);// 滑出屏幕的时候需要显示这俩控件
                    videoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    if(kMediaPlayer != null) {
                        videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                        kMediaPlayer.stop(false);
                        // Resetting to -1 means a later tap on this same row goes down
                        // clickStartPlay's other-row branch. That branch sets the URL again and
                        // resumes from videoTimeMaps, e.g. row 4 with 9000 saved starts at 9000.
                        isPlayingPosition = -1;
                        isPlaying = false;
                    }
                }
            }
        });
    }

    /**
     * 置顶方法
     */
    public void scrollToTop() {
        myRecyclerView.smoothScrollToPosition(0);
        isScrollTop = true;
    }

    /**
     * 防止内存卸载，将播放信息保存起来
     */
    private boolean isPause;

    @Override
    public void onPause() {
        super.onPause();
        // Lets onResume tell that this fragment went through a pause before it brings the player
        // back to the foreground.
        isPause = true;
        pausePlay();
    }

    /**
     * Toggled by the player's screen listener. pausePlay and setUserVisibleHint leave the row
     * overlays alone while the player sits in HomePageFragment.lLyaoutVideo.
     */
    private boolean isScreenFull;

    @Override
    public void onResume() {
        super.onResume();
        // Only calls runInForeground. It does not call startPlay, so isPlaying stays false until
        // the user taps again.
        if(isPause) {
            isPause = false;
            if(kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
        }
    }

    /**
     * 暂停当前页面的video播放
     */
    public void pausePlay() {
        // Does nothing without a player. Row overlays are restored unless playback is full screen.
        if(kMediaPlayer != null) {
            if(videoViewHolder != null) {
                if(!isScreenFull) {
                    videoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                    videoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                    videoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                }
            }
            if(videoTimeMaps == null) {
                videoTimeMaps = new ArrayMap<Integer, Integer>();
            }
            if(kMediaPlayer != null) {
                // The position is saved under isPlayingPosition, which pausePlay leaves unchanged,
                // e.g. row 3 gives {3: value}. With no current row the key is -1.
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                // Runs runInBackground before stop.
                kMediaPlayer.runInBackground();
                kMediaPlayer.stop();
                isPlaying = false;
            }
        }
    }

    /**
     * 说明：页面隐藏的时候将视频停止播放
     *
     * @param hidden isHidden()
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback through pausePlay, and showing the fragment again sets the
        // application's sourceName.
        if(hidden) {
            pausePlay();
        } else {
            // 来源名称
            CloudVideoApplication.sourceName = "首页";
        }
    }

    /**
     * 退出全屏播放，返回之前是否为全屏
     */
    public boolean setOnNoFullScreen() {
        // Returns true only when the player existed and was full screen, so a caller can tell
        // whether an exit actually happened.
        boolean bl = false;
        if(kMediaPlayer != null && kMediaPlayer.isFullScreen()) {
            kMediaPlayer.setOnNoFullScreen();
            bl = true;
        }
        return bl;
    }

    /**
     * 释放播放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if(kMediaPlayer != null) {
                // Detaches the player from whichever container holds it (a row or the full-screen
                // layout) before onDestory. The try block keeps any exception here from escaping
                // onDestroy.
                ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                if(viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                kMediaPlayer.onDestory();
                kMediaPlayer = null;
                // The saved play positions are dropped only inside the player branch. Without a
                // player, the map is left as it is.
                if(videoTimeMaps != null) {
                    videoTimeMaps.clear();
                    videoTimeMaps = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击视频列表开始播放
     *
     * @param position：点击位置
     */
    private void clickStartPlay(int position, HomePageAdapter.VideoViewHolder viewHolder) {
        // 防止数据为空
        if(homeDatas.get(position) == null || homeDatas.get(position).getData() == null) return;
        // 不等于-1的时候代表视频页面在播放
        // 防止播放第一个的时候进来的
        // 播放的时候在点击自己的视频就不播放 != 当前点击项
        if(kMediaPlayer == null) {
            // Lazy creation, so fragments whose videos are never tapped never build a player.
            initPlayer();
        }
        // Skips the tap only when the player is already playing this very row. For example, a tap
        // on row 2 while row 2 plays does nothing, and a tap on row 5 while row 2 plays switches
        // rows.
        if(kMediaPlayer == null || !kMediaPlayer.isPlaying() || isPlayingPosition != position) {
            // 播放的时候点击自己的就直接显示UI
            if(isPlayingPosition == position) {
                videoViewHolder = viewHolder;
                videoViewHolder.getTvDuration().setVisibility(View.GONE);
                videoViewHolder.getIvPlay().setVisibility(View.GONE);
                videoViewHolder.getRivFengMian().setVisibility(View.GONE);
                LinearLayout fLayout = viewHolder.getfLayoutVideo();
                // The row container is emptied and the player is removed from its old parent
                // before addView. A View with a parent cannot be added again; addView would throw
                // IllegalStateException.
                fLayout.removeAllViews();
                ViewGroup last = null;
                last = (ViewGroup) kMediaPlayer.getParent();
                if(last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                kMediaPlayer.runInForeground();
                // Resumes from the saved position when one exists for this row, otherwise starts
                // from the beginning.
                if(videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                    isPlaying = true;
                } else {
                    kMediaPlayer.startPlay();
                    isPlaying = true;
                }
            } else {
                // 播放的不是自己的时候UI不显示
                // 将上一个视频播放停止
                if(isPlayingPosition != position) {
                    // The previous row gets its cover, duration and play icon back, since the
                    // player is leaving it.
                    if(videoViewHolder != null) {
                        videoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        videoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        videoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                    // The outgoing row's position is saved before the stop, so going back to it
                    // later resumes where it left off.
                    if(kMediaPlayer != null && kMediaPlayer.isPlaying()) {
                        if(videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<Integer, Integer>();
                        }
                        videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                        kMediaPlayer.stop(false);
                        isPlaying = false;
                    }
                    // Cover, URL and id are loaded from the tapped row's video info before the
                    // player is attached and started.
                    kMediaPlayer.setVideoCover(homeDatas.get(position).getData().getVideoInfo().getImg());
                    kMediaPlayer.setVideoUrl(homeDatas.get(position).getData().getVideoInfo().getUrl());
                    kMediaPlayer.setVideoId(homeDatas.get(position).getData().getVideoInfo().getId() + "");
                }
                videoViewHolder = viewHolder;
                videoViewHolder.getTvDuration().setVisibility(View.GONE);
                videoViewHolder.getIvPlay().setVisibility(View.GONE);
                videoViewHolder.getRivFengMian().setVisibility(View.GONE);
                // Recorded before playback starts, so the detach listener and pausePlay already
                // treat this row as the current one.
                isPlayingPosition = position;
                LinearLayout fLayout = viewHolder.getfLayoutVideo();
                fLayout.removeAllViews();
                ViewGroup last = null;
                last = (ViewGroup) kMediaPlayer.getParent();
                if(last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                kMediaPlayer.runInForeground();
                if(videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                    isPlaying = true;
                } else {
                    kMediaPlayer.startPlay();
                    isPlaying = true;
                }
            }
        }
    }

    /**
     * Builds the player for list playback and wires two listeners. The screen listener moves the
     * player between the row and a full-screen container. The completion listener resets the saved
     * position or restores the overlays.
     */
    public void initPlayer() {
        kMediaPlayer = new KMediaPlayer(getActivity());
        kMediaPlayer.setListPlay(true);
        kMediaPlayer.setActivity(getActivity());
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {
            @Override
            public void onVideoFullScreen() {
                // Moves the player into the shared HomePageFragment.lLyaoutVideo, hides the list,
                // the bottom menu and the slide layout, and turns volume/brightness on. This
                // happens only if the player currently has a parent.
                isScreenFull = true;
                if(kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if(vg != null) {
                        vg.removeAllViews();
                        HomePageFragment.lLyaoutVideo.addView(kMediaPlayer);
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(true);
                        HomePageFragment.lLyaoutVideo.setVisibility(View.VISIBLE);
                        myRecyclerView.setVisibility(View.GONE);
                        // 隐藏底部导航
                        ((MainActivity) getActivity()).setBottomMenuHidden();
                        HomePageFragment.setVisiableSlidLayout(View.GONE);
                    }
                }
            }

            @Override
            public void onVideoNoFullScreen() {
                // Puts the player back into videoViewHolder's container. That holder is set before
                // every startPlay in clickStartPlay, so it is the row that was playing.
                isScreenFull = false;
                if(kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    if(vg != null) {
                        vg.removeAllViews();
                        LinearLayout fLayout = videoViewHolder.getfLayoutVideo();
                        fLayout.addView(kMediaPlayer);
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(false);
                        HomePageFragment.lLyaoutVideo.setVisibility(View.GONE);
                        myRecyclerView.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).setBottomMenuVisibility();
                        HomePageFragment.setVisiableSlidLayout(View.VISIBLE);
                    }
                }
            }
        });
        kMediaPlayer.setOnVideoCompleteListener(new KMediaPlayer.OnVideoCompleteListener() {
            @Override
            public void onComplete(boolean isNormalStop) {
                // After a normal stop, a saved position is reset to 0 so the next play starts
                // over. The reset happens only if the row already has an entry.
                if(isNormalStop) {
                    if(videoTimeMaps != null && videoTimeMaps.containsKey(isPlayingPosition)) {
                        videoTimeMaps.put(isPlayingPosition, 0);
                    }
                }
                // After an abnormal stop, the current row's cover, duration and play icon are
                // shown again.
                if(!isNormalStop) {
                    if(videoViewHolder != null) {
                        videoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        videoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        videoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing the fragment may trigger the first load. Hiding it saves the position and calls
        // runInBackground and onPause instead of stop, and leaves isPlaying unchanged.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            onVisible();
        } else {
            if(kMediaPlayer != null) {
                if(videoViewHolder != null) {
                    if(!isScreenFull) {
                        videoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        videoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        videoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                }
                if(videoTimeMaps == null) {
                    videoTimeMaps = new ArrayMap<Integer, Integer>();
                }
                if(kMediaPlayer != null) {
                    videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                    kMediaPlayer.runInBackground();
                    kMediaPlayer.onPause();
                }
            }
        }
    }

    protected void onVisible() {
        // Loads only once, and only when resumed. A hint that arrives before the view exists
        // returns here, and initCommendView then performs the load by checking getUserVisibleHint.
        if(!mIsFirstVisible || !isResumed()) {
            return;
        }
        // Rebuilds the layout manager and the adapter over the same homeDatas before loading.
        inintRecy();
        loadData();
        mIsFirstVisible = false;
    }

    protected void loadData() {
        // The presenter is created here. onRefresh and onLoadMore both go through
        // getHomePageListByServer, which needs it, so this must run before either of them.
        pagePresenter = new HomePagePresenter(getActivity(), this);
        myRecyclerView.setLoadingListener(this);
        // An empty list is fetched from the server. A preloaded list is shown as it is, or a pull
        // refresh is started when isDownLoad is set.
        if(homeDatas == null || homeDatas.size() == 0) {
            getHomePageListByServer();
        } else {
            // 下载页面默认刷新
            if(isDownLoad) {
                myRecyclerView.doPullRefreshing(100);
            } else {
                pageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh, so its results go in front of the list.
        refreshType = 1;
        LogUtils.e("onRefresh--");
        getHomePageListByServer();
    }

    @Override
    public void onLoadMore() {
        // Marks the request as a page load, so its results are appended.
        refreshType = 2;
        getHomePageListByServer();
    }

    @Override
    public void onShareVideo(final String id, final int type) {
        Map<String, String> params = new HashMap<String, String>();
        // Maps the item type to a share code and id key: 1 video, 2 topic, 3 album, 4 club. Any
        // other type sends an empty map.
        if(type == 1) {
            params.put("type", ShareTypeCode.SQUARE_VIDEO + "");
            params.put("videoId", id + "");
        } else if(type == 2) {
            params.put("type", ShareTypeCode.TOPIC + "");
            params.put("topicId", id + "");
        } else if(type == 3) {
            params.put("type", ShareTypeCode.Album_SHARE + "");
            params.put("albumId", id + "");
        } else if(type == 4) {
            params.put("type", ShareTypeCode.CLUB_SHARE + "");
            params.put("clubId", id + "");
        }
        ShareWenAn.getInstance().setData(getContext(), commonView, params).getShareText();
    }

    @Override
    public void onClickVideoPosition(int position) {
        // Opens the video detail screen only when the row carries video info. Id, URL, name and
        // cover go in as extras.
        if(homeDatas.get(position).getData() != null && homeDatas.get(position).getData().getVideoInfo() != null) {
            Intent intent = new Intent(getContext(), VideoParsterActivity.class);
            intent.putExtra("videoId", String.valueOf(homeDatas.get(position).getData().getVideoInfo().getId()));
            intent.putExtra("url", homeDatas.get(position).getData().getVideoInfo().getUrl());
            intent.putExtra("videoName", homeDatas.get(position).getData().getVideoInfo().getName());
            intent.putExtra("videoCover", homeDatas.get(position).getData().getVideoInfo().getImg());
            startActivityForResult(intent, VIDEO_PARSTER_CODE);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    /**
     * 首页点赞，评论等需要EventBus修改
     *
     * @param eventBean
     */
    @Subscribe
    public void onEventMainThread(HomeEventBean eventBean) {
        // Indexes homeDatas by the event's position, then checks the id. A refresh puts new items
        // in front of the list, so a stale position can point at another item, and the id check
        // stops it from being patched. Index or null errors are caught.
        if(eventBean != null) {
            try {
                // 视频详情
                if(eventBean.getType() == 1) {
                    if(homeDatas.get(eventBean.getPosition()).getData().getVideoInfo().getId() == eventBean.getItemDataId()) {
                        VideoKindBean videoKindBean = homeDatas.get(eventBean.getPosition()).getData().getVideoInfo();
                        // Only the first matching field is applied, in this order: collect,
                        // comment up, comment down, praise up, praise down, uncollect. For
                        // example, commentNum 1 with isCollection false adds one comment and
                        // leaves the collect flag. Any positive count adds exactly 1.
                        if(eventBean.isCollection()) {
                            videoKindBean.setIsCollect(true);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getCommentNum() > 0) {
                            videoKindBean.setCommentNum(videoKindBean.getCommentNum() + 1);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getCommentNum() == -1) {
                            videoKindBean.setCommentNum(videoKindBean.getCommentNum() - 1);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getPraiseNum() > 0) {
                            videoKindBean.setPraiseNum(videoKindBean.getPraiseNum() + 1);
                            videoKindBean.setIsPraise(true);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getPraiseNum() == -1) {
                            videoKindBean.setPraiseNum(videoKindBean.getPraiseNum() - 1);
                            videoKindBean.setIsPraise(false);
                            pageAdapter.notifyDataSetChanged();
                        } else if(!eventBean.isCollection()) {
                            videoKindBean.setIsCollect(false);
                            pageAdapter.notifyDataSetChanged();
                        }
                    }
                }  // 话题详情
                else if(eventBean.getType() == 2) {
                    // Topics handle collect and comment changes only. A topic event with
                    // isCollection false and no comment change does nothing.
                    if(homeDatas.get(eventBean.getPosition()).getData().getTopicInfo().getId() == eventBean.getItemDataId()) {
                        TopicKindBean topicKindBean = homeDatas.get(eventBean.getPosition()).getData().getTopicInfo();
                        if(eventBean.isCollection()) {
                            topicKindBean.setCollect(true);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getCommentNum() > 0) {
                            topicKindBean.setCommentNum(topicKindBean.getCommentNum() + 1);
                            pageAdapter.notifyDataSetChanged();
                        } else if(eventBean.getCommentNum() == -1) {
                            topicKindBean.setCommentNum(topicKindBean.getCommentNum() - 1);
                            pageAdapter.notifyDataSetChanged();
                        }
                    }
                } // 专辑详情
                else if(eventBean.getType() == 3) {
                    // Albums only toggle their collect flag.
                    if(homeDatas.get(eventBean.getPosition()).getData().getAlbumInfo().getId() == eventBean.getItemDataId()) {
                        AlbumKindBean albumKindBean = homeDatas.get(eventBean.getPosition()).getData().getAlbumInfo();
                        if(eventBean.isCollection()) {
                            albumKindBean.setCollect(true);
                            pageAdapter.notifyDataSetChanged();
                        } else if(!eventBean.isCollection()) {
                            albumKindBean.setCollect(false);
                            pageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送请求
     */
    private void getHomePageListByServer() {
        // Sends labelId always. The stored times are added only when both exist. For label -1 they
        // are swapped: stored max "200" and min "100" are sent as maxTime=100, minTime=200.
        params = new ArrayMap<String, String>();
        params.put("labelId", labelId + "");
        maxTime = SPUtils.getInstance(getContext()).getData("maxTime_" + labelId, null);//最大的
        minTime = SPUtils.getInstance(getContext()).getData("minTime_" + labelId, null);//最小的
        if(maxTime != null && minTime != null) {
            LogUtils.e("maxTime--" + maxTime + "--minTime--" + minTime);
            if(-1 == labelId) {
                params.put("maxTime", minTime);
                params.put("minTime", maxTime);
            } else {
                params.put("maxTime", maxTime);
                params.put("minTime", minTime);
            }
        }
        // The refreshType of the calling onRefresh, onLoadMore or loadData path tells the server
        // which direction to page.
        params.put("type", refreshType + "");
        pagePresenter.getHomePageListByServer(params);
    }

    @Override
    public void getHomePageListSuccess(final HomePageBean homePageBean) {
        // The list, the adapter and the RecyclerView are changed only inside this runOnUiThread
        // block.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myRecyclerView.setIsMore(false);
                if(homePageBean != null && homePageBean.getDatas() != null && homePageBean.getDatas().size() > 0) {
                    // The first refresh of a downloaded preload discards the cached items and the
                    // stored time range, then shows only the server's page.
                    if(isDownLoad && refreshType == 1) {// 并且是刷新，数据要重新刷
                        SPUtils.getInstance(getContext()).saveData("maxTime_" + labelId, null);
                        SPUtils.getInstance(getContext()).saveData("minTime_" + labelId, null);
                        isDownLoad = false;
                        homeDatas.clear();
                        homeDatas.addAll(homePageBean.getDatas());
                        pageAdapter.notifyDataSetChanged();
                    } else {
                        if(refreshType == 1) {
                            // A refresh puts new items at index 0. Load more appends and ends the
                            // load-more indicator.
                            homeDatas.addAll(0, homePageBean.getDatas());
                        } else if(refreshType == 2) {
                            myRecyclerView.loadMoreComplete();
                            homeDatas.addAll(homePageBean.getDatas());
                        }
                        pageAdapter.notifyDataSetChanged();
                    }
                    // Recomputes the time range over the whole merged list, not just the new page.
                    coutMaxAndMinTime(labelId, homeDatas);
                } else {// 结果为空
                    // An empty page ends paging only for load more. An empty refresh leaves the
                    // list as it is.
                    if(refreshType == 2) {
                        myRecyclerView.setNoMore();
                    }
                }
            }
        });
    }

    /**
     * 计算拿到所有数据后的最大的时间和最小的时间
     * maxTime---最大的时间
     * miniTime---最小的时间
     *
     * @param homeNodeBeanList
     */
    private void coutMaxAndMinTime(int labelId, List<HomeNodeBean> homeNodeBeanList) {
        // Stored values default to "0", which this method treats as unset. A stored non-numeric
        // string would throw NumberFormatException.
        long maxTime = Long.valueOf(SPUtils.getInstance(getContext()).getData("maxTime_" + labelId, "0"));
        long minTime = Long.valueOf(SPUtils.getInstance(getContext()).getData("minTime_" + labelId, "0"));
        LogUtils.e("coutMaxAndMinTime--maxTime--" + maxTime + "--minTime--" + minTime);
        long max = 0;
        long min = 0;
        for(int i = 0; i < homeNodeBeanList.size(); i++) {
            long rTime = homeNodeBeanList.get(i).getRecommendTime();
            // A zero max or min reseeds both from the current item. Otherwise else-if lets an item
            // move only one bound. For recommend times [300, 100, 500]: the seed is 300/300, then
            // min becomes 100, then max becomes 500.
            if(0 == max || 0 == min) {
                max = rTime;
                min = rTime;
            } else {
                if(rTime > max) {
                    max = rTime;
                } else if(rTime < min) {
                    min = rTime;
                }
            }
        }
        // The stored range only widens. With stored max 400 and min 150, the example above saves
        // max 500 and min 100. A zero stored value is always overwritten.
        if(max > maxTime || 0 == maxTime) {// 比最大的大，或者第一次保存
            SPUtils.getInstance(getContext()).saveData("maxTime_" + labelId, max + "");
        }
        if(min < minTime || 0 == minTime) {
            SPUtils.getInstance(getContext()).saveData("minTime_" + labelId, min + "");
        }
    }

    /**
     * 保存开机数据
     */
    public void saveHomeNodeBean() {
        // Runs only for the selected fragment with data. All rows of the six tables are deleted
        // before saving, whatever their label. An exception midway leaves only the items saved so
        // far.
        try {
            if(isSelected && homeDatas != null && homeDatas.size() > 0) {
                DataSupport.deleteAll(HomeNodeBeanDB.class);
                DataSupport.deleteAll(VideoKindBean.class);
                DataSupport.deleteAll(AlbumKindBean.class);
                DataSupport.deleteAll(VipVo.class);
                DataSupport.deleteAll(ClubKindBean.class);
                DataSupport.deleteAll(TopicKindBean.class);
                // Saves at most ten nodes. For example, seven loaded items gives count 7.
                int count = 10;
                if(homeDatas.size() < 10) {
                    count = homeDatas.size();
                }
                for(int i = 0; i < count; i++) {
                    HomeNodeBeanDB homeNodeBeanDB = new HomeNodeBeanDB();
                    homeNodeBeanDB.setLabelId(labelId);
                    homeNodeBeanDB.setRecommendId(homeDatas.get(i).getRecommendId());
                    homeNodeBeanDB.setRecommendTime(homeDatas.get(i).getRecommendTime());
                    homeNodeBeanDB.setType(homeDatas.get(i).getType());
                    // Child records are saved only when the node's save returned true. Each one is
                    // linked through homeNodeBeanDB.getId() read after that save.
                    boolean flag = homeNodeBeanDB.save();
                    if(homeDatas.get(i).getData() != null && flag) {
                        // 保存视频数据
                        VideoKindBean videoKindBean = homeDatas.get(i).getData().getVideoInfo();
                        if(videoKindBean != null) {
                            // Each child copies its own getId() into its kind-specific id field
                            // before it is saved.
                            videoKindBean.setVideoKindId(videoKindBean.getId());
                            videoKindBean.setHomeNodeId(homeNodeBeanDB.getId());
                            videoKindBean.save();
                        }
                        // 保存专辑
                        AlbumKindBean albumKindBean = homeDatas.get(i).getData().getAlbumInfo();
                        if(albumKindBean != null) {
                            albumKindBean.setAlbumKindId(albumKindBean.getId());
                            albumKindBean.setHomeNodeId(homeNodeBeanDB.getId());
                            albumKindBean.save();
                        }
                        // 保存俱乐部
                        ClubKindBean clubKindBean = homeDatas.get(i).getData().getClubInfo();
                        if(clubKindBean != null) {
                            clubKindBean.setClubKindId(clubKindBean.getId());
                            clubKindBean.setHomeNodeId(homeNodeBeanDB.getId());
                            clubKindBean.save();
                        }
                        // 保存话题详情
                        TopicKindBean topicKindBean = homeDatas.get(i).getData().getTopicInfo();
                        if(topicKindBean != null) {
                            topicKindBean.setTopicKindId(topicKindBean.getId());
                            topicKindBean.setHomeNodeId(homeNodeBeanDB.getId());
                            topicKindBean.save();
                        }
                        // 保存用户详情
                        VipVo vipVo = homeDatas.get(i).getData().getUserInfo();
                        if(vipVo != null) {
                            vipVo.setVipId(vipVo.getId());
                            vipVo.setHomeNodeId(homeNodeBeanDB.getId());
                            vipVo.save();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {
    }

    @Override
    public void getHomePageListFailure() {
    }

    @Override
    public void showProgressDialog(String message) {
        // Suppresses the dialog while the list's own refresh or load-more indicator is showing, so
        // progress is not shown twice.
        if(!myRecyclerView.isRefrshing() && !myRecyclerView.isLoadingMore()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        LogUtils.e("canleProgressDialog");
        // Ends the pull-refresh indicator when one is active, otherwise dismisses the dialog. Load
        // more is ended in getHomePageListSuccess instead.
        if(myRecyclerView.isRefrshing()) {
            myRecyclerView.refreshComplete();
        } else {
            super.canleProgressDialog();
        }
    }
}
