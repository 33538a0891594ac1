package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Competition ("赛场") requests: the competition list, red-packet status and draw, and binding WeChat.
 * Results come back through the listener given to the implementation.
 */
public interface IArenaModel {

    //查询赛场列表
    void getAreanaInfoByServer(Map<String, String> params);

    //查询红包状态
    void getHongBaoStatusByServer(Map<String, String> params);

    //领取红包
    void getHongBaoByServer(Map<String, String> params);

    //绑定微信
    void bangDingWXToServer(Map<String, String> params, String openId);
}
