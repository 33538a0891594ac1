package com.example.cloudvideo.bean;

/**
 * 专辑视频列表 (pub/album/videoList). AlbumVideoBean is one row of the album detail list.
 */
public class AlbumDetailListBean {

    public static class AlbumVideoBean {

        private String adImg;//广告图，非空时代替封面
        private String img;//封面
        private String name;
        private String descript;
        private String hits;//播放量，数字字符串
        private long createTime;//创建时间，毫秒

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
