package com.example.cloudvideo.module.my.model;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Every method returns void. Results reach the caller through the MyRequestBackListener given to
 * MyModelimpl. Methods declared with ArrayMap accept only that type, while the others take any
 * Map.
 */
public interface IMyModel {
    /**
     * 我/他 的个人信息
     * @param params
     */
    void getUserInfoByServer(Map<String, String> params);

    /**
     *  我/他 的视频列表
     * @param params
     */
    void getMyVideolistByServer(Map<String, String> params);

    /**
     * 我/他的专辑列表
     * @param params
     */
    void getMyAlbumListByServer(Map<String, String> params);

    /**
     * 我的/ 他的 动态信息
     * @param params
     */
    void getDongTaiInfoByServer(Map<String, String> params);

    /**
     * 他 / 我的 粉丝，关注列表
     * @param params
     */
    void getFenSiOrGuanZhuInfoByServer(String url, Map<String, String> params);

    /**
     * 我的/他的 动态
     * @param params
     */
    void getMyOrOtherDongTaiServer(String url, Map<String, String> params);

    /**
     * 收藏专辑列表
     * @param params
     */
    void getShouCangAlbumInfoByServer(Map<String, String> params);

    /**
     * 我参与的话题
     * @param params
     */
    void getMyCanYUTopicByServer(Map<String, String> params);

    /**
     * 我的直播列表
     * @param sign
     */
    void getMyLiveListByServer(ArrayMap<String, String> sign);

    /**
     * 创建直播返回流码
     * @param sign
     */
    void getMyLiveByServer(ArrayMap<String, String> sign);

    /**
     * 直播回放详情页
     * @param sign
     */
    void getPlayBackDetailsByServer(ArrayMap<String, String> sign);

    /**
     * 删除视频
     * @param sign
     */
    void deleteVideoToServer(Map<String, String> sign);

    /**
     * 播放历史记录
     * @param sign
     */
    void getMyPlayHistoryListByServer(ArrayMap<String, String> sign);

    /**
     * 清除播放记录
     * @param sign
     */
    void getClearPlayHistoryByServer(ArrayMap<String, String> sign);

    /**
     * 获取用户动态列表
     * @param dynamicParams
     */
    void getUserDynamicByServer(Map<String, String> dynamicParams);
}
