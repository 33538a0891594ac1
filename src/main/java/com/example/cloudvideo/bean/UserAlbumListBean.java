/*
 * Holds one of a user's albums as parsed from the album list, together with the name and publish
 * time of its newest video.
 */
package com.example.cloudvideo.bean;

/**
 * 用户的专辑列表 (pub/vip/albumlist).
 */
public class UserAlbumListBean {

    /**
     * One album of the user, with its latest video.
     */
    public static class UserAlbumBean {

        private int id;//专辑id
        private String albumName;//专辑名称
        private String bgImg;//背景图，为空时显示封面
        private String coverImg;//封面
        private String publishTime;//更新周期的文字，可为空
        /**
         * name and createTime describe the album's newest video, not the album itself, whose title
         * is albumName.
         */
        private String name;//最新视频名称
        private long createTime;//最新视频发布时间，毫秒

        public int getId() {
            return id;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
