package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * Audition videos of a banner activity, hottest and newest.
 */
public interface ISignupResultModel {

    //最热视频
    void getHotVideoByServer(Map<String, String> paramsMap);

    //最新视频
    void getNewVideoByServer(Map<String, String> paramsMap);
}
