/*
 * Plays a single video in a KMediaPlayer that initData builds from the intent extras and adds to
 * fill relativePlayer. initViews binds the layout and addLisenter wires the back button. The
 * pause, resume and destroy callbacks forward to that same player. A back press first leaves full
 * screen before the activity closes.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.view.video.KMediaPlayer;

/**
 * 视频播放: plays one video full width with KMediaPlayer. Extras: videoUrl, videoId (int), videoImg.
 */
public class TopicPlayActivity extends BaseActivity {

    private RelativeLayout relativePlayer;
    private ImageButton imbtnBack;
    private KMediaPlayer kMediaPlayer;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_topic_play);
        relativePlayer = (RelativeLayout) findViewById(R.id.relativePlayer);
        imbtnBack = (ImageButton) findViewById(R.id.imbtnBack);
    }

    @Override
    public void initData() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // videoId is read as a plain Object so an extra of any type is accepted; when the intent
        // has no extras bundle at all it stays null.
        Object videoId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("videoId");
        String videoImg = getIntent().getStringExtra("videoImg");
        kMediaPlayer = new KMediaPlayer(this);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setVideoUrl(videoUrl);
        // A missing id becomes an empty string rather than null, and an int 42 becomes "42".
        kMediaPlayer.setVideoId(videoId == null ? "" : String.valueOf(videoId));
        kMediaPlayer.setVideoCover(videoImg);
        // MATCH_PARENT in both directions makes the player fill the relativePlayer container.
        relativePlayer.addView(kMediaPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        kMediaPlayer.runInForeground();
        kMediaPlayer.startPlay();
    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initData has built the player. While the
        // player is full screen, one press only leaves full screen and the activity stays open.
        if (kMediaPlayer != null && kMediaPlayer.isFullScreen()) {
            kMediaPlayer.setOnNoFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume may arrive while kMediaPlayer is still null, so both callbacks check
        // for it.
        if (kMediaPlayer != null) {
            kMediaPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (kMediaPlayer != null) {
            kMediaPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (kMediaPlayer != null) {
            kMediaPlayer.onDestory();
        }
        super.onDestroy();
    }
}
