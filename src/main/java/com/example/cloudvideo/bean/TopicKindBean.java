package com.example.cloudvideo.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 首页话题 (HomeBean.topicInfo). LitePal model: the cached home feed stores one row per topic, linked to
 * its HomeNodeBeanDB row through homeNodeId. LitePal maps the field id to the primary key and overwrites
 * it on save, so the server id is kept in topicKindId while cached. Serializable as a field of HomeBean.
 */
public class TopicKindBean extends DataSupport implements Serializable {

    private int id;
    private int topicKindId;//缓存时保存的服务器话题id
    private int homeNodeId;
    private String img;//封面
    private String name;//话题名称
    private String descript;//话题描述
    private int videoNum;//视频数
    private int visitNum;//参与数
    private int commentNum;//评论数
    private boolean isCollect;//是否收藏

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopicKindId() {
        return topicKindId;
    }

    public void setTopicKindId(int topicKindId) {
        this.topicKindId = topicKindId;
    }

    public void setHomeNodeId(int homeNodeId) {
        this.homeNodeId = homeNodeId;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
