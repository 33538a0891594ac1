package com.example.cloudvideo.bean;

/**
 * 头条列表 (pub/headlines/list).
 */
public class TouTiaoListBean {

    /**
     * One headline, an element of the list handed to the talk meeting listener.
     */
    public static class ResultBean {
        private String title;//头条标题
        private String url;//链接

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
