package com.example.cloudvideo.bean;

/**
 * 专辑排行 / 专辑Banner (pub/album/rankingList), parsed whole and handed to the album listener.
 */
public class AlbumBannerListBean {
}
