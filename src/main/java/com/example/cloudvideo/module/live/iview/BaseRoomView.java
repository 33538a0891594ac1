package com.example.cloudvideo.module.live.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.LiveRoomBean;

/**
 * View of RoomPresenter: the live room of a banner zone, the leaving of its chat room, and the
 * server's check of a text for forbidden words (used before saving names and descriptions).
 */
public interface BaseRoomView extends BaseView {

    /** The live room asked for. */
    void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean);

    /** The text passed the check; msg is the server's message. */
    void characterCheckSuccess(String msg);

    /** The text was refused (or could not be checked). */
    void characterCheckFailure();

    /** The server has recorded that the user left the room. */
    void getBannerLiveOutSuccess();
}
