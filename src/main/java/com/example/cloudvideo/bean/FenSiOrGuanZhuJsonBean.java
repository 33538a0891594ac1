package com.example.cloudvideo.bean;

/**
 * 粉丝 / 关注列表 (pub/fans/list, pub/focus/list). Only the nested FenSiOrGuanZhuBean is used, as the
 * list element type.
 */
public class FenSiOrGuanZhuJsonBean {

    /** One user of the list. */
    public static class FenSiOrGuanZhuBean {
        private int userId;//用户id
        private String nickName;//昵称
        private String img;//头像
        private String remark;//签名
        private boolean isFocus;//当前登录用户是否已关注该用户

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }
    }
}
