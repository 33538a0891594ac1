package com.example.cloudvideo.bean;

/**
 * 删除话题评论的结果 (user/newTopicCommentDelete): the comment as it stands after the delete, or null when
 * the whole row is gone.
 */
public class DeleteCommentBean {

    private String hasReply;//"0"：没有回复
    private TopicCommentBean topicComment;

    public String getHasReply() {
        return hasReply;
    }

    public TopicCommentBean getTopicComment() {
        return topicComment;
    }
}
