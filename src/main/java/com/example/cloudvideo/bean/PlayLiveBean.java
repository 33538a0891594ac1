package com.example.cloudvideo.bean;

/**
 * 直播播放地址 (user/live/rtmpLiveUrls).
 */
public class PlayLiveBean {

    /**
     * The play URLs, parsed whole and handed to the live listener; null means failure.
     */
    public static class ResultBean {
    }
}
