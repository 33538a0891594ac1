package com.example.cloudvideo.bean;

/**
 * 我的直播 / 直播回放列表 (user/myLive), one element of the list handed to the live list views.
 */
public class MyLiveListBean {
}
