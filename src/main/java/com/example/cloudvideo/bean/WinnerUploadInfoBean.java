package com.example.cloudvideo.bean;

/**
 * 获奖者上传信息 (user/redpacket/winnerInfo), parsed whole and handed to the upload info listener.
 */
public class WinnerUploadInfoBean {
}
