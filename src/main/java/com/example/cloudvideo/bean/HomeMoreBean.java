package com.example.cloudvideo.bean;

/**
 * 首页猜你喜欢 (pub/home/videos, recommend form). Only the nested HomeBean is used, as the parsed result
 * type. It is unrelated to the top-level HomeBean of this package.
 */
public class HomeMoreBean {

    public static class HomeBean {
    }
}
