package com.example.cloudvideo.module.live.model;

import java.util.Map;

/**
 * 直播间 requests (RoomModelimpl).
 */
public interface IRoomModel {

    /** 文字校验 {content} */
    void characterCheckByServer(Map<String, String> params);

    /** banner区域直播间 {id} */
    void findBannerZonePlayByServer(Map<String, String> params);

    /** 退出直播聊天室 {id, userId} */
    void getBannerLiveOutByServer(Map<String, String> params);
}
