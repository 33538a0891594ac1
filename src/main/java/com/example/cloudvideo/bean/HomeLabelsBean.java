package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 首页标签: a tab of the home page (HomePageBean.labels) and a label shown on video and album rows
 * (VideoKindBean.labelList, AlbumKindBean.labels). Serializable because those lists travel in bundles.
 */
public class HomeLabelsBean implements Serializable {

    private int id;
    private String name;
    private boolean selected;//是否默认选中的标签

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
