package com.example.cloudvideo.module.qnlive.view.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.qnlive.livekit.LiveChatPanel;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

/**
 * What the screens that watch a live share (activity_live_room): the live named by an intent
 * extra, loaded by load() ("直播不存在" without it), then shown by show(): title, stream played in the
 * KSYTextureView with its state, and the room's chat (LiveChatPanel). 关闭 leaves; on leaving, a
 * joined room's exit is reported.
 */
public abstract class LiveWatchActivity extends BaseActivity implements BaseRequestCallBackListener {

    private final String extraName;
    private KSYTextureView videoView;
    private TextView tvLiveTitle;
    private ImageView imageClose;
    protected TextView tvLiveState;
    protected LiveChatPanel chatPanel;
    /** The live named by the extra. */
    protected String liveId;

    protected LiveWatchActivity(String extraName) {
        this.extraName = extraName;
    }

    /** Asks the server for the live liveId; its answer calls show(). */
    protected abstract void load();

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            liveId = getIntent().getExtras().getString(extraName);
        }
        setContentView(R.layout.activity_live_room);
        videoView = (KSYTextureView) findViewById(R.id.videoView);
        tvLiveTitle = (TextView) findViewById(R.id.tvLiveTitle);
        tvLiveState = (TextView) findViewById(R.id.tvLiveState);
        imageClose = (ImageView) findViewById(R.id.imageClose);
        chatPanel = new LiveChatPanel(this, this);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(liveId)) {
            tvLiveState.setText("直播不存在");
            return;
        }
        tvLiveState.setText("加载中...");
        load();
    }

    @Override
    public void addLisenter() {
        imageClose.setOnClickListener(this);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                tvLiveState.setText("直播中");
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onPlayError();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                tvLiveState.setText("直播已结束");
            }
        });
    }

    /** The stream broke off while playing. */
    protected void onPlayError() {
        tvLiveState.setText("直播已结束");
    }

    @Override
    public void onClick(View v) {
        if (v == imageClose) {
            finish();
        }
    }

    /**
     * Shows the live: its title (else fallbackTitle), its stream ("主播暂未开播" without a url), and
     * enters its chat room (none without an id).
     */
    protected void show(String title, String fallbackTitle, String url, String chatRoomId) {
        tvLiveTitle.setText(!TextUtils.isEmpty(title) ? title : (fallbackTitle == null ? "" : fallbackTitle));
        if (TextUtils.isEmpty(url)) {
            tvLiveState.setText("主播暂未开播");
        } else {
            try {
                videoView.setDataSource(this, Uri.parse(url));
                videoView.prepareAsync();
            } catch (IOException e) {
                tvLiveState.setText("直播已结束");
            }
        }
        chatPanel.join(chatRoomId);
    }

    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
    }

    /** Called on leaving a joined room, once its exit is reported. */
    protected void onLeaveRoom() {
    }

    @Override
    protected void onDestroy() {
        if (chatPanel.isJoined()) {
            chatPanel.reportOut();
            onLeaveRoom();
        }
        chatPanel.leave();
        videoView.release();
        super.onDestroy();
    }
}
