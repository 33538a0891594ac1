package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;

import java.util.List;

/**
 * The topic detail and article comment screens: topic info, its comments and publishing a comment.
 */
public interface NewTopicDetailView extends BaseView {
    //话题详情
    void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean);

    //评论列表
    void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList);

    //发布成功
    void getNewTopicPubSuccess(TopicCommentBean topicCommentBean);
}
