/*
 * Response envelope for another user's profile: code and msg strings plus an OtherBean result.
 * OtherBean bundles a fan flag, message counts in MessInfo, the user record as a UserInfoDB, a
 * list of SubAlbumVideos and a few URLs and flags. Every nested class is a plain holder whose
 * getters return stored values, so unset numbers read 0, booleans false and references null.
 */
package com.example.cloudvideo.bean;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.List;

public class OtherUserInfoBean {

    /**
     * Stored as a String, so any check against it has to compare text, not numbers.
     */
    private String code;
    private String msg;
    private OtherBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OtherBean getResult() {
        return result;
    }

    public void setResult(OtherBean result) {
        this.result = result;
    }

    public static class OtherBean {
        /**
         * Read through isFans() and written through setFans(), so under JavaBeans naming the
         * property is "fans", not "isFans".
         */
        private boolean isFans;

        private MessInfo messInfo;
        private UserInfoDB userInfo;
        /**
         * Returned as stored, so callers get the same list object; null until set.
         */
        private List<SubAlbumVideos> subVideos;
        /**
         * Both URLs are stored exactly as given, with no check that they are well formed.
         */
        private String circleUrl;
        private String yzbUrl;
        private boolean showTask;

        public boolean isFans() {
            return isFans;
        }

        public void setFans(boolean isFans) {
            this.isFans = isFans;
        }

        public MessInfo getMessInfo() {
            return messInfo;
        }

        public void setMessInfo(MessInfo messInfo) {
            this.messInfo = messInfo;
        }

        public UserInfoDB getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoDB userInfo) {
            this.userInfo = userInfo;
        }

        public List<SubAlbumVideos> getSubVideos() {
            return subVideos;
        }

        public void setSubVideos(List<SubAlbumVideos> subVideos) {
            this.subVideos = subVideos;
        }

        public String getCircleUrl() {
            return circleUrl;
        }

        public void setCircleUrl(String circleUrl) {
            this.circleUrl = circleUrl;
        }

        public String getYzbUrl() {
            return yzbUrl;
        }

        public void setYzbUrl(String yzbUrl) {
            this.yzbUrl = yzbUrl;
        }

        public boolean isShowTask() {
            return showTask;
        }

        public void setShowTask(boolean showTask) {
            this.showTask = showTask;
        }
    }

    /**
     * One entry of subVideos, carrying a videoId and an albumId alongside its cover image and
     * name.
     */
    public static class SubAlbumVideos {
        private int videoId;//视频Id
        private int albumId;
        private String img;//封面
        private String name;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Counts are stored as ints, unlike NewsNumberBean.NewsNumBean, which keeps most of them as
     * strings and parses them on read. Here a missing value is simply 0 and no parsing can fail.
     * This class also carries circles, which NewsNumBean lacks.
     */
    public static class MessInfo {
        private int comments;//评论
        private int praises;//点赞
        private int fans;//粉丝数量
        private int ats;
        private int replys;//回复
        private int topicPraise;//话题点赞
        private int topicReply;//话题回复
        private int systems;//系统消息
        private int circles;
        private int tasks;
        private int featuresPraise;
        private int featuresReply;


        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getPraises() {
            return praises;
        }

        public void setPraises(int praises) {
            this.praises = praises;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getAts() {
            return ats;
        }

        public void setAts(int ats) {
            this.ats = ats;
        }

        public int getReplys() {
            return replys;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public int getTopicPraise() {
            return topicPraise;
        }

        public void setTopicPraise(int topicPraise) {
            this.topicPraise = topicPraise;
        }

        public int getTopicReply() {
            return topicReply;
        }

        public void setTopicReply(int topicReply) {
            this.topicReply = topicReply;
        }

        public int getSystems() {
            return systems;
        }

        public void setSystems(int systems) {
            this.systems = systems;
        }

        public int getCircles() {
            return circles;
        }

        public void setCircles(int circles) {
            this.circles = circles;
        }

        public int getTasks() {
            return tasks;
        }

        public void setTasks(int tasks) {
            this.tasks = tasks;
        }

        public int getFeaturesPraise() {
            return featuresPraise;
        }

        public void setFeaturesPraise(int featuresPraise) {
            this.featuresPraise = featuresPraise;
        }

        public int getFeaturesReply() {
            return featuresReply;
        }

        public void setFeaturesReply(int featuresReply) {
            this.featuresReply = featuresReply;
        }
    }

}
