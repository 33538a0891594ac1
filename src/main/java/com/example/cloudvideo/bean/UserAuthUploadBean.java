package com.example.cloudvideo.bean;

/**
 * 认证上传的结果 (user/auth/upload), parsed whole and handed to the pocket listener.
 */
public class UserAuthUploadBean {
}
