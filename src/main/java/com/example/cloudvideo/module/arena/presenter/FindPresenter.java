/*
 * Presenter shared by the discovery screen and the activity screen. The constructor keeps the view
 * under whichever of the two types it implements, so only the methods for that type can be used.
 * Query methods show a loading dialog, except the banner query, and delegate to a FindModelimpl
 * that calls back into this presenter. The model's success callbacks are then passed on to the
 * stored view.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.module.arena.impl.FindModelimpl;
import com.example.cloudvideo.module.arena.iview.ActivityView;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.model.IFindModel;

import java.util.List;
import java.util.Map;

public class FindPresenter extends BasePresenter implements FindModelimpl.FindRequestcallBackListener {

    private FindView findView;
    private IFindModel findModel;
    private ActivityView activityView;

    public FindPresenter(Context context, BaseView baseView) {
        super(baseView);
        // Only one of findView and activityView is assigned, and the other stays null. A view
        // implementing both is stored only as FindView.
        if(baseView instanceof FindView){
            this.findView = (FindView) baseView;
        }else if(baseView instanceof ActivityView){
            this.activityView = (ActivityView)baseView;
        }

        this.findModel = new FindModelimpl(context,this);
    }

    //查询最新主页地址
    public void getBannerCloumnsInfoByServer(Map<String,String> requestMap){
        // Unlike the other queries, this one shows no loading dialog.
        findModel.getBannerCloumnsInfoByServer(requestMap);
    }

    //查询发现页面信息
    public void getFindByServier(Map<String,String> requestMap){
        // This needs a FindView at construction. With an ActivityView, findView is null and this
        // line throws NullPointerException.
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getFindByServer(requestMap);
    }

    //查询活动页面信息
    public void getActivityByServer(Map<String,String> requestMap){
        // This works only when the presenter was built with an ActivityView, since activityView is
        // null otherwise.
        activityView.showProgressDialog("正在加载，请稍后...");
        findModel.getActivityByServer(requestMap);
    }

    //查询热门话题信息
    public void getHotTopicListByServer(Map<String,String> requestMap){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getHotTopicListByServer(requestMap);
    }

    //查询热门俱乐部信息
    public void getClubListByServer(Map<String,String> requestMap){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getClubListByServer(requestMap);
    }

    //查询所有回放列表
    public void getPlayBackListByServer(Map<String,String> requestMap){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getPlayBackListByServer(requestMap);
    }
    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo result) {
        findView.getBannerCloumSuccess(result);
    }

    @Override
    public void getFindSuccess(FindBean findBean) {
        findView.getFindSuccess(findBean);
    }

    @Override
    public void getActivitySuccess(List<WholeActivityBean.ResultBean> result) {
        // This is reached only for an ActivityView, and it fails if the presenter was built for
        // the discovery screen.
        activityView.getActivitySuccess(result);

    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean hotTopicListBean) {
        findView.getHotTopicListSuccess(hotTopicListBean);
    }

    @Override
    public void getClubListSuccess(ClubListBean clubListBean) {
        findView.getClubListSuccess(clubListBean);
    }

    /**
     * This is the callback overload of the request method of the same name above. It is told apart
     * by its List parameter.
     */
    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {
        findView.getPlayBackListByServer(liveListBeen);
    }


}
