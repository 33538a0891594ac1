package com.example.cloudvideo.bean;

/**
 * 擂台战况 (pub/comption/user/list).
 */
public class ZhanKuangJsonBean {

    /**
     * The result, parsed whole and handed to the arena details listener (战况, 人气, 关注).
     */
    public static class ZhangKuangResult {
    }
}
