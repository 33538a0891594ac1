/*
 * Model for the find screen. There are six requests, and each posts the caller's params to its own
 * endpoint through the NetWorkUtil singleton. Each one parses the reply with GsonUtil into a bean
 * or a list and passes it to the matching callback on one FindRequestcallBackListener. Network
 * failures go to onFailure, and onComplete is always passed on. Parse errors are handled three
 * ways: getFindByServer reports Contants.EX_DATA_ERR, getActivityByServer only prints the stack
 * trace, and the rest have no catch.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.arena.model.IFindModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class FindModelimpl implements IFindModel {
    private Context context;
    private FindRequestcallBackListener findRequestBackListener;

    public FindModelimpl(Context context, FindRequestcallBackListener findRequestBackListener) {
        this.context = context;
        this.findRequestBackListener = findRequestBackListener;
    }

    @Override
    public void getBannerCloumnsInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/home/getBannerColumns", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo = GsonUtil.jsonToBean(result, BannerCloumnsBean.BannerCloumnsInfo.class);
                // Passed on without a null check, so the listener must handle a null bean.
                findRequestBackListener.getBannerCloumSuccess(bannerCloumnsInfo);
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getFindByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/home/findnew", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Most handlers in this class log the raw reply at error level before parsing.
                LogUtils.e("result--" + result);
                try {
                    // Any exception while parsing or in the listener's getFindSuccess is caught.
                    // It is then reported as Contants.EX_DATA_ERR through onFailure.
                    FindBean findBean = GsonUtil.jsonToBean(result, FindBean.class);
                    findRequestBackListener.getFindSuccess(findBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    findRequestBackListener.onFailure(Contants.EX_DATA_ERR);
                }
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 活动接口
     *
     * @param params
     */
    @Override
    public void getActivityByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/activity", params, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                try {

                    List<WholeActivityBean.ResultBean> resultBeanList = GsonUtil.jsonToList
                            (result, WholeActivityBean.ResultBean.class);
                    // Only this call is guarded by the catch below.
                    findRequestBackListener.getActivitySuccess(resultBeanList);
                } catch (Exception e) {
                    // A parse error is printed only. From this handler the listener gets neither
                    // getActivitySuccess nor onFailure.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);

            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();

            }
        });


    }


    /**
     * 热点话题接口
     *
     * @param params
     */
    @Override
    public void getHotTopicListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/topic/list", params, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // There is no try here, so a parse exception goes up to NetWorkUtil's caller of
                // onSuccess.
                HotTopicListBean hotTopicListBean = GsonUtil.jsonToBean(result, HotTopicListBean.class);
                findRequestBackListener.getHotTopicListSuccess(hotTopicListBean);

            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);

            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();

            }
        });

    }

    /**
     * 俱乐部接口
     *
     * @param params
     */
    @Override
    public void getClubListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/club/list", params, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // As in getHotTopicListByServer, a parse exception is not caught here.
                ClubListBean clubListBean = GsonUtil.jsonToBean(result, ClubListBean.class);
                findRequestBackListener.getClubListSuccess(clubListBean);

            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);

            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();

            }
        });

    }

    /**
     * 回放列表接口
     *
     * @param params
     */
    @Override
    public void getPlayBackListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/live/playbackList", params, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Each element is parsed as a MyLiveListBean, and the list goes to the listener
                // method named getPlayBackListByServer, which acts as its success hook.
                List<MyLiveListBean> liveListBeen = GsonUtil.jsonToList(result, MyLiveListBean.class);
                findRequestBackListener.getPlayBackListByServer(liveListBeen);

            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();

            }
        });

    }


    /**
     * One success callback per request, with failures and completion coming from
     * BaseRequestCallBackListener.
     */
    public interface FindRequestcallBackListener extends BaseRequestCallBackListener {

        void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo);

        void getFindSuccess(FindBean findBean);

        void getActivitySuccess(List<WholeActivityBean.ResultBean> resultBeanList);

        void getHotTopicListSuccess(HotTopicListBean hotTopicListBean);

        void getClubListSuccess(ClubListBean clubListBean);

        void getPlayBackListByServer(List<MyLiveListBean> liveListBeen);


    }

}
