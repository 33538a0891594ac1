/*
 * Shows a paged list of topic videos and plays them inline with one static KMediaPlayer that is
 * moved into whichever row the user taps. Server pages come back through the ITopicVideoListView
 * callbacks: the first page builds the SpecialTopicAdapter, and later pages are appended to the
 * same list. Playback progress is saved per row position in videoTimeMaps whenever the player
 * leaves a row, the fragment is hidden or paused, or the row scrolls away, and it is read back
 * when that row plays again. Full screen moves the same player into a separate layout and hides
 * the list. Praise requests go through PreaisePresenter, whose success callbacks update the last
 * row that was tapped.
 */
package com.example.cloudvideo.module.topicvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.view.adapter.SpecialTopicAdapter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.topicvideo.presenter.TopicVideoListPresenter;
import com.example.cloudvideo.module.topicvideo.view.ITopicVideoListView;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.example.cloudvideo.view.video.topicvideo.MediaHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list, scroll and presenter view. The adapter's play, poster and praise/share
 * callbacks are wired as anonymous listeners in getTopicVideoListSuccess.
 */
public class TopicVideoListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ITopicVideoListView, SpecialTopicAdapter.VideoCollectOrPraiseShareListener, BasePreaiseView {
    /**
     * Root inflated in onCreateView; used as the injection root and as the anchor view for share
     * text.
     */
    private View topicVideoView;
    /**
     * Reused by getVisibilityPercents so each call fills the same Rect instead of allocating one.
     */
    private final Rect mCurrentViewRect = new Rect();
    private final Rect viewRect = new Rect();
    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView myRefreshListView;
    private List<TopicDetailBean.HotTopicItemsBean> videoList;
    /**
     * Static, so it is shared by every instance of this fragment. It is nulled on destroy and on
     * refresh, then recreated by initPlayer when a page loads or a row is tapped.
     */
    public static KMediaPlayer kMediaPlayer;
    /**
     * Index into videoList of the row that owns the player, or -1. Whenever it is set to a row,
     * topicVideoViewHolder is set in the same step, which onScroll relies on.
     */
    private int isPlayingPosition = -1; //是否有视频正在播放
    //第几页
    private int page = 1;
    //是否是没有快速滑动
    private boolean isNOScrooll = true;
    /**
     * Maps a row position to a player position in milliseconds. It is created lazily, and it is
     * cleared on refresh because positions then refer to different items.
     */
    private ArrayMap<Integer, Integer> videoTimeMaps;
    private TopicVideoListPresenter topicVideoListPresenter;
    private SpecialTopicAdapter specialTopicAdapter;
    /**
     * Holder of the row that currently hosts the player; its cover, play icon and duration are
     * shown again when the player leaves it.
     */
    private SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder;
    @ViewInject(R.id.lLayoutVideo)
    private LinearLayout lLyaoutVideo;
    //点赞
    private PreaisePresenter preaisePresenter;
    /**
     * Request code that links onVideoParsterClick to onActivityResult.
     */
    private static final int VIDEO_PARSTER_CODE = 85;
    /**
     * While true, the player sits in lLyaoutVideo and not in a row, so pause and hide leave the
     * row's cover views alone.
     */
    private boolean isScreenFull;
    private boolean isPause;
    /**
     * Row of the most recent praise tap; praiseSuccess and canclePraiseSuccess update this row,
     * whichever request they answer.
     */
    private int praisePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        topicVideoView = inflater.inflate(R.layout.fragment_topic_video_list, container, false);
        // Set here and again in onHiddenChanged when the fragment becomes visible, so the global
        // source name names this screen while it is shown.
        CloudVideoApplication.sourceName = "视频";
        return topicVideoView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @ViewInject fields; myRefreshListView and lLyaoutVideo are null until this
        // runs.
        ViewUtils.inject(this, topicVideoView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the row shows its cover again (unless in full screen), the current progress is
        // stored under the playing row, and the player is sent to the background and paused.
        if (hidden) {
            if (kMediaPlayer != null) {
                if (null != topicVideoViewHolder && !isScreenFull) {
                    topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                    topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                    topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                }
                if (videoTimeMaps == null) {
                    videoTimeMaps = new ArrayMap<>();
                }
                if (kMediaPlayer != null) {
                    // If no row is playing, this stores under key -1.
                    videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                    kMediaPlayer.runInBackground();
                    kMediaPlayer.onPause();
                }

            }
        } else {
            CloudVideoApplication.sourceName = "视频";
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records a real pause so that onResume brings the player back to the foreground only
        // after one, not on the first resume.
        isPause = true;
        if (kMediaPlayer != null) {
            if (null != topicVideoViewHolder && !isScreenFull) {
                topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
            }
            if (videoTimeMaps == null) {
                videoTimeMaps = new ArrayMap<>();
            }
            if (kMediaPlayer != null) {
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                kMediaPlayer.onPause();
                kMediaPlayer.runInBackground();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            if (kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != kMediaPlayer) {
                // Detaches the player from its row before releasing it, then nulls the static
                // field so the next instance builds a fresh player.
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
    public void initViews() {
        // Creates and configures the shared player before any page arrives.
        initPlayer();
    }

    @Override
    public void addListener() {
        myRefreshListView.setOnItemClickListener(this);
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and forgets the playing row and saved times, since
                // positions will point at new items.
                page = 1;
                isPlayingPosition = -1;
                if (videoTimeMaps != null) {
                    videoTimeMaps.clear();
                }
                // The list is emptied and the adapter notified before videoList is nulled; the
                // null makes getTopicVideoListSuccess take its first-page branch and build a new
                // adapter.
                if (videoList != null && videoList.size() > 0) {
                    videoList.clear();
                    specialTopicAdapter.notifyDataSetChanged();
                    videoList = null;
                }

                // The old player is detached, stopped and dropped from MediaHelper; the first-page
                // branch recreates it because kMediaPlayer is null.
                if (null != kMediaPlayer) {
                    ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    kMediaPlayer.stop();
                    MediaHelper.getInstance().cleanKMediaPlayer();
                    kMediaPlayer = null;
                }
                getTopicVideoListByServer();
            }

            @Override
            public void onLoadeMore() {
                // Optimistic increment; getTopicVideoListSuccess decrements it again if the page
                // comes back empty.
                page++;

                getTopicVideoListByServer();
            }
        });
        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle re-enables the onScroll check guard; drag and fling hide the player's
                // overlay controls and arm the check in onScroll.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isNOScrooll = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (kMediaPlayer != null) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        isNOScrooll = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (kMediaPlayer != null) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        isNOScrooll = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Playback stops only when the first visible row is more than one away from the
                // playing row. Example: playing 5, first visible 4 gives 4+1 == 5 and keeps
                // playing; first visible 3 fails all three tests and stops it.
                if (isPlayingPosition != -1 && !isNOScrooll) {
                    // 正在播放的条目滑出附近范围时停止播放并记录进度
                    if (firstVisibleItem != isPlayingPosition && (firstVisibleItem - 1 != isPlayingPosition && firstVisibleItem + 1 != isPlayingPosition)) {
                        if (videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<>();
                        }
                        // No null check is needed because isPlayingPosition != -1 means
                        // clickStartPlay already set topicVideoViewHolder.
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                        if (kMediaPlayer != null) {
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            // Progress is saved first, so tapping this row later resumes from
                            // here; the position is then cleared so this branch runs only once.
                            kMediaPlayer.stop(false);
                            isPlayingPosition = -1;
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取指定view可视百分比
     *
     * @param view 指定view
     * @return 显示出来的百分比
     */
    public int getVisibilityPercents(View view) {

        // Defaults to 100 for a null view.
        int percents = 100;

        if (view == null || mCurrentViewRect == null) {
            return percents;
        }

        // Fills the Rect with the part of the view inside its own coordinates that is actually on
        // screen.
        view.getLocalVisibleRect(mCurrentViewRect);

        int height = view.getHeight();

        // A cut-off top gives the visible share from below. Example: height 200, top 50 gives
        // (200-50)*100/200 = 75. A cut-off bottom uses bottom alone: bottom 120 gives 60.
        if (mCurrentViewRect.top == 0 && mCurrentViewRect.bottom == height) {
            percents = 100;
        } else if (mCurrentViewRect.top > 0) {
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height) {
            percents = mCurrentViewRect.bottom * 100 / height;
        }

        return percents;
    }

    @Override
    public void initData() {

        // Loads the current page, page 1 on first use.
        getTopicVideoListByServer();
    }

    public void initPlayer(){
        // getActivity() is used for both the context and the activity, so this must run while the
        // fragment is attached.
        kMediaPlayer = new KMediaPlayer(getActivity());
        kMediaPlayer.setListPlay(true);
        kMediaPlayer.setActivity(getActivity());
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);
        kMediaPlayer.setComeBackFromShare(true);
        // Full screen moves the same player instance between a list row and lLyaoutVideo instead
        // of creating a second one.
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {
            @Override
            public void onVideoFullScreen() {
                isScreenFull = true;
                if (kMediaPlayer != null) {
                    // The player is moved only if it currently has a parent; otherwise nothing
                    // changes apart from isScreenFull.
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    //清除videoview渲染
                    if (vg != null) {
                        // Empties the row container so the player can be added elsewhere; a view
                        // with a parent cannot be added again.
                        vg.removeAllViews();
                        lLyaoutVideo.addView(kMediaPlayer);
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(true);
                        lLyaoutVideo.setVisibility(View.VISIBLE);
                        myRefreshListView.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBottomMenuHidden();
                    }
                }
            }

            @Override
            public void onVideoNoFullScreen() {
                isScreenFull = false;
                if (kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) kMediaPlayer.getParent();
                    //清除videoview渲染
                    if (vg != null) {
                        vg.removeAllViews();
                        // Returns the player to the row it left, which is the row held in
                        // topicVideoViewHolder.
                        LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
                        fLayout.addView(kMediaPlayer);
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(false);
                        lLyaoutVideo.setVisibility(View.GONE);
                        myRefreshListView.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBottomMenuVisibility();
                    }
                }
            }
        });
        // A normal end resets that row's saved time to 0, if it has one, so the next tap starts
        // from the beginning. An abnormal stop shows the row's cover, play icon and duration
        // again.
        kMediaPlayer.setOnVideoCompleteListener(new KMediaPlayer.OnVideoCompleteListener() {
            @Override
            public void onComplete(boolean isNormalStop) {
                if (isNormalStop) {
                    if (videoTimeMaps != null) {
                        if (videoTimeMaps.containsKey(isPlayingPosition)) {
                            videoTimeMaps.put(isPlayingPosition, 0);
                        }
                    }
                }
                if (isNormalStop == false) {
                    if (null != topicVideoViewHolder) {
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
    }

    public void getTopicVideoListByServer() {
        // Writes the page number as a string into the inherited params map. A new presenter is
        // built for each request.
        params = new ArrayMap<>();
        params.put("page", page + "");
        topicVideoListPresenter = new TopicVideoListPresenter(getContext(), this);
        topicVideoListPresenter.getTopicVideoListByServer(params);
    }

    @Override
    public void showProgressDialog(String message) {
        // During pull-to-refresh the list's own indicator is shown, so the dialog is skipped.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Ends whichever indicator was started: the dialog, or the list's refresh state.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void getTopicVideoListSuccess(List<TopicDetailBean.HotTopicItemsBean> hotTopicItems) {
        // A non-empty result with an existing list means load-more, so items are appended to the
        // same list the adapter holds.
        if (hotTopicItems != null && hotTopicItems.size() > 0) {
            if (videoList != null && videoList.size() > 0) {
                videoList.addAll(hotTopicItems);
                specialTopicAdapter.notifyDataSetChanged();
            } else {
                // First page, or first page after a refresh: the player is recreated if refresh
                // dropped it, and a new adapter is bound to this exact list object.
                if (kMediaPlayer == null) {
                    initPlayer();
                }
                videoList = hotTopicItems;
                myRefreshListView.setVisibility(View.VISIBLE);
                specialTopicAdapter = new SpecialTopicAdapter(getContext(), videoList, 2);
                specialTopicAdapter.setVideoCollectOrPraiseShareListener(this);
                specialTopicAdapter.setActivity(getActivity());
                specialTopicAdapter.setOnPlayingPositionListener(new SpecialTopicAdapter.OnPlayingPositionListener() {
                    @Override
                    public void onClickVideoPosition(int position, SpecialTopicAdapter.TopicVideoViewHolder viewHolder) {
                        clickStartPlay(position, viewHolder);
                    }
                });
                specialTopicAdapter.setOnVideoParsterListener(new SpecialTopicAdapter.OnVideoParsterListener() {
                    @Override
                    public void onVideoParsterClick(int position) {
                        // Opens the poster screen with the tapped item's id, URL, name and cover;
                        // its result comes back in onActivityResult under VIDEO_PARSTER_CODE.
                        Intent intent = new Intent(getContext(), VideoParsterActivity.class);
                        intent.putExtra("videoId", videoList.get(position).getId());
                        intent.putExtra("url", videoList.get(position).getVideoUrl());
                        intent.putExtra("videoName", videoList.get(position).getName());
                        intent.putExtra("videoCover", videoList.get(position).getCoverImg());
                        startActivityForResult(intent, VIDEO_PARSTER_CODE);
                    }
                });
                specialTopicAdapter.setVideoCollectOrPraiseShareListener(new SpecialTopicAdapter.VideoCollectOrPraiseShareListener() {
                    @Override
                    public void onCollectionVideo(String videoId, boolean isCollect, int positon) {

                    }

                    @Override
                    public void onPraiseVideo(String videoId, boolean isPraise, int positon) {
                        // Remembers the row before the request so the success callbacks know which
                        // item to update.
                        praisePosition = positon;
                        // isPraise true means the item is already praised, so the tap cancels the
                        // praise.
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
                        // Asks for share text for this video as type SQUARE_VIDEO, anchored on the
                        // fragment's root view.
                        Map<String, String> params = new HashMap<>();
                        params.put("type", ShareTypeCode.SQUARE_VIDEO+"");
                        params.put("videoId", videoId+"");
                        ShareWenAn.getInstance().setData(getContext(), topicVideoView, params).getShareText();
                    }
                });
                myRefreshListView.setAdapter(specialTopicAdapter);

            }
        } else {
            // An empty page after load-more undoes the increment, so the next load-more asks for
            // the same page again. Empty on page 1 shows a list-load failure toast.
            if (page > 1) {
                page--;
            } else {
                ToastAlone.showToast(getContext(), "获取列表失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Handles a play tap in three cases. The same row already playing does nothing. The same row
     * not playing is reattached and resumed without changing its URL. Any other row first saves
     * and stops the old one, then loads the new row's cover, URL and id.
     */
    private void clickStartPlay(int position, SpecialTopicAdapter.TopicVideoViewHolder viewHolder) {
        if (kMediaPlayer == null) {
            initPlayer();
        }
        // Playing and same position: nothing to do.
        if (null != kMediaPlayer && kMediaPlayer.isPlaying() && isPlayingPosition == position) {
        } else {
            if (isPlayingPosition == position) {
                topicVideoViewHolder = viewHolder;
                viewHolder.getTvDuration().setVisibility(View.GONE);
                viewHolder.getIvPlay().setVisibility(View.GONE);
                viewHolder.getRivFengMian().setVisibility(View.GONE);
                LinearLayout fLayout = viewHolder.getfLayoutVideo();
                // Both the target container and the player's old parent are emptied before
                // addView, since the player cannot have two parents.
                fLayout.removeAllViews();
                ViewGroup last = (ViewGroup) kMediaPlayer.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                //将播放器添加到当前播放的视频下面的视频布局上面//////
                kMediaPlayer.runInForeground();
                // Resumes from the saved time if this row has one, otherwise starts from the
                // beginning.
                if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                } else {
                    kMediaPlayer.startPlay();
                }
            } else {
                if (isPlayingPosition != position) {
                    // The previous row shows its cover again. Its progress is saved only if the
                    // player is actually playing. Example: row 2 playing at 30000 ms and the user
                    // taps row 4 gives {2:30000}, then row 4 starts from 0 or from its own saved
                    // time.
                    if (null != topicVideoViewHolder) {
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                    if (null != kMediaPlayer && kMediaPlayer.isPlaying()) {
                        if (videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<>();
                        }
                        videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                        kMediaPlayer.stop(false);
                    }

                    // The new row's media must be set before startPlay below uses it.
                    kMediaPlayer.setVideoCover(videoList.get(position).getCoverImg());
                    kMediaPlayer.setVideoUrl(videoList.get(position).getVideoUrl());
                    kMediaPlayer.setVideoId(videoList.get(position).getId());
                }
                topicVideoViewHolder = viewHolder;
                viewHolder.getTvDuration().setVisibility(View.GONE);
                viewHolder.getIvPlay().setVisibility(View.GONE);
                viewHolder.getRivFengMian().setVisibility(View.GONE);
                // Holder and position are set together, keeping the invariant that onScroll
                // depends on.
                isPlayingPosition = position;
                LinearLayout fLayout = viewHolder.getfLayoutVideo();
                fLayout.removeAllViews();
                ViewGroup last = (ViewGroup) kMediaPlayer.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                //将播放器添加到当前播放的视频下面的视频布局上面//////
                kMediaPlayer.runInForeground();
                if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                } else {
                    kMediaPlayer.startPlay();
                }
            }
        }
    }

    private void getPraiseByServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        // Sends the video id through a fresh presenter; the answer arrives in praiseSuccess or
        // praiseFailure.
        preaisePresenter = new PreaisePresenter(getContext(), this);
        preaisePresenter.preaiseToServer(params);
    }

    private void canclePreaiseToServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        // Same as getPraiseByServer but cancels; success arrives in canclePraiseSuccess.
        preaisePresenter = new PreaisePresenter(getContext(), this);
        preaisePresenter.canclePreaiseToServer(params);
    }

    @Override
    public void onCollectionVideo(String videoId, boolean isCollect, int positon) {

    }

    @Override
    public void onPraiseVideo(String videoId, boolean isPraise, int positon) {

    }

    @Override
    public void onShareVideo(String videoId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the poster screen that carries a shareEntity opens the share
        // popup.
        if (requestCode == VIDEO_PARSTER_CODE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity = data.getExtras().getParcelable("shareEntity");
                if (shareEntity != null) {
                    sharePopupWindow(shareEntity);

                }
            }
        }
    }

    private void sharePopupWindow(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(getContext());
        // Fills the popup from the returned entity and shows the cover area. On a reported share,
        // a success toast is shown and the popup closes.
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setData(shareEntity);
        sharePopupWindow.setFengMianVisible();
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {
                ToastAlone.showToast(getContext(), "分享成功", Toast.LENGTH_LONG);
                sharePopupWindow.dismiss();
            }
        });
        // Anchored at the bottom of the inherited viewContent view.
        sharePopupWindow.showAtLocation(viewContent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void bangDingPhone() {

    }

    @Override
    public void praiseFailure() {

    }

    @Override
    public void praiseSuccess(String result) {
        // Marks the remembered row as praised (1) and redraws the list so the icon changes.
        videoList.get(praisePosition).setIsPraise(1);
        specialTopicAdapter.notifyDataSetChanged();

    }

    @Override
    public void canclePraiseSuccess() {
        // Marks the remembered row as not praised (0) and redraws.
        videoList.get(praisePosition).setIsPraise(0);
        specialTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }
}
