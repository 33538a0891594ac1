/*
 * Response envelope for message counts, with msg and code as strings and the counts held in
 * NewsNumBean. Most counts are stored as strings and parsed to int when read, while
 * featuresPraise, featuresReply and tasks are plain ints.
 */
package com.example.cloudvideo.bean;

import android.text.TextUtils;

public class NewsNumberBean {

    private String msg;
    private String code;
    private NewsNumBean result;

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

    public NewsNumBean getResult() {
        return result;
    }

    public void setResult(NewsNumBean result) {
        this.result = result;
    }

    /**
     * Holds the counts in the form received. The eight string-backed getters share one parse rule,
     * so a malformed value only surfaces when its getter is called.
     */
    public static class NewsNumBean {
        /**
         * praises : 收到的点赞数量
         * replys : 回复的消息数量
         * fans : 粉丝数量
         * comments : 收到的评论数量
         * ats : @的消息数量
         */

        private String comments;
        private String praises;
        private String fans;
        private String ats;
        private String replys;//回复
        private String systems;//系统消息
        private String topicPraise;//话题点赞
        private String topicReply;//话题回复
        private int featuresPraise;
        private int featuresReply;
        private int tasks;

        public int getComments() {
            // null, an empty string and the literal text "null" all read as 0; anything else goes
            // through Integer.valueOf. For example "12" gives 12 and "-3" gives -3, while "1 2",
            // "x" or a value above 2147483647 throws NumberFormatException.
            return !"null".equals(comments) && !TextUtils.isEmpty(comments) ? Integer.valueOf(comments) : 0;
        }

        /**
         * Setters store the text unchecked, so a bad value is only caught when it is read.
         */
        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getPraises() {
            return !"null".equals(praises) && !TextUtils.isEmpty(praises) ? Integer.valueOf(praises) : 0;
        }

        public void setPraises(String praises) {
            this.praises = praises;
        }

        public int getFans() {
            return !"null".equals(fans) && !TextUtils.isEmpty(fans) ? Integer.valueOf(fans) : 0;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getAts() {
            return !"null".equals(ats) && !TextUtils.isEmpty(ats) ? Integer.valueOf(ats) : 0;
        }

        public void setAts(String ats) {
            this.ats = ats;
        }

        public int getReplys() {
            return !"null".equals(replys) && !TextUtils.isEmpty(replys) ? Integer.valueOf(replys) : 0;
        }

        public void setReplys(String replys) {
            this.replys = replys;
        }

        public int getSystems() {
            return !"null".equals(systems) && !TextUtils.isEmpty(systems) ? Integer.valueOf(systems) : 0;
        }

        public void setSystems(String systems) {
            this.systems = systems;
        }

        public int getTopicPraise() {
            return !"null".equals(topicPraise) && !TextUtils.isEmpty(topicPraise) ? Integer.valueOf(topicPraise) : 0;
        }

        public void setTopicPraise(String topicPraise) {
            this.topicPraise = topicPraise;
        }

        public int getTopicReply() {
            return !"null".equals(topicReply) && !TextUtils.isEmpty(topicReply) ? Integer.valueOf(topicReply) : 0;
        }

        public void setTopicReply(String topicReply) {
            this.topicReply = topicReply;
        }

        /**
         * No parsing here: these int fields default to 0 when never set, the same result the
         * string-backed getters give for "null".
         */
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

        public int getTasks() {
            return tasks;
        }

        public void setTasks(int tasks) {
            this.tasks = tasks;
        }
    }
}
