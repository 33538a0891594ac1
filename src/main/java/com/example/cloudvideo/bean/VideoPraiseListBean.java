package com.example.cloudvideo.bean;

/**
 * 视频点赞列表 (pub/praise/findVideoPraiseList).
 */
public class VideoPraiseListBean {

    /**
     * One user who praised the video, an element of the list handed to the praise views.
     */
    public static class PraiseUserBean {
    }
}
