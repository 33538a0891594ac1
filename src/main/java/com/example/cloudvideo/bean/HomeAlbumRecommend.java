package com.example.cloudvideo.bean;

/**
 * 首页推荐专辑 (pub/home/recommend/album). Only the nested AlbumItemBean is used, as the list element type.
 */
public class HomeAlbumRecommend {

    public static class AlbumItemBean {
    }
}
