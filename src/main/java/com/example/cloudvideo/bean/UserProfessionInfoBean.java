package com.example.cloudvideo.bean;

/**
 * 职业认证信息 (user/findCareerCertificat), parsed whole and handed to the profession info listener.
 */
public class UserProfessionInfoBean {
}
