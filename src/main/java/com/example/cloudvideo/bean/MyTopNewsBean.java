package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 动态消息 (user/vip/dynamicMessage/list).
 */
public class MyTopNewsBean {

    /**
     * One message: someone commented on or replied to the user. Serializable: it travels as the
     * intent extra "TopMessInfo" to ReplyCommentActivity, which answers it.
     */
    public static class TopMessInfo implements Serializable {

        private int id;//消息id
        private int userId;//发消息的用户id
        private String nickName;//发消息的用户昵称
        private int messageType;//消息类型：1 评论 5 回复 6 @ (视频)，2 赞 3 话题赞 4 话题回复 7 系统 8 粉丝
        private int commentId;//评论id
        private ReplyInfo reply;//被评论的视频或话题
        private String content;//消息内容
        private long createTime;//时间(毫秒)

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getCommentId() {
            return commentId;
        }

        public ReplyInfo getReply() {
            return reply;
        }
    }

    /**
     * What a message refers to: the video for video comments, the topic for topic comments.
     */
    public static class ReplyInfo implements Serializable {

        private int videoId;
        private int topicId;

        public int getVideoId() {
            return videoId;
        }

        public int getTopicId() {
            return topicId;
        }
    }
}
