package com.example.cloudvideo.bean;

/**
 * 直播回放详情 (user/playback/details), parsed whole and handed to the live playback view.
 */
public class LivePlayBackBean {
    private int id;//直播id
    private String name;//直播标题
    private String img;//封面
    private String url;//回放地址
    private int duration;//时长(秒)
    private int hits;//观看次数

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

    public int getDuration() {
        return duration;
    }

    public int getHits() {
        return hits;
    }
}
