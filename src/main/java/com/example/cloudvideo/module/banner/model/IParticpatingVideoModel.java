package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * A video taking part in a banner audition: its info and the videos of the same audition.
 */
public interface IParticpatingVideoModel {

    //查询参赛视频信息
    void getParticpatingVideoInfo(Map<String, String> paramsMap);

    //查询同一海选的视频列表
    void getParticpatingVideoListSuccess(Map<String, String> paramsMap);
}
