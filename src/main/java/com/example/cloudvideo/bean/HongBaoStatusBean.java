package com.example.cloudvideo.bean;

/**
 * 红包领取状态 (user/redpacket/status). Only the nested HongBaoMoreBean is used, as the parsed result type.
 */
public class HongBaoStatusBean {

    public static class HongBaoMoreBean {
    }
}
