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

        private VideoInfo videoInfo;//视频 (also the answer of pub/video/detail)
        private UserInfo userInfo;//视频作者

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * A comment just added (user/comment/add); null means the comment failed.
     */
    public static class CommentInfo {

        private int id;//评论id
        private long userId;//评论人id
        private String nickName;//评论人昵称
        private String img;//评论人头像
        private String content;//评论内容
        private long createTime;//评论时间，毫秒

        public int getId() {
            return id;
        }

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickName() {
            return nickName;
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
        private String url;//视频地址
        private String descript;//视频描述
        private int praiseNum;//点赞数
        private int commentNum;//评论数
        private boolean isPraise;//当前用户是否已点赞

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDescript() {
            return descript;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }
    }
}
