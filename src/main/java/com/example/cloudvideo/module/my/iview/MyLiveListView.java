package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.MyLiveListBean;

import java.util.List;

/**
 * 我的直播列表, and the stream created for a new live.
 */
public interface MyLiveListView extends BaseView {

    void getLiveListSuccess(List<MyLiveListBean> liveListBeen);

    void getCreateStreamSuccess(CreateLiveBean.ResultBean bean);
}
