/*
 * Presenter for the activity article screen. Each request first shows a loading dialog on the
 * view, then hands the parameters to a TopicBrainstormModel that was built with this presenter as
 * its callback listener. The model's success callbacks are forwarded to the view unchanged, and
 * failure handling is left to the base presenter and listener types.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.ActivityArticleBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.module.arena.impl.TopicBrainstormModel;
import com.example.cloudvideo.module.arena.iview.BrainstormView;
import com.example.cloudvideo.module.arena.model.ITopicBrainstormModel;

import java.util.List;
import java.util.Map;

public class BrainstormPresenter extends BasePresenter implements TopicBrainstormModel.BrainstormRequestCallBackListener {

    private BrainstormView brainstormView;
    private ITopicBrainstormModel  brainstormModel;
    private Context context;

    public BrainstormPresenter(Context context,BaseView brainstormView) {
        super(brainstormView);
        // The cast throws ClassCastException at construction if the view does not implement
        // BrainstormView.
        this.brainstormView= (BrainstormView) brainstormView;
        // Registers this presenter as the model's listener, so responses flow model to presenter
        // to view.
        this.brainstormModel = new TopicBrainstormModel(context,this);
    }

    //获取活动文章信息
    public void getArticleInfoByServer(Map<String,String> requestMap){
        // The dialog is shown before the request starts, so it is already visible by the time any
        // callback can arrive.
        brainstormView.showProgressDialog("正在加载,请稍后...");
        brainstormModel.getArticleInfoByServer(requestMap);
    }

    //获取活动文章评论列表
    public void getArticleCommentListByServer(Map<String,String> requestMap){
        brainstormView.showProgressDialog("正在加载,请稍后...");
        brainstormModel.getArticleCommentListByServer(requestMap);
    }

    @Override
    public void getArticleInfoSuccess(ActivityArticleBean articleBean) {
        brainstormView.getArticleInfoSuccess(articleBean);
    }

    @Override
    public void getArticleCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        brainstormView.getArticleCommentListSuccess(topicCommentList);
    }
}
