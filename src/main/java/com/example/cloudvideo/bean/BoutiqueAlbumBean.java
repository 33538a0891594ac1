package com.example.cloudvideo.bean;

/**
 * 精选专辑 (pub/good/album). Only the nested GoodAlbumBean is used, as the list element type.
 */
public class BoutiqueAlbumBean {

    public static class GoodAlbumBean {
    }
}
