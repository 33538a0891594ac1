package com.example.cloudvideo.bean;

/**
 * 话题视频审核结果 (pub/topic/video/state): the recorded topic video and its review state.
 */
public class TopicVideoStateBean {

    private int id;//视频id
    private String name;//视频名称
    private String img;//封面
    private String url;//播放地址
    private int state;//审核状态：0 不通过，1 通过，2 审核中
    private String stateDes;//审核描述

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public String getStateDes() {
        return stateDes;
    }
}
