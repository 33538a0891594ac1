/*
 * Connects a view to the topic video model. The constructor builds a TopicVideoListModelimpl with
 * this presenter as its listener. A request first shows a progress dialog and then hands the
 * parameters to the model. A successful list is passed straight on to the view. The listener's
 * failure and completion methods are not handled in this class.
 */
package com.example.cloudvideo.module.topicvideo.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.topicvideo.impl.TopicVideoListModel;
import com.example.cloudvideo.module.topicvideo.impl.TopicVideoListModelimpl;
import com.example.cloudvideo.module.topicvideo.view.ITopicVideoListView;

import java.util.List;
import java.util.Map;

public class TopicVideoListPresenter extends BasePresenter implements  TopicVideoListModelimpl.TopicVideoListRequestCallBackLisenter {
      private ITopicVideoListView iTopicVideoListView;
      private TopicVideoListModel topicVideoListModel;

    public TopicVideoListPresenter(Context context, BaseView view) {
        super(view);
        // Only a view that implements ITopicVideoListView is stored. Both methods below call it,
        // so callers must pass such a view.
        if (view instanceof ITopicVideoListView){
            this.iTopicVideoListView = (ITopicVideoListView) view;
        }
        topicVideoListModel = new TopicVideoListModelimpl(context,this);
    }
    public  void getTopicVideoListByServer(Map<String,String>stringMap){
        iTopicVideoListView.showProgressDialog("正在获取视频列表,请稍后...");
        topicVideoListModel.getTopicVideoListByServer(stringMap);
    }

    @Override
    public void getTopicVideoListSuccess(List<TopicDetailBean.HotTopicItemsBean> hotTopicItemsBeanList) {
        iTopicVideoListView.getTopicVideoListSuccess(hotTopicItemsBeanList);
    }
}
