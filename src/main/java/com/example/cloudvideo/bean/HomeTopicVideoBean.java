package com.example.cloudvideo.bean;

/**
 * One recommended topic page of the topic square (pub/home/recommend/topic, parsed as a list).
 */
public class HomeTopicVideoBean {

    private int id;//话题id
    private String name;//话题名称
    private String img;//话题封面
    private String descript;//话题描述

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDescript() {
        return descript;
    }
}
