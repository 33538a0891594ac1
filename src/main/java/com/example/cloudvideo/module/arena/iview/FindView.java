package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;

import java.util.List;

/**
 * Implemented by the discover/find pages, the club list and the topic list: each screen handles the
 * results of the requests it makes through FindPresenter.
 */
public interface FindView extends BaseView {
    //banner与栏目
    void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo);

    //发现页面
    void getFindSuccess(FindBean findBean);

    //热门话题列表
    void getHotTopicListSuccess(HotTopicListBean hotTopicListBean);

    //俱乐部列表
    void getClubListSuccess(ClubListBean clubListBean);

    //回放列表(成功回调)
    void getPlayBackListByServer(List<MyLiveListBean> liveListBeen);
}
