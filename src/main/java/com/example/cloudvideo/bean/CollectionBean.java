/*
 * Read-only holder of one collected item; type tells what kind of object targetId points to.
 */
package com.example.cloudvideo.bean;

/**
 * 我的收藏 (user/me/collect/list), one collected item.
 */
public class CollectionBean {

    /**
     * This is the collect record itself, not the collected object; that object is targetId.
     */
    private int id;//收藏记录id（批量取消时提交）
    private String type;//video、album、topic、club
    private int targetId;//被收藏对象的id
    private String name;
    private String url;//俱乐部页面地址
    private String cover;//封面
    private String info;
    private long updateTime;//专辑更新时间，毫秒，0表示无

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getInfo() {
        return info;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
