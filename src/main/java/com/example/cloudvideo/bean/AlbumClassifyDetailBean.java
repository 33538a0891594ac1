package com.example.cloudvideo.bean;

/**
 * 专辑分类 (pub/albumLabel/getAlbumListByLabel). Only the nested AlbumLabelDetailBean is used; it is also
 * the element type of FindBean.albumClassify.
 */
public class AlbumClassifyDetailBean {

    public static class AlbumLabelDetailBean {
    }
}
