package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for a home page tab label, cached so the tabs show before the home page answer
 * arrives. labelId is the server's label id; LitePal keeps its own row id.
 */
public class HomeLabeDB extends DataSupport {

    private int labelId;// 标签id
    private String name;// 标签名称
    private boolean selected;// 是否默认选中

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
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
