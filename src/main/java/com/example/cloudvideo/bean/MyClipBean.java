package com.example.cloudvideo.bean;

/**
 * 我的片段 (user/me/video/patch/list): one clip of the list.
 */
public class MyClipBean {

    private int id;//片段id，删除时使用
    private int videoId;//视频id
    private String name;//名称
    private String cover;//封面
    private String duration;//时长，显示用的文字
    private String url;//播放地址

    public int getId() {
        return id;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
