package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Requests of the hall ("厅面"): headlines, competitions and the banner-preview log.
 */
public interface ITalkMeetingModel {

    //头条列表
    void getHeaderNewsByServer(Map<String, String> map);

    //赛事列表
    void getCompetitionByServer(Map<String, String> map);

    //banner点击记录
    void getBannerPreviewByServer(Map<String, String> map);
}
