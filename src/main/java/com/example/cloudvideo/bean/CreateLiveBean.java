package com.example.cloudvideo.bean;

/**
 * 创建直播 / 正在直播 (user/live/createStream, user/live/push). Only the nested ResultBean is used, as the
 * parsed result type.
 */
public class CreateLiveBean {

    public static class ResultBean {
    }
}
