package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 擂台战况 (pub/comption/user/list).
 */
public class ZhanKuangJsonBean {

    /**
     * The result, parsed whole and handed to the arena details listener (战况, 人气, 关注).
     */
    public static class ZhangKuangResult {
        private List<UserVideo> list;//参赛者视频列表

        public List<UserVideo> getList() {
            return list;
        }
    }

    /**
     * One competitor's video in the 战况 / 人气 / 关注 lists.
     */
    public static class UserVideo {
        private int videoId;//视频id
        private String nickName;//参赛者昵称
        private String img;//视频封面
        private int praiseNum;//赞数
        private int hatesNum;//赔数
        private boolean isPraise;//是否已赞
        private boolean isHate;//是否已赔

        public int getVideoId() {
            return videoId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getHatesNum() {
            return hatesNum;
        }

        public void setHatesNum(int hatesNum) {
            this.hatesNum = hatesNum;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public boolean isHate() {
            return isHate;
        }

        public void setHate(boolean hate) {
            isHate = hate;
        }
    }
}
