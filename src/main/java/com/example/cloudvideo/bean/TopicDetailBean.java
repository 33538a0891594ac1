/*
 * Holds a topic's detail: whether the user has collected it, its name and interactive title, and
 * its hot videos as HotTopicItemsBean, which also serves as one row of a topic's video list. The
 * topic fields are read-only. Each video keeps setters for its comment, like and collect state, so
 * a list row can be updated in place.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 话题详情 (user/newTopicInfo): the topic header and its hot videos. HotTopicItemsBean is also the
 * element of the topic video list (pub/topic/video/hot).
 */
public class TopicDetailBean {

    /**
     * At topic level the collect state is a boolean read through isCollect(), while each video
     * below marks it as an int, 1 or 0.
     */
    private boolean isCollect;//是否已收藏话题
    private String name;//话题名称
    private String interactiveTitle;//互动标题
    private List<HotTopicItemsBean> hotTopicItems;//热门视频

    public boolean isCollect() {
        return isCollect;
    }

    public String getName() {
        return name;
    }

    public String getInteractiveTitle() {
        return interactiveTitle;
    }

    public List<HotTopicItemsBean> getHotTopicItems() {
        return hotTopicItems;
    }

    /**
     * One video of a topic.
     */
    public static class HotTopicItemsBean {

        /**
         * A numeric string rather than an int, so it has to be parsed, e.g. "1024" to 1024, before
         * any numeric use.
         */
        private String id;//视频id，数字字符串
        private String name;//视频名称
        private String descript;//视频描述
        /**
         * Display text, not a count of seconds, so it is shown as is and cannot be summed or
         * compared as a number.
         */
        private String duration;//时长，显示用的文字
        private int hits;//播放数
        private int commentNum;//评论数
        private int praiseNum;//点赞数
        private int isPraise;//1 已点赞，0 未点赞
        private int isCollect;//1 已收藏，0 未收藏
        private List<HomeLabelsBean> labelList;//视频标签
        private String coverImg;//封面
        private String videoUrl;//播放地址
        private int userId;//发布者id
        private String nickName;//发布者昵称
        private String userImg;//发布者头像
        private int userAuthType;//发布者认证：0 无，1 个人，2 机构，3 职业
        /**
         * One string can hold several careers, e.g. "a,b" splits at the comma into two entries.
         */
        private String career;//发布者职业，逗号分隔

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getDuration() {
            return duration;
        }

        public int getHits() {
            return hits;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * Setting isPraise leaves praiseNum unchanged, so a row that shows a like sets both, e.g.
         * 0 to 1 and 12 to 13.
         */
        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public List<HomeLabelsBean> getLabelList() {
            return labelList;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public String getCareer() {
            return career;
        }
    }
}
