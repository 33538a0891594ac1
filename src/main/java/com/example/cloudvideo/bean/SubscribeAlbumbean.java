package com.example.cloudvideo.bean;

/**
 * 订阅(收藏)的专辑 (user/album/collet/list).
 */
public class SubscribeAlbumbean {

    /**
     * One subscribed album, an element of the list handed to the "my" views.
     */
    public static class ResultBean {
        private int albumId;//专辑id
        private String albumName;//专辑名称
        private String coverImg;//封面
        private int videoNum;//视频数

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getVideoNum() {
            return videoNum;
        }
    }
}
