package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicCommentBean;

import java.util.List;

/**
 * A screen showing all replies of one comment, where the user can reply too.
 */
public interface MoreReplyView extends BaseView {
    //回复成功
    void getNewTopicPubSuccess(TopicCommentBean topicCommentBean);

    //更多回复列表
    void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> newTopicCommentVoList);
}
