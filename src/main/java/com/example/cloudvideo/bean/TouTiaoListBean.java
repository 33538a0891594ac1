package com.example.cloudvideo.bean;

/**
 * 头条列表 (pub/headlines/list).
 */
public class TouTiaoListBean {

    /**
     * One headline, an element of the list handed to the talk meeting listener.
     */
    public static class ResultBean {
    }
}
