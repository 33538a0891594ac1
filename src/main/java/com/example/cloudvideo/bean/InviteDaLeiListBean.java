package com.example.cloudvideo.bean;

/**
 * 邀战列表 (user/competition/invite/list). Only the nested ResultBean is used, as the list element type.
 */
public class InviteDaLeiListBean {

    public static class ResultBean {
    }
}
