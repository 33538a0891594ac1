package com.example.cloudvideo.module.qnlive.model;

import java.util.Map;

/**
 * 直播聊天室: the chat-room requests (ChatModelimpl).
 */
public interface IChatModel {

    /** 聊天室在线用户 */
    void getChatRoomUserListByServer(Map<String, String> params);

    /** 记录用户进出聊天室 */
    void getChatRoomUserInOrOutByServer(Map<String, String> params);
}
