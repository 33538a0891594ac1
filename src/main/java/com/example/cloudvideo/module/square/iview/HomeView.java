/*
 * View callback through which SquarePresenter delivers the recommended topic list once
 * getHomeRecommendTopicList completes.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.HomeTopicVideoBean;

import java.util.List;

public interface HomeView extends BaseView {
    void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> homeTopicVideoBeanList);
}
