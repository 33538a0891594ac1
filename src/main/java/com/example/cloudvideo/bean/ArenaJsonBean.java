package com.example.cloudvideo.bean;

/**
 * 比赛列表 (pub/comption/list). Only the nested ArenaInfoBean is used, as the list element type.
 */
public class ArenaJsonBean {

    public static class ArenaInfoBean {
    }
}
