package com.example.cloudvideo.bean;

/**
 * 职业认证信息 (user/findCareerCertificat): what the user sent and its review state, handed to the
 * profession info listener.
 */
public class UserProfessionInfoBean {

    private String realName;
    private String career;
    private String company;
    private String idImg;
    /** 1 审核中, 2 认证失败, 3 已认证. */
    private int status;

    public String getRealName() {
        return realName;
    }

    public String getCareer() {
        return career;
    }

    public String getCompany() {
        return company;
    }

    public String getIdImg() {
        return idImg;
    }

    public int getStatus() {
        return status;
    }
}
