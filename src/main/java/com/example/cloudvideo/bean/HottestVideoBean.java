package com.example.cloudvideo.bean;

/**
 * 热门视频排行 (pub/video/top). Only the nested HottestBean is used, as the list element type.
 */
public class HottestVideoBean {

    public static class HottestBean {
    }
}
