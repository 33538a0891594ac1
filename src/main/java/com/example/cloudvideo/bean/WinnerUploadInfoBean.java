package com.example.cloudvideo.bean;

/**
 * 获奖者上传信息 (user/redpacket/winnerInfo), parsed whole and handed to the upload info listener.
 */
public class WinnerUploadInfoBean {
    private int status;//0：未提交，1：审核中，2：已通过，3：未通过
    private String img1;//身份证正面
    private String img2;//身份证反面

    public int getStatus() {
        return status;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }
}
