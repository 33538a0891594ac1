package com.example.cloudvideo.module.qnlive.view.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.impl.ChatModelimpl;
import com.example.cloudvideo.module.qnlive.impl.LiveModelimpl;
import com.example.cloudvideo.module.qnlive.livekit.LiveChatPanel;
import com.example.cloudvideo.util.SPUtils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机直播观看. Extra "streamId" (String). Gets the stream's play address
 * (LiveModelimpl.getRtmpLiveUrlsByServer), plays it, enters its chat room and shows the online
 * users; a stream that cannot be played is checked with the server (getCheckLiveStatusByServer).
 * On leaving, the chat-room exit is reported.
 */
public class PLVideoTextureActivity extends BaseActivity implements LiveModelimpl.LiveRequestListener,
        ChatModelimpl.ChatRequestListener {

    private KSYTextureView videoView;
    private TextView tvLiveTitle;
    private TextView tvLiveState;
    private ImageView imageClose;
    private LiveChatPanel chatPanel;

    private LiveModelimpl liveModel;
    private ChatModelimpl chatModel;
    private String streamId;
    private String chatRoomId;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            streamId = getIntent().getExtras().getString("streamId");
        }
        setContentView(R.layout.activity_live_room);
        videoView = (KSYTextureView) findViewById(R.id.videoView);
        tvLiveTitle = (TextView) findViewById(R.id.tvLiveTitle);
        tvLiveState = (TextView) findViewById(R.id.tvLiveState);
        imageClose = (ImageView) findViewById(R.id.imageClose);
        chatPanel = new LiveChatPanel(this);
    }

    @Override
    public void initData() {
        liveModel = new LiveModelimpl(this, this);
        chatModel = new ChatModelimpl(this, this);
        if (TextUtils.isEmpty(streamId)) {
            tvLiveState.setText("直播不存在");
            return;
        }
        tvLiveState.setText("加载中...");
        liveModel.getRtmpLiveUrlsByServer(streamParams());
    }

    private Map<String, String> streamParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("streamId", streamId);
        return params;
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
                tvLiveState.setText("连接中断");
                liveModel.getCheckLiveStatusByServer(streamParams());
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

    @Override
    public void onClick(View v) {
        if (v == imageClose) {
            finish();
        }
    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean result) {
        tvLiveTitle.setText(!TextUtils.isEmpty(result.getTitle()) ? result.getTitle()
                : (result.getUserName() == null ? "" : result.getUserName()));
        if (TextUtils.isEmpty(result.getRtmpUrl())) {
            tvLiveState.setText("主播暂未开播");
        } else {
            try {
                videoView.setDataSource(this, Uri.parse(result.getRtmpUrl()));
                videoView.prepareAsync();
            } catch (IOException e) {
                tvLiveState.setText("直播已结束");
            }
        }
        chatRoomId = TextUtils.isEmpty(result.getChatRoomId()) ? streamId : result.getChatRoomId();
        chatPanel.join(chatRoomId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("chatRoomId", chatRoomId);
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        chatModel.getChatRoomUserListByServer(params);
    }

    /** The server says whether the stream is still live. */
    @Override
    public void getCheckLiveStatusSuccess(String result) {
        tvLiveState.setText("直播已结束");
    }

    @Override
    public void getCheckLiveStatusFailure() {
        tvLiveState.setText("网络异常,请稍后重试");
    }

    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> chatUserList) {
        chatPanel.setOnlineUsers(chatUserList);
    }

    @Override
    public void getChatRoomUserInOrOutSuccess() {
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean) {
    }

    @Override
    public void getListStreamSuccess(String result) {
    }

    @Override
    public void getLiveSnapshotSuccess(String result) {
    }

    @Override
    public void deleteLiveStreamSuccess(String result) {
    }

    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onDestroy() {
        if (chatPanel.isJoined()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("chatRoomId", chatRoomId);
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            chatModel.getChatRoomUserInOrOutByServer(params);
        }
        chatPanel.leave();
        videoView.release();
        super.onDestroy();
    }
}
