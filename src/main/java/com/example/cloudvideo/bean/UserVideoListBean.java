/*
 * Holds one of a user's videos as parsed from the video list: title, cover, play count, publish
 * time and the album it belongs to, all read-only.
 */
package com.example.cloudvideo.bean;

/**
 * 用户的视频列表 (pub/vip/videolist).
 */
public class UserVideoListBean {

    /**
     * One video of the user.
     */
    public static class UserVideoBean {

        private int id;//视频id
        private String name;//视频名称
        private String img;//封面
        private int hits;//播放数
        /**
         * Kept in milliseconds, so date code that works in seconds needs it divided by 1000.
         */
        private long createTime;//发布时间，毫秒
        private String albumName;//所属专辑名称，可为空

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAlbumName() {
            return albumName;
        }
    }
}
