package com.example.cloudvideo.bean;

/**
 * 热门视频排行 (pub/video/top). Only the nested HottestBean is used, as the list element type.
 */
public class HottestVideoBean {

    public static class HottestBean {

        private int id;//视频id
        private String name;//视频名称
        private String img;//视频封面
        private int hits;//播放量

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
    }
}
