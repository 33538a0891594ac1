/*
 * Each call takes the request parameters as a string map and returns nothing; the answer arrives
 * later on the listener, so a caller shows its progress dialog before calling and closes it in
 * onComplete.
 */
package com.example.cloudvideo.module.album.model;

import java.util.Map;

/**
 * Album requests; results come back through AlbumModelimpl.AlbumRequestCallBackListener.
 */
public interface IAlbumModel {
    public void getAlbumVideoListByServer(Map<String, String> params);
    public void collectAlbumByServer(Map<String, String> params);
    public void cancelCollectAlbumByServer(Map<String, String> params);
    public void getAlbumBannerListByServer(Map<String, String> params);
    public void getAlbumClassifyDetailByServer(Map<String, String> params);
    public void getAlbumLabelVideoListByServer(Map<String, String> params);
}
