package com.example.cloudvideo.bean;

/**
 * 注册 / 邮箱注册 / 找回密码的结果 (pub/vip/register, emailRegister, updatepassword), parsed whole and
 * handed to the login listener.
 */
public class UesrInfoBean {
}
