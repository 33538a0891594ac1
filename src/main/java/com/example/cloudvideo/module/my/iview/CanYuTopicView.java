package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CanYuTopicBean;

/**
 * 参与话题: topics the user took part in.
 */
public interface CanYuTopicView extends BaseView {

    void getMyCanYUTopicSuccess(CanYuTopicBean topicBean);
}
