package com.example.cloudvideo.module.live.persenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.impl.RoomModelimpl;
import com.example.cloudvideo.module.live.iview.BaseRoomView;

import java.util.Map;

/**
 * 直播间 Presenter: passes the room requests to RoomModelimpl and their answers to the view.
 */
public class RoomPresenter extends BasePresenter implements RoomModelimpl.RoomRequestListener {

    private BaseRoomView roomView;
    private RoomModelimpl roomModel;

    public RoomPresenter(Context context, BaseRoomView roomView) {
        super(roomView);
        this.roomView = roomView;
        this.roomModel = new RoomModelimpl(context, this);
    }

    /** Checks {content} for forbidden words: characterCheckSuccess or characterCheckFailure follows. */
    public void characterCheck(Map<String, String> params) {
        roomModel.characterCheckByServer(params);
    }

    /** Loads the live room {id}: findBannerZonePlaySuccess follows. */
    public void findBannerZonePlay(Map<String, String> params) {
        roomView.showProgressDialog("加载中...");
        roomModel.findBannerZonePlayByServer(params);
    }

    /** Records that the user leaves the room {id, userId}. */
    public void getBannerLiveOut(Map<String, String> params) {
        roomModel.getBannerLiveOutByServer(params);
    }

    @Override
    public void characterCheckSuccess(String msg) {
        roomView.characterCheckSuccess(msg);
    }

    @Override
    public void characterCheckFailure(String msg) {
        roomView.characterCheckFailure();
    }

    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {
        roomView.findBannerZonePlaySuccess(liveRoomBean);
    }

    @Override
    public void getBannerLiveOutSuccess() {
        roomView.getBannerLiveOutSuccess();
    }
}
