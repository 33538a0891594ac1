package com.example.cloudvideo.bean;

/**
 * 热门搜索词 (pub/findHotSearchWords/list).
 */
public class SearchHotWordsBean {

    /**
     * One hot word, an element of the list handed to the search listener.
     */
    public static class HotWords {

        private String name;//热搜词

        public String getName() {
            return name;
        }
    }
}
