package com.example.cloudvideo.bean;

/**
 * 订阅(收藏)的专辑 (user/album/collet/list).
 */
public class SubscribeAlbumbean {

    /**
     * One subscribed album, an element of the list handed to the "my" views.
     */
    public static class ResultBean {
    }
}
