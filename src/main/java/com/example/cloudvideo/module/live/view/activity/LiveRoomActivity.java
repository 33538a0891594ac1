package com.example.cloudvideo.module.live.view.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.qnlive.impl.ChatModelimpl;
import com.example.cloudvideo.module.qnlive.livekit.LiveChatPanel;
import com.example.cloudvideo.util.SPUtils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间 (PC live of a banner zone). Extra "id" (String): the live room. Loads the room
 * (RoomPresenter.findBannerZonePlay), plays its stream, enters its chat room, shows the online
 * users; on leaving, the chat-room exit and the room exit are reported.
 */
public class LiveRoomActivity extends BaseActivity implements BaseRoomView, ChatModelimpl.ChatRequestListener {

    private KSYTextureView videoView;
    private TextView tvLiveTitle;
    private TextView tvLiveState;
    private ImageView imageClose;
    private LiveChatPanel chatPanel;

    private RoomPresenter roomPresenter;
    private ChatModelimpl chatModel;
    private String liveId;
    private LiveRoomBean liveRoomBean;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            liveId = getIntent().getExtras().getString("id");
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
        roomPresenter = new RoomPresenter(this, this);
        chatModel = new ChatModelimpl(this, this);
        if (TextUtils.isEmpty(liveId)) {
            tvLiveState.setText("直播不存在");
            return;
        }
        tvLiveState.setText("加载中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", liveId);
        roomPresenter.findBannerZonePlay(params);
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
                tvLiveState.setText("直播已结束");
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
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {
        this.liveRoomBean = liveRoomBean;
        String title = liveRoomBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = liveRoomBean.getBannerZoneName();
        }
        tvLiveTitle.setText(title == null ? "" : title);
        if (TextUtils.isEmpty(liveRoomBean.getLiveUrls())) {
            tvLiveState.setText("主播暂未开播");
        } else {
            play(liveRoomBean.getLiveUrls());
        }
        String chatRoomId = chatRoomId();
        if (!TextUtils.isEmpty(chatRoomId)) {
            chatPanel.join(chatRoomId);
            Map<String, String> params = new HashMap<String, String>();
            params.put("chatRoomId", chatRoomId);
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            chatModel.getChatRoomUserListByServer(params);
        }
    }

    private String chatRoomId() {
        if (liveRoomBean == null) {
            return null;
        }
        if (!TextUtils.isEmpty(liveRoomBean.getRoomId())) {
            return liveRoomBean.getRoomId();
        }
        return liveRoomBean.getUser() == null ? null : liveRoomBean.getUser().getChatRoomId();
    }

    private void play(String url) {
        try {
            videoView.setDataSource(this, Uri.parse(url));
            videoView.prepareAsync();
        } catch (IOException e) {
            tvLiveState.setText("直播已结束");
        }
    }

    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> chatUserList) {
        chatPanel.setOnlineUsers(chatUserList);
    }

    @Override
    public void getChatRoomUserInOrOutSuccess() {
    }

    @Override
    public void characterCheckSuccess(String msg) {
    }

    @Override
    public void characterCheckFailure() {
    }

    @Override
    public void getBannerLiveOutSuccess() {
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
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            Map<String, String> chatParams = new HashMap<String, String>();
            chatParams.put("chatRoomId", chatRoomId());
            if (!TextUtils.isEmpty(userId)) {
                chatParams.put("userId", userId);
            }
            chatModel.getChatRoomUserInOrOutByServer(chatParams);
            Map<String, String> roomParams = new HashMap<String, String>();
            roomParams.put("id", liveId);
            if (!TextUtils.isEmpty(userId)) {
                roomParams.put("userId", userId);
            }
            roomPresenter.getBannerLiveOut(roomParams);
        }
        chatPanel.leave();
        videoView.release();
        super.onDestroy();
    }
}
