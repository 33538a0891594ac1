package com.example.cloudvideo.bean;

/**
 * 邀战列表 (user/competition/invite/list). Only the nested ResultBean is used, as the list element type.
 */
public class InviteDaLeiListBean {

    public static class ResultBean {
        private int userId;//用户id
        private String nickName;//昵称

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
