/*
 * Loads an article's details and its comment list by POST, each with its own anonymous callback.
 * Each callback logs the raw response, converts it to a bean or a list, and passes the result to
 * the listener's matching success method. Failure messages and completion from both requests go to
 * the same onFailure and onComplete, so these calls carry no hint of which request they belong to.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ActivityArticleBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.module.arena.model.ITopicBrainstormModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 文章详情
 */
public class TopicBrainstormModel implements ITopicBrainstormModel {
    /**
     * Passed to NetWorkUtil with each request.
     */
    private Context context;
    /**
     * Receives results from both requests, so its success methods must match the parsed types used
     * below.
     */
    private BrainstormRequestCallBackListener callBackListener;

    public TopicBrainstormModel(Context context,BrainstormRequestCallBackListener callBackListener) {
        this.context = context;
        this.callBackListener = callBackListener;
    }

    /**
	 * 获取文章详情评论列表
	 */
    @Override
    public void getArticleCommentListByServer(Map<String, String> map) {
        // Uses the same path as the new comment list request in TopicModelimpl and parses it into
        // the same TopicCommentBean list.
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.host.example/twitter/v13/service/user/newTopicCommentList", map,
                new BaseRequestCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        // Logs the whole raw response at error level before parsing, so the log
                        // still holds the body if conversion fails.
                        LogUtils.e("result--"+json);
                        // The response is read as a list, and each element is a full
                        // TopicCommentBean.
                        List<TopicCommentBean> commentBeanList = GsonUtil
                                .jsonToList(json, TopicCommentBean.class);
                        callBackListener.getArticleCommentListSuccess(commentBeanList);
                    }

                    @Override
                    public void onFailure(String message) {
                        callBackListener.onFailure(message);
                    }

                    @Override
                    public void onComplete() {
                        callBackListener.onComplete();
                    }
                });
    }

    /*
	 * 获取文章详情
	 */
    @Override
    public void getArticleInfoByServer(Map<String, String> map){
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.host.example/twitter/v13/service/pub/article/info", map,
                new BaseRequestCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e("result--"+json);
                        // The detail response is read as a single ActivityArticleBean, not a list.
                        ActivityArticleBean articleBean = GsonUtil
                                .jsonToBean(json, ActivityArticleBean.class);
                        callBackListener.getArticleInfoSuccess(articleBean);
                    }

                    @Override
                    public void onFailure(String message) {
                        callBackListener.onFailure(message);
                    }

                    @Override
                    public void onComplete() {
                        callBackListener.onComplete();
                    }
                });
    }

	//底层服务到界面的回调接口
	public interface BrainstormRequestCallBackListener extends BaseRequestCallBackListener {
		/**
		 * Receives the comment list from getArticleCommentListByServer.
		 */
		void getArticleCommentListSuccess(List<TopicCommentBean> commentBeanList);
		/**
		 * Receives the single article bean from getArticleInfoByServer.
		 */
		void getArticleInfoSuccess(ActivityArticleBean articleBean);
	}
}
