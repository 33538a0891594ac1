/*
 * Declares every request the square and home screens send, each one taking a parameter map and
 * reporting back through the listener rather than a return value.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Square (home) requests. Each takes its parameters as a map; results come back through
 * SquareModelimpl.SquareRequestBackLisenter.
 */
public interface ISquareModel {
    public void getBannerCloumnsInfoByServer(Map<String, String> params);
    public void getHotVideoInfoByServer(Map<String, String> params);
    /**
     * Its reply reaches the view as getHomeVideoInfoSuccess in BaseSquareView.
     */
    public void getHomeRecommendVideoInfoByServer(Map<String, String> params);
    public void getSquareAlbumListByServer(Map<String, String> params);
    public void getDuplicateNamesTipsByserver(Map<String, String> params);
    public void getRecommendDaily(Map<String, String> params);
    public void getHomeRecommendAlbum(Map<String, String> params);
    public void getHomeRecommendEdite(Map<String, String> params);
    public void getHottestVideoByServer(Map<String, String> params);
    public void getGoodAlbumByServer(Map<String, String> params);
    public void getHomeRecommendTopicList(Map<String, String> params);
}
