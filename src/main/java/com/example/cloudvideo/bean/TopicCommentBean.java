/*
 * Holds one topic comment as parsed from the server, with its first replies as NewTopicCommentVo
 * objects. Identity, author, text and media fields have only getters. The like state, the
 * hidden-reply fields and the reply list also have setters, so a screen can change a shown comment
 * in place without reloading it.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 话题评论 (user/newTopicCommentList list element, user/newTopicPub answer, DeleteCommentBean.topicComment):
 * a comment with the first replies under it.
 */
public class TopicCommentBean {

    private int id;//评论id
    private int userId;//评论者id
    private String userName;//评论者昵称
    private String content;//评论内容
    private long createTime;//评论时间，毫秒
    /**
     * An int flag compared against 1 rather than a boolean, and paired with praiseNum: showing a
     * like locally means setting both, e.g. isPraise 0 to 1 and praiseNum 4 to 5.
     */
    private int isPraise;//1 已点赞，0 未点赞
    private int praiseNum;//点赞数
    /**
     * These three fields name the comment and the user that this comment answers.
     */
    private int replyId;//被回复的评论id
    private int replyUserId;//被回复的用户id
    private String replyUserName;//被回复的用户昵称
    private boolean replyOfReply;//是否回复的回复
    /**
     * moreReply and moreReplyNum count replies beyond replyList: with 7 replies and 3 in
     * replyList, moreReply is true and moreReplyNum is 4.
     */
    private boolean moreReply;//回复是否多于显示的条数
    private int moreReplyNum;//未显示的回复条数
    private List<NewTopicCommentVo> replyList;//回复列表
    private String userImg;//评论者头像
    /**
     * The comment's media is either a list of image addresses or a video given by its cover and
     * its address.
     */
    private List<String> imgs;//评论图片
    private String videoImg;//评论视频封面
    private String videoUrl;//评论视频地址

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public boolean isReplyOfReply() {
        return replyOfReply;
    }

    public boolean isMoreReply() {
        return moreReply;
    }

    public void setMoreReply(boolean moreReply) {
        this.moreReply = moreReply;
    }

    public int getMoreReplyNum() {
        return moreReplyNum;
    }

    public void setMoreReplyNum(int moreReplyNum) {
        this.moreReplyNum = moreReplyNum;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this comment's
     * replies.
     */
    public List<NewTopicCommentVo> getReplyList() {
        return replyList;
    }

    /**
     * Stores the reference it is given, so later changes to that list show through getReplyList.
     */
    public void setReplyList(List<NewTopicCommentVo> replyList) {
        this.replyList = replyList;
    }

    public String getUserImg() {
        return userImg;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * One reply under a comment. An inner (non-static) class: the topic screens build a new reply
     * with commentBean.new NewTopicCommentVo() from a publish answer.
     */
    public class NewTopicCommentVo {

        /**
         * Every reply field has a setter, so a reply can be built field by field, but a reply has
         * no like state, media or nested replies. As an inner class, each instance also holds a
         * hidden reference to its enclosing TopicCommentBean.
         */
        private int id;//回复id
        private int userId;//回复者id
        private String userName;//回复者昵称
        private String content;//回复内容
        private long createTime;//回复时间，毫秒
        private int replyId;//被回复的评论id
        private int replyUserId;//被回复的用户id
        private String replyUserName;//被回复的用户昵称
        /**
         * Set when the answered item is itself a reply rather than the top-level comment.
         */
        private boolean replyOfReply;//是否回复的回复

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public int getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(int replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public boolean isReplyOfReply() {
            return replyOfReply;
        }

        public void setReplyOfReply(boolean replyOfReply) {
            this.replyOfReply = replyOfReply;
        }
    }
}
