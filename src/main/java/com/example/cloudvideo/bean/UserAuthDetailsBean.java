package com.example.cloudvideo.bean;

/**
 * 认证详情 (user/auth/details), parsed whole and handed to the pocket listener.
 */
public class UserAuthDetailsBean {
}
