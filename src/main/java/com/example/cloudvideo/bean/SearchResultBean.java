package com.example.cloudvideo.bean;

/**
 * 搜索结果 (pub/search, pub/search/user, pub/search/video).
 */
public class SearchResultBean {

    /**
     * The result, parsed whole and handed to the search listener.
     */
    public static class SearchBean {
    }
}
