package com.example.cloudvideo.bean;

/**
 * 广场专辑 (pub/home/videos album list, pub/home/recommend/daily). Only the nested AlbumResultBean is used,
 * as the list element type.
 */
public class AlbumSquareBean {

    public static class AlbumResultBean {
    }
}
