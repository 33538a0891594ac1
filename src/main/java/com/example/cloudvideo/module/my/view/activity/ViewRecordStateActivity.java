/*
 * Shows the review result of a video the user uploaded for a topic. initViews reads the task from
 * the intent extras and sizes the player; initData asks TopicPresenter for the review state of
 * that video id, and the presenter reports back through getTopicVideoStateSuccess, which fills in
 * the name, status colour, description and player source. The re-record button is shown only for a
 * rejected video and opens MyTaskDetailActivity for the same task. Pause, resume and destroy are
 * passed on to the player.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.TopicVideoStateBean;
import com.example.cloudvideo.module.arena.iview.TopicVideoStateView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.view.DrawableLeftTextView;
import com.example.cloudvideo.view.video.KMediaPlayer;

import java.util.HashMap;

/**
 *      "我的" -- 上传记录 -- 查看审核结果
 */
public class ViewRecordStateActivity extends BaseActivity implements TopicVideoStateView {

    /**
     * 使用视频播放器
     */
    private KMediaPlayer kMediaPlayer;
    // 用来控制视频控件的宽高，根据宽设置
    private int videoHeight;
    // 视频id
    private int videoId;
    // 话题name
    private String name;
    // 页面view
    private TextView tvVideoName;
    private DrawableLeftTextView recordVideo;
    private TextView tvAuthState;
    private TextView tvAuthDescribe;

    private TopicVideoStateBean stateBean;
    private TopicPresenter topicPresenter;
    private int taskVideo;

    private boolean isPause;

    private MyTaskBean.TopicTaskVo topicTaskVo;

    @Override
    public void initViews() {
        // 读取传递的数据
        if (getIntent().getExtras() != null) {
            taskVideo = getIntent().getExtras().getInt("taskVideo", -1);
            // When extras exist, the TopicTaskVo extra supplies the video id and title; with no
            // extras videoId stays 0 and name stays null.
            topicTaskVo = (MyTaskBean.TopicTaskVo) getIntent().getExtras().getSerializable("TopicTaskVo");
            videoId = topicTaskVo.getVideoId();
            name = topicTaskVo.getName();
        }

        setContentView(R.layout.activity_view_record_state);

        // 初始化标题栏
        new TitleBarManager(this, name, true, false);

        tvVideoName = (TextView) findViewById(R.id.tvVideoName);
        recordVideo = (DrawableLeftTextView) findViewById(R.id.recordVideo);

        tvAuthState = (TextView) findViewById(R.id.tvAuthState);
        tvAuthDescribe = (TextView) findViewById(R.id.tvAuthDescribe);
        // The player is 80 px narrower than the screen with a 16:9 height; integer division
        // happens before the multiply, so a 1080 px screen gives 1000 / 16 = 62, times 9 = 558 px.
        videoHeight = (getResources().getDisplayMetrics().widthPixels - 80) / 16 * 9;

        kMediaPlayer = (KMediaPlayer) findViewById(R.id.kMediaPlayer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) kMediaPlayer.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.height = videoHeight;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - 80;
        kMediaPlayer.setLayoutParams(layoutParams);
        kMediaPlayer.setKeepScreenOn(true);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setFullScreenIsShow(false);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setNextVideoInfo(null);
        kMediaPlayer.runInForeground();
    }

    @Override
    public void initData() {
        getTopicVideoStateByServer();
    }

    @Override
    public void addLisenter() {
        recordVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == recordVideo) {
            //　重新录制
            startActivity(new Intent(this, MyTaskDetailActivity.class)
                    .putExtra("TopicTaskVo", topicTaskVo)
                    .putExtra("taskVideo", 1));
        }
    }

    /**
     * 从服务器获取话题视频审核结果
     */
    public void getTopicVideoStateByServer() {
        // The video id is the only parameter, sent as a string.
        params = new HashMap<>();
        // 视频ID
        params.put("videoId", videoId + "");
        topicPresenter = new TopicPresenter(this, this);
        topicPresenter.getTopicVideoStateByServer(params);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag makes the player resume only after an onPause, so the first onResume after
        // creation does not call it.
        if (isPause) {
            isPause = false;
            kMediaPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        kMediaPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kMediaPlayer.onDestory();
    }

    @Override
    public void getTopicVideoStateSuccess(TopicVideoStateBean videoStateBean) {
        if (videoStateBean!=null) {
            stateBean = videoStateBean;
            tvVideoName.setText(videoStateBean.getName());

            // 审核状态：0 不通过，1 通过，2 审核中
            recordVideo.setVisibility(View.GONE);
            if (videoStateBean.getState() == 0) {
                tvAuthState.setText("审核未通过");
                recordVideo.setVisibility(View.VISIBLE);
                tvAuthState.setTextColor(Color.parseColor("#f14100"));
            } else if (videoStateBean.getState() == 1) {
                tvAuthState.setText("审核通过");
                tvAuthState.setTextColor(Color.parseColor("#2cbb78"));
            } else if (videoStateBean.getState() == 2) {
                tvAuthState.setText("审核中");
                tvAuthState.setTextColor(Color.parseColor("#478ee1"));
            }

            tvAuthDescribe.setText("审核描述：" + videoStateBean.getStateDes());

            // The player gets the cover, URL and id from the response; nothing here starts
            // playback.
            kMediaPlayer.setVideoCover(videoStateBean.getImg());
            kMediaPlayer.setVideoUrl(videoStateBean.getUrl());
            kMediaPlayer.setVideoId(videoStateBean.getId() + "");
        }
    }
}
