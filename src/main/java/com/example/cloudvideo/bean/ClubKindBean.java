package com.example.cloudvideo.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 首页俱乐部活动 (HomeBean.clubInfo). LitePal model: the cached home feed stores one row per club, linked to
 * its HomeNodeBeanDB row through homeNodeId. LitePal maps the field id to the primary key and overwrites
 * it on save, so the server id is kept in clubKindId while cached. Serializable as a field of HomeBean.
 */
public class ClubKindBean extends DataSupport implements Serializable {

    private int id;
    private int clubKindId;//缓存时保存的服务器俱乐部id
    private int homeNodeId;
    private String img;//封面
    private String name;//活动名称
    private String descript;//活动描述
    private int visitNum;//参与人数
    private boolean isCollect;//是否收藏
    private int status;//1：报名，2：进行中，3：已结束
    private String url;//活动页面地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClubKindId() {
        return clubKindId;
    }

    public void setClubKindId(int clubKindId) {
        this.clubKindId = clubKindId;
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

    public int getVisitNum() {
        return visitNum;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
