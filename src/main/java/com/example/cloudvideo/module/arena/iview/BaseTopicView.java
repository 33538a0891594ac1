package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyArenaListBean;

/**
 * A competition-topic screen: topic info, its comment list and publishing to it.
 */
public interface BaseTopicView extends BaseView {
    //评论列表
    void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicListBean);

    //话题信息
    void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean);

    //发布成功
    void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic);

    //评论列表加载失败
    void getTopicCommentListFailure();
}
