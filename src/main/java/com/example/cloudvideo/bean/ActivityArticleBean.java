/*
 * Read-only holder of one article detail: every field has only a getter, so its values are set
 * when the object is built and cannot change later.
 */
package com.example.cloudvideo.bean;

/**
 * 文章详情 (pub/article/info).
 */
public class ActivityArticleBean {

    private boolean isCollect;//是否收藏
    private String name;//文章标题
    private int articleId;
    private String itemId;
    private String itemType;
    private String url;//文章页面地址

    public boolean isIsCollect() {
        return isCollect;
    }

    public String getName() {
        return name;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getUrl() {
        return url;
    }
}
