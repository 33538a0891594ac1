package com.example.cloudvideo.bean;

/**
 * 话题素材详情 (user/topic/record/material): the article shown by TopicContentPopWindow.
 */
public class MaterialStatisticsBean {

    private String title;//标题
    private String content;//正文，HTML
    private int hit;//阅读数

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getHit() {
        return hit;
    }
}
