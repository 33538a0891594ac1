package com.example.cloudvideo.bean;

/**
 * 专辑标签视频列表 (pub/albumLabel/video/list), parsed whole and handed to the album listener.
 */
public class AlbumVideoListBean {
}
