package com.example.cloudvideo.bean;

/**
 * 推荐用户 (user/recommendVip). Only the nested FindUserInfo is used, as the list element type.
 */
public class FindUserInfoBean {

    public static class FindUserInfo {
    }
}
