package com.example.cloudvideo.bean;

/**
 * 粉丝 / 关注列表. Only the nested FenSiOrGuanZhuBean is used, as the list element type.
 */
public class FenSiOrGuanZhuJsonBean {

    public static class FenSiOrGuanZhuBean {
    }
}
