package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 搜索结果 (pub/search, pub/search/user, pub/search/video).
 */
public class SearchResultBean {

    /**
     * The result, parsed whole and handed to the search listener.
     */
    public static class SearchBean {

        private List<SquareMoreInfoBean.VideoInfo> videos;//匹配的视频
        private List<SquareMoreInfoBean.UserInfo> users;//匹配的用户

        public List<SquareMoreInfoBean.VideoInfo> getVideos() {
            return videos;
        }

        public List<SquareMoreInfoBean.UserInfo> getUsers() {
            return users;
        }
    }
}
