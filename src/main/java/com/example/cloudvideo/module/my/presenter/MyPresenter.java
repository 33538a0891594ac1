/*
 * Links the personal-center screens to MyModelimpl. Most request methods first show a progress
 * dialog on the view they target, then pass the parameter map to the model. The model answers
 * through the MyRequestBackListener methods below, and each of those forwards the result to a
 * matching view. The constructor sets only one view field, so each method expects the presenter to
 * have been built with the view kind that method uses.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.impl.MyModelimpl;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.my.iview.LiveBackView;
import com.example.cloudvideo.module.my.iview.MineView;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.iview.MyPlayHistoryView;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.model.IMyModel;

import java.util.List;
import java.util.Map;

public class MyPresenter extends BasePresenter implements MyModelimpl.MyRequestBackListener {
    /**
     * Created once in the constructor; every request goes through it.
     */
    private IMyModel iMyModel;
    /**
     * Set only when the constructor's view is a BaseMyView. That test runs first, so it wins over
     * any other interface the same view implements.
     */
    private BaseMyView iMyView; //个人中心
    /**
     * Set only for a UserInfoView that is neither a BaseMyView nor a CanYuTopicView. Several
     * requests and replies fall back to it when iMyView is null.
     */
    private UserInfoView userInfoView;  //用户信息
    private CanYuTopicView topicView; //参与话题
    private MyLiveListView myLiveListView; //我的直播列表
    private LiveBackView liveBackView;  //直播回放
    private MyPlayHistoryView playHistoryView;
    /**
     * Set only when the view matched none of the six earlier tests. It is the last choice for
     * user-info replies.
     */
    private MineView mineView;

    /**
     * Passes the view to BasePresenter, then stores it in at most one typed field: the first
     * instanceof test that matches. A view that implements none of the seven interfaces leaves
     * every field null. The parameter shadows the iMyView field, so these tests read the argument.
     */
    public MyPresenter(Context context, BaseView iMyView) {
        super(iMyView);
        if (iMyView instanceof BaseMyView) {
            this.iMyView = (BaseMyView) iMyView;
        } else if (iMyView instanceof CanYuTopicView) {
            this.topicView = (CanYuTopicView) iMyView;
        }else if(iMyView instanceof UserInfoView) {
            this.userInfoView = (UserInfoView) iMyView;
        }else if (iMyView instanceof MyLiveListView){
            this.myLiveListView = (MyLiveListView) iMyView;
        }else if(iMyView instanceof LiveBackView) {
            this.liveBackView = (LiveBackView) iMyView;
        }else if(iMyView instanceof MyPlayHistoryView) {
            this.playHistoryView = (MyPlayHistoryView) iMyView;
        }else if(iMyView instanceof MineView) {
            this.mineView = (MineView) iMyView;
        }
        // This presenter becomes the model's listener, which is how replies reach the callback
        // methods below.
        this.iMyModel = new MyModelimpl(context, this);
    }

    /**
     * 我/他 的个人信息
     * @param params
     */
    public void getUserInfoByServer(Map<String, String> params) {
        // Shows no dialog; the reply arrives at onGetUserInfoSuccess.
        iMyModel.getUserInfoByServer(params);
    }

    /**
     * 我/他 的视频列表
     * @param params
     */
    public void getMyVideoListByServer(Map<String, String> params) {
        // The dialog goes to iMyView when present, else to userInfoView, so one of the two must be
        // set. The reply follows the same order.
        if (iMyView != null) {
            iMyView.showProgressDialog("正在加载,请稍后...");
        } else {
            userInfoView.showProgressDialog("正在加载,请稍后...");
        }
        iMyModel.getMyVideolistByServer(params);
    }

    /**
     * 我/他 的专辑列表
     * @param params
     */
    public void getMyAlbumListBySerVer(Map<String, String> params) {
        // Same fallback as the video list; the reply arrives at onGetAlbumListSuccess.
        if (iMyView != null) {
            iMyView.showProgressDialog("正在加载,请稍后...");
        } else {
            userInfoView.showProgressDialog("正在加载,请稍后...");
        }
        iMyModel.getMyAlbumListByServer(params);
    }

    /**
     * 我的/ 他的 动态信息
     * @param params
     */
    public void getDongTaiInfoByServer(Map<String, String> params) {
        // The dialog uses the iMyView/userInfoView fallback, but the reply,
        // onGetDongTaiInfoSuccess, is forwarded only to iMyView.
        if (iMyView != null)
        iMyView.showProgressDialog("正在获取动态信息,请稍后...");
        else
        userInfoView.showProgressDialog("正在获取动态信息,请稍后...");

        iMyModel.getDongTaiInfoByServer(params);
    }

    /**
     *  他 / 我的 粉丝，关注列表
     * @param params
     */
    public void getFenSiOrGuanZhuServer(String url, Map<String, String> params) {
        // Uses iMyView with no null check, so it needs a presenter built with a BaseMyView. The
        // url and params are passed through unchanged.
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getFenSiOrGuanZhuInfoByServer(url, params);
    }

    /**
     *  我的/他的 动态
     * @param params
     */
    public void getMyOrOtherDongTaiServer(String url, Map<String, String> params) {
        // Same BaseMyView requirement; the reply arrives at getMyOrOtherDongTaiSuccess.
        iMyView.showProgressDialog("正在获取动态信息,请稍后...");
        iMyModel.getMyOrOtherDongTaiServer(url, params);
    }

    /**
     * 收藏专辑列表
     * @param params
     */
    public void getShouCangAlbumInfoServer(Map<String, String> params) {
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getShouCangAlbumInfoByServer(params);
    }

    /**
     * 我参与的话题
     * @param params
     */
    public void getMyCanYUTopicByServer(Map<String, String> params){
        // Needs a CanYuTopicView. It is stored only when that view is not also a BaseMyView.
        topicView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyCanYUTopicByServer(params);
    }

    /**
     * 我的直播列表
     * @param sign
     */
    public void getMyLiveListByServer(ArrayMap<String, String> sign) {
        // Needs a MyLiveListView. This request and getMyLiveByServer both use it for dialog and
        // replies.
        myLiveListView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyLiveListByServer(sign);
    }

    /**
     * 创建直播返回流码
     * @param sign
     */
    public void getMyLiveByServer(ArrayMap<String, String> sign){
        // The reply arrives at getCreateStreamSuccess as a CreateLiveBean.ResultBean.
        myLiveListView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyLiveByServer(sign);
    }

    /**
     * 直播回放详情页
     * @param sign
     */
    public void getPlayBackDetailsByServer(ArrayMap<String, String> sign){
        // Shows no dialog. The reply goes only to liveBackView, so a LiveBackView must have been
        // given.
        iMyModel.getPlayBackDetailsByServer(sign);
    }

    /**
     * 删除视频
     * @param sign
     */
    public void deleteVideoToServer(ArrayMap<String, String> sign){
        // The ArrayMap satisfies the model's Map parameter because ArrayMap implements Map.
        // Completion reaches userInfoView.deleteVideoSuccess.
        userInfoView.showProgressDialog("正在删除,请稍后...");
        iMyModel.deleteVideoToServer(sign);
    }

    /**
     * 播放历史记录
     * @param sign
     */
    public void getMyPlayHistoryListByServer(ArrayMap<String, String> sign){
        // Needs a MyPlayHistoryView; this request and the clear request both report to it.
        playHistoryView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyPlayHistoryListByServer(sign);
    }

    /**
     * 清除播放记录
     * @param sign
     */
    public void getClearPlayHistoryByServer(ArrayMap<String, String> sign){
        // The reply, getClearPlayHistorySuccess, carries no data.
        playHistoryView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getClearPlayHistoryByServer(sign);
    }

    /**
     * 获取用户动态列表
     * @param dynamicParams
     */
    public void getUserDynamicByServer(Map<String, String> dynamicParams) {
        // Dialog and reply both use userInfoView directly, without the iMyView fallback of the
        // video and album requests.
        userInfoView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getUserDynamicByServer(dynamicParams);
    }


    /**
     * Tries iMyView, then userInfoView, then mineView, so one view at most receives the info.
     * mineView is reached whenever the first two are null.
     */
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        if (iMyView != null) {
            iMyView.onGetUserInfoSuccess(otherBean);
        } else if(userInfoView != null){
            userInfoView.onGetUserInfoSuccess(otherBean);
        }else {
            mineView.onGetUserInfoSuccess(otherBean);
        }
    }

    /**
     * Same order as the dialog in getMyVideoListByServer: iMyView first, else userInfoView.
     */
    @Override
    public void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
        if (iMyView != null) {
            iMyView.onGetMyVideoListSuccess(userVideoBeanList);
        } else {
            userInfoView.onGetMyVideoListSuccess(userVideoBeanList);
        }

    }

    @Override
    public void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
        if (iMyView != null) {
            iMyView.onGetMyAlbumListSuccess(albumBeanList);
        } else {
            userInfoView.onGetMyAlbumListSuccess(albumBeanList);
        }
    }

    /**
     * Dropped when iMyView is null; there is no fallback here.
     */
    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
        if (iMyView != null)
            iMyView.onGetDongTaiInfoSuccess(listMs);
    }

    /**
     * This and the next two replies go to iMyView without a null check, matching their request
     * methods.
     */
    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        iMyView.getFenSiOrGuanZhuSuccess(listMess);
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
        iMyView.getMyOrOtherDongTaiSuccess(listVideos);
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
        iMyView.getShouCangAlbumInfoSuccess(subscribeAlbumList);
    }

    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        topicView.getMyCanYUTopicSuccess(topicBean);
    }

    /**
     * This and onGetUserInfoFailure reach only iMyView. They are ignored for every other view
     * kind.
     */
    @Override
    public void onCommonPage() {
        if (iMyView != null)
            iMyView.onCommonPage();
    }

    @Override
    public void onGetUserInfoFailure() {
        if (iMyView != null)
            iMyView.onGetUserInfoFailure();
    }

    /**
     * myLiveListView receives both this list and the create-stream reply.
     */
    @Override
    public void getLiveListSuccess(List<MyLiveListBean> liveListBeen) {
        myLiveListView.getLiveListSuccess(liveListBeen);
    }

    @Override
    public void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList) {
        playHistoryView.getPlayHistoryListSuccess(playHistoryList);
    }

    @Override
    public void getClearPlayHistorySuccess() {
        playHistoryView.getClearPlayHistorySuccess();
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {
        myLiveListView.getCreateStreamSuccess(bean);
    }

    /**
     * The only path to liveBackView.
     */
    @Override
    public void getPlayBackDetailsSuccess(LivePlayBackBean bean) {
        liveBackView.getPlayBackDetailsSuccess(bean);
    }

    /**
     * 删除视频
     */
    @Override
    public void deleteVideoSuccess(){
        userInfoView.deleteVideoSuccess();
    }
    /**
     * Reply to getUserDynamicByServer; delivered to userInfoView only.
     */
    @Override
    public void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList) {
        userInfoView.getUserDynamicListSuccess(dynamicList);
    }
}
