package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 广场更多 (pub/video/column/list and related lists): holds the item types of the square answers and
 * the user passed to the user home page.
 */
public class SquareMoreInfoBean {

    /**
     * One item of the square video lists (pub/video/column/list, pub/vip/video/self/list).
     */
    public static class MoreBean {
    }

    /**
     * A comment just added (user/comment/add); null means the comment failed.
     */
    public static class CommentInfo {
    }

    /**
     * The user a page is about. Serializable: it travels as the intent extra "userInfo" to
     * UserHomeActivity and MyPersonalPageActivity, which read the id and the follow state.
     */
    public static class UserInfo implements Serializable {

        private long id;//用户id
        private String img;//头像
        private String nickName;//昵称
        private String remark;//个人简介
        private int badge;//徽章
        private boolean isFocus;//是否已关注

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }
    }

    /**
     * A video card: the player's "next video" and the items of the user's own video list.
     */
    public static class VideoInfo {

        private int id;//视频id
        private String img;//封面
        private String name;//视频名称

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
