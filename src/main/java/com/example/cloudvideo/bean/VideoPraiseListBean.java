package com.example.cloudvideo.bean;

/**
 * 视频点赞列表 (pub/praise/findVideoPraiseList).
 */
public class VideoPraiseListBean {

    /**
     * One user who praised the video, an element of the list handed to the praise views.
     */
    public static class PraiseUserBean {

        private long userId;//点赞用户id
        private String nickName;//昵称
        private String img;//头像

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }
    }
}
