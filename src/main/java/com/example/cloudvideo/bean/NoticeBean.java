package com.example.cloudvideo.bean;

/**
 * 公告 (pub/notice) and 重名提示 (pub/vip/duplicateNamesTips): an image popup with a link. Each id is
 * shown once; shown ids are kept in NoticeInfoDB.
 */
public class NoticeBean {

    private int id;
    private String img;//公告图片
    private String url;//点击跳转的链接

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
