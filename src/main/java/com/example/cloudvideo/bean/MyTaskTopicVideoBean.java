package com.example.cloudvideo.bean;

/**
 * 话题视频 (pub/topic/video/list): one video card of the topic's latest / friends' video lists.
 */
public class MyTaskTopicVideoBean {

    private int videoId;//视频id
    private String name;//视频名称
    private String cover;//封面
    private int praiseNum;//点赞数
    private int userId;//发布者id
    private String userImg;//发布者头像

    public int getVideoId() {
        return videoId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }
}
