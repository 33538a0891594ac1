/*
 * Presenter for the topic screens: match topics, topic details, reply threads and video
 * like/dislike state. The constructor stores the view in exactly one of four typed fields, and
 * each request or callback goes through the field that matches its screen. Requests show a loading
 * dialog and call TopicModelimpl, which reports back through this presenter's listener methods.
 * Publishing a topic comment serves two screens, and it is routed to the reply view when one is
 * set, otherwise to the detail view.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.TopicVideoStateBean;
import com.example.cloudvideo.module.arena.impl.TopicModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseTopicView;
import com.example.cloudvideo.module.arena.iview.MoreReplyView;
import com.example.cloudvideo.module.arena.iview.NewTopicDetailView;
import com.example.cloudvideo.module.arena.iview.TopicVideoStateView;
import com.example.cloudvideo.module.arena.model.ITopicModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicPresenter extends BasePresenter implements TopicModelimpl.TopicRequestBackListerner {
    /**
     * 注意: 只有与传入View类型对应的字段被赋值,其余为null
     */
    private BaseTopicView iTopicView;
    private ITopicModel iTopicModel;
    private NewTopicDetailView topicDetailView;
    private MoreReplyView moreReplyView;    //更多评论,回复
    private TopicVideoStateView videoStateView;
    /**
     * The checks run in this order, so a view that implements more than one of these interfaces is
     * stored only under the first match. For example, a view implementing both BaseTopicView and
     * MoreReplyView ends up only in iTopicView.
     */
    public TopicPresenter(Context context, BaseView baseView){
        super(baseView);

        if(baseView instanceof BaseTopicView ){
            this.iTopicView = (BaseTopicView) baseView;

        }else if(baseView instanceof NewTopicDetailView){
            this.topicDetailView= (NewTopicDetailView) baseView;

        }else if(baseView instanceof MoreReplyView){    //更多评论,回复
            this.moreReplyView = (MoreReplyView) baseView;

        }else if(baseView instanceof TopicVideoStateView){ //判断视频赞/赔
            this.videoStateView = (TopicVideoStateView) baseView;
        }
        this.iTopicModel = new TopicModelimpl(context, this);
    }


    //查询评论列表
    public void getTopicCommentListByServer(Map<String, String> requestMap){
        // The match methods and their callbacks, including the failure callback, use iTopicView
        // and need a BaseTopicView at construction.
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicCommentListByServer(requestMap);
    }
    //查询更多的回复评论
    public void getMoreCommentReplyByServer(Map<String,String> requestMap){
        moreReplyView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getMoreCommentReplyByServer(requestMap);
    }
    //查询赛事信息
    public void getTopicInfoByServer(Map<String, String> requestMap){
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicInfoByServer(requestMap);
    }
    //提交赛事评论
    public void getTopicPubByServer(Map<String, String> requestMap, String attachUrl, ArrayList<String> thumbnailNameArray, String voiceUrl ){
        iTopicView.showProgressDialog("正在上传，请稍后...");
        iTopicModel.getTopicPubByServer(requestMap, attachUrl, thumbnailNameArray, voiceUrl);
    }
    //获取评论列表成功时调用
    @Override
    public void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicListBean) {
        iTopicView.getTopicCommentListSuccess(topicListBean);
    }
    @Override
    public void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean) {
        iTopicView.getTopicInfoSuccess(toplicInfoBean);
    }
    @Override
    public void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic) {
        iTopicView.getTopicPubSuccess(myTopic);
    }


    //话题界面，查询话题详情
    public void getNewTopicInfoByServer(Map<String,String> requestMap){
        // The topic detail requests and callbacks need a NewTopicDetailView, because
        // topicDetailView is null for any other view type.
        topicDetailView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getNewTopicInfoByServer(requestMap);
    }

    //话题界面，查询评论列表
    public void  getNewTopicCommentListByServer(Map<String,String> requestMap){
        topicDetailView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getNewTopicCommentListByServer(requestMap);
    }
    //判断当前视频是否被赞/被赔
    public void getTopicVideoStateByServer(Map<String,String> requestMap){
        // This needs a TopicVideoStateView at construction, and the matching success callback
        // relies on the same field.
        videoStateView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicVideoStateByServer(requestMap);
    }

    //评论话题，上传文件
    public void getUserNewTopicPubByServer(Map<String, String> requestMap, String attachUrl, ArrayList<File> array, String voiceUrl){
       // The reply screen takes precedence. If moreReplyView is null, the detail view is used, and
       // that too must be non-null or this throws.
       if (moreReplyView != null){
           moreReplyView.showProgressDialog("正在上传,请稍后...");
       }else
            topicDetailView.showProgressDialog("正在上传,请稍后...");
        // Both screens share this model call, so the response is routed by the same null check in
        // getNewTopicPubSuccess.
        iTopicModel.getUserNewTopicPubByServer(requestMap, attachUrl, array, voiceUrl);
    }
    @Override
    public void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean) {
        topicDetailView.getNewTopicInfoSuccess(topicDetailBean);
    }

    @Override
    public void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        topicDetailView.getNewTopicCommentListSuccess(topicCommentList);
    }
    //获取评论列表失败时调用
    @Override
    public void getTopicCommentListFailure(){
        iTopicView.getTopicCommentListFailure();
    }
    //获取视频赞/赔状态成功时调用
    @Override
    public void getTopicVideoStateSuccess(TopicVideoStateBean videoStateBean){
           videoStateView.getTopicVideoStateSuccess(videoStateBean);
    }
    //评论话题成功后,调用
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean topicCommentBean){
       // This mirrors the routing in getUserNewTopicPubByServer, so the result reaches the same
       // view that showed the upload dialog.
       if (moreReplyView!=null){
           moreReplyView.getNewTopicPubSuccess(topicCommentBean);
       }else topicDetailView.getNewTopicPubSuccess(topicCommentBean);
    }
    //显示更多评论,回复
    @Override
    public void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> newTopicCommentVoList){
        // This is reached only when the presenter was built with a MoreReplyView.
        moreReplyView.getMoreReplyListSuccess(newTopicCommentVoList);
    }
}
