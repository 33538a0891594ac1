package com.example.cloudvideo.bean;

/**
 * 认证详情 (user/auth/details), parsed whole and handed to the pocket listener.
 */
public class UserAuthDetailsBean {

    private String realName;//真实姓名
    private String idCard;//身份证号
    private String phone;//手机号

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }
}
