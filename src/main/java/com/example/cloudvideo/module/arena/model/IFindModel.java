/*
 * Model contract for the discovery screens. Each method takes request parameters and starts a
 * server query; it returns nothing, and results are delivered through a listener the
 * implementation holds.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IFindModel {

    //查询最新主页地址
    public void getBannerCloumnsInfoByServer(Map<String,String> requestMap);

    //查询发现页面信息
    public void getFindByServer(Map<String,String> requestMap);

    //查询活动页面信息
    public void getActivityByServer(Map<String,String> requestMap);

    //查询热门话题信息
    public void getHotTopicListByServer(Map<String,String> requestMap);

    //查询热门俱乐部信息
    public void getClubListByServer(Map<String,String> requestMap);

    //查询所有回放列表
    public void getPlayBackListByServer(Map<String,String> requestMap);
}
