/*
 * View contract that receives whether the current video has been liked or disliked.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicVideoStateBean;

public interface TopicVideoStateView extends BaseView {
    //判断视频是否被赞/被赔
    void getTopicVideoStateSuccess(TopicVideoStateBean videoStateBean);
}
