/*
 * Holds one page of an album's videos together with the album's own details. isCollect is the only
 * field with a setter, so it is the only value that can change after the object is built.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专辑视频列表 (pub/album/videoList). AlbumVideoBean is one row of the album detail list.
 */
public class AlbumDetailListBean {

    private int id;//专辑id
    private String name;//专辑名称
    private String descript;//专辑描述
    private String img;//专辑封面
    private boolean isCollect;//当前用户是否已收藏
    /**
     * Null unless it is filled in when the object is built.
     */
    private List<AlbumVideoBean> videoList;//本页视频

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getImg() {
        return img;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<AlbumVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * One video row; like the album fields, it has only getters.
     */
    public static class AlbumVideoBean {

        private int id;//视频id
        private String adImg;//广告图，非空时代替封面
        private String img;//封面
        private String name;
        private String descript;
        /**
         * Kept as text, so it must be parsed before any arithmetic or sorting by count.
         */
        private String hits;//播放量，数字字符串
        /**
         * A long, because millisecond times are past the int limit of 2^31 - 1, about 2.1e9.
         */
        private long createTime;//创建时间，毫秒

        public int getId() {
            return id;
        }

        public String getAdImg() {
            return adImg;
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

        public String getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
