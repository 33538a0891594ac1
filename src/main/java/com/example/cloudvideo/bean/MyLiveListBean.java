package com.example.cloudvideo.bean;

/**
 * 我的直播 / 直播回放列表 (user/myLive), one element of the list handed to the live list views.
 */
public class MyLiveListBean {
    private int id;//直播id
    private String name;//直播标题
    private String img;//封面
    private String url;//回放地址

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
}
