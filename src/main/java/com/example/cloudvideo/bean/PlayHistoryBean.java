package com.example.cloudvideo.bean;

/**
 * 播放历史 (user/video/playHistory), one element of the list handed to the play history view.
 */
public class PlayHistoryBean {
    private int videoId;//视频id
    private String name;//视频名称
    private String img;//封面
    private String url;//播放地址
    private long playTime;//最后播放时间(毫秒)

    public int getVideoId() {
        return videoId;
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

    public long getPlayTime() {
        return playTime;
    }
}
