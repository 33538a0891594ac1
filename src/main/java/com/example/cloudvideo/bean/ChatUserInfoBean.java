package com.example.cloudvideo.bean;

/**
 * One user of a live chat room (user/live/chatRoom/userList, parsed as a list).
 */
public class ChatUserInfoBean {
}
