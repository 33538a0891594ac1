package com.example.cloudvideo.module.live.view.activity;

import android.text.TextUtils;

import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.qnlive.view.activity.LiveWatchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间 (PC live of a banner zone). Extra "id" (String): the live room. Loads the room
 * (RoomPresenter.findBannerZonePlay), plays its stream, enters its chat room, shows the online
 * users; on leaving, the chat-room exit and the room exit are reported.
 */
public class LiveRoomActivity extends LiveWatchActivity implements BaseRoomView {

    private RoomPresenter roomPresenter;

    public LiveRoomActivity() {
        super("id");
    }

    @Override
    protected void load() {
        roomPresenter = new RoomPresenter(this, this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", liveId);
        roomPresenter.findBannerZonePlay(params);
    }

    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {
        show(liveRoomBean.getTitle(), liveRoomBean.getBannerZoneName(), liveRoomBean.getLiveUrls(),
                chatRoomId(liveRoomBean));
    }

    private static String chatRoomId(LiveRoomBean liveRoomBean) {
        if (!TextUtils.isEmpty(liveRoomBean.getRoomId())) {
            return liveRoomBean.getRoomId();
        }
        return liveRoomBean.getUser() == null ? null : liveRoomBean.getUser().getChatRoomId();
    }

    @Override
    protected void onLeaveRoom() {
        roomPresenter.getBannerLiveOut(chatPanel.userParams("id", liveId));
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
}
