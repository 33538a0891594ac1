/*
 * View contract for the activity article screen, which receives the article details and, in a
 * separate callback, its comment list.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.ActivityArticleBean;
import com.example.cloudvideo.bean.TopicCommentBean;

import java.util.List;

public interface BrainstormView extends BaseView {
    //获取活动文章信息成功
    void getArticleInfoSuccess(ActivityArticleBean topicDetailBean);

    //获取活动文章评论列表成功
    void getArticleCommentListSuccess(List<TopicCommentBean> topicCommentList);
}
