package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * A banner activity's detail page: its info, its comments and adding a comment.
 */
public interface SpeakerTitleModel {

    //查询banner详情
    void getBannerTitleInfoByServer(Map<String, String> paramsMap);

    //查询评论列表
    void getPunLunListByServer(Map<String, String> paramsMap);

    //发表评论
    void addPingLunToServer(Map<String, String> paramsMap);
}
