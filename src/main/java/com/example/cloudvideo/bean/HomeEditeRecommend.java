package com.example.cloudvideo.bean;

/**
 * 首页编辑推荐 (pub/home/recommend/editor). Only the nested ResultBean is used, as the list element type.
 */
public class HomeEditeRecommend {

    public static class ResultBean {
    }
}
