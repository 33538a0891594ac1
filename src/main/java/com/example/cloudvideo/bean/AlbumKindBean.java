package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页专辑 (HomeBean.albumInfo). LitePal model: the cached home feed stores one row per album, linked to
 * its HomeNodeBeanDB row through homeNodeId. LitePal maps the field id to the primary key and overwrites
 * it on save, so the server id is kept in albumKindId while cached. Serializable as a field of HomeBean.
 */
public class AlbumKindBean extends DataSupport implements Serializable {

    private int id;
    private int albumKindId;//缓存时保存的服务器专辑id
    private int albumId;
    private int homeNodeId;
    private String img;//封面
    private String name;//专辑名称
    private String descript;//专辑描述
    private int videoNum;//视频数
    private int visitNum;//参与数
    private int commentNum;//评论数
    private boolean isCollect;//是否收藏
    private List<HomeLabelsBean> labels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlbumKindId() {
        return albumKindId;
    }

    public void setAlbumKindId(int albumKindId) {
        this.albumKindId = albumKindId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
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

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<HomeLabelsBean> getLabels() {
        return labels;
    }
}
