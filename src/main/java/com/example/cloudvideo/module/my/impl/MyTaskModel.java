/*
 * Fetches a user's topic tasks, task records, topic videos, material data and clips from the
 * server, and deletes clips, reporting each outcome to one listener given at construction. Each
 * public method posts the caller's params map through NetWorkUtil's shared instance, and its
 * anonymous BaseRequestCallBack logs the raw reply and calls the matching success method on the
 * listener. Some replies are first parsed with GsonUtil into a bean or list, while others are only
 * logged. Failure and completion from every request go to the listener's shared onFailure and
 * onComplete. The only state is the context and listener set in the constructor.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.MaterialStatisticsBean;
import com.example.cloudvideo.bean.MyClipBean;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.module.my.model.IMyTaskModle;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Each method fires one independent request, so several can be in flight at once, and all of their
 * callbacks reach the same listener.
 */
public class MyTaskModel implements IMyTaskModle {
   private Context mContext;
    /**
     * Receives every success, failure and completion callback of all seven requests; it is
     * dereferenced without a null check, so it must be non-null.
     */
    private MyTaskRequestCallBackListener myTaskRequestCallBackListener;

    public MyTaskModel(Context context, MyTaskRequestCallBackListener requestCallBackListener) {
        mContext=context;
        myTaskRequestCallBackListener=requestCallBackListener;
    }

    @Override
    public void getMyTopicTaskByServer(Map<String, String> params) {
        String pgetMyTopicTaskUrl= "https://api.videoservice.example/twitter/v13/service/user/topic/task";
        // params is sent as given; this class adds no keys, so any identifiers or paging values
        // the request needs must already be in the map.
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyTopicTaskUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // The whole reply is mapped onto MyTaskBean, and whatever GsonUtil returns is
                // handed straight to the listener with no null check.
                MyTaskBean myTaskBean= GsonUtil.jsonToBean(result,MyTaskBean.class);
                myTaskRequestCallBackListener.getMyTopicTaskSuccess(myTaskBean);

            }

            @Override
            public void onFailure(String msg) {
                // Shared failure path: only the message reaches onFailure, with nothing marking
                // which of the requests it came from.
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyTaskDetailListByServer(Map<String, String> params) {
        String pgetMyTaskDetailListUrl= "https://api.videoservice.example/twitter/v13/service/user/topic/record/list";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyTaskDetailListUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // Same flow as the topic task call, but the reply is mapped onto MyTaskDetailBean.
                MyTaskDetailBean taskDetailBean= GsonUtil.jsonToBean(result,MyTaskDetailBean.class);
                myTaskRequestCallBackListener.getMyTaskDetailListSuccess(taskDetailBean);
            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });

    }

    @Override
    public void getMyTopicVideoListByServer(Map<String, String> params) {
        String pgetMyTopicVideoListUrl= "https://api.videoservice.example/twitter/v13/service/pub/topic/video/list";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyTopicVideoListUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // A null or blank reply is not parsed. For example, a body of "  " trims to empty,
                // so the listener receives null instead of a list and must treat null as the empty
                // case.
                if (result!=null&&!TextUtils.isEmpty(result.trim())){
                    List<MyTaskTopicVideoBean> taskBean= GsonUtil.jsonToList(result,MyTaskTopicVideoBean.class);
                    myTaskRequestCallBackListener.getMyTopicVideoListSuccess(taskBean);
                }else {
                    myTaskRequestCallBackListener.getMyTopicVideoListSuccess(null);
                }

            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyTaskMaterialDetailByServer(Map<String, String> params) {
        String pgetMyTaskMaterialDetail= "https://api.videoservice.example/twitter/v13/service/user/topic/record/material";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyTaskMaterialDetail, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged, not parsed, and getMyTaskMaterialDetailSuccess takes
                // no arguments, so the caller learns only that the request succeeded.
                LogUtils.e("result--"+result);

                myTaskRequestCallBackListener.getMyTaskMaterialDetailSuccess();

            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyClipListByServer(Map<String, String> params) {
        String pgetMyClipListUrl= "https://api.videoservice.example/twitter/v13/service/user/me/video/patch/list";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyClipListUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // Unlike the topic video call, there is no blank check here, so any body goes
                // straight to jsonToList and its result is passed on as is.
                List<MyClipBean> clipBeanList= GsonUtil.jsonToList(result,MyClipBean.class);
                myTaskRequestCallBackListener.getMyClipListSuccess(clipBeanList);
            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyClipDeleteByServer(Map<String, String> params) {
        String pgetMyClipDeleteUrl= "https://api.videoservice.example/twitter/v13/service/user/me/video/patch/del";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyClipDeleteUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // Delete success carries no data and the body is only logged, so updating any
                // local clip list is left to the listener.
                myTaskRequestCallBackListener.getMyClipDeleteSuccess();
            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyTaskMaterialStatisticsByServer(Map<String, String> params) {
        // Posts to the same endpoint as getMyTaskMaterialDetailByServer. This path parses the
        // reply into MaterialStatisticsBean and reports it through its own callback, so the two
        // methods differ only in what they do with the response.
        String pgetMyTaskMaterialDetail= "https://api.videoservice.example/twitter/v13/service/user/topic/record/material";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetMyTaskMaterialDetail, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                MaterialStatisticsBean statisticsBean=GsonUtil.jsonToBean(result,MaterialStatisticsBean.class);
                myTaskRequestCallBackListener.getMyTaskMaterialStatisticsSuccess(statisticsBean);

            }

            @Override
            public void onFailure(String msg) {
                myTaskRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myTaskRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * One success method per request, while onFailure and onComplete come from
     * BaseRequestCallBackListener and are shared by all of them.
     */
    public interface MyTaskRequestCallBackListener extends BaseRequestCallBackListener {
        void getMyTopicTaskSuccess(MyTaskBean myTaskBean);
        void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean);
        void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean);
        void getMyTaskMaterialStatisticsSuccess(MaterialStatisticsBean statisticsBean);

        void getMyTaskMaterialDetailSuccess();

        void getMyClipListSuccess(List<MyClipBean> clipBeanList);
        void getMyClipDeleteSuccess();
    }
}
