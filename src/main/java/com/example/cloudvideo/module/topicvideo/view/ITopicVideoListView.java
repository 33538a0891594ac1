/*
 * View contract that receives the hot topic item list once the presenter's request succeeds.
 */
package com.example.cloudvideo.module.topicvideo.view;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicDetailBean;

import java.util.List;

public interface ITopicVideoListView  extends BaseView {
    public void getTopicVideoListSuccess(List<TopicDetailBean.HotTopicItemsBean> hotTopicItemsBeanList);
}
