/*
 * Model-layer requests for the hot and the new audition video lists of a banner page. Both methods
 * post to the same endpoint, so only the caller's parameters tell the two requests apart, and only
 * the listener callback they fire differs. On success the parsed list is passed on without checks.
 * On failure the generic onFailure is called first, then the hot- or new-specific failure
 * callback. onComplete is forwarded unchanged for both.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 *  描述  banner图详情界面model层接口实现类
 */
public class SignupResultModelimpl implements ISignupResultModel {
private Context context;
    private SignupRequestListener signupRequestListener;

    public SignupResultModelimpl(Context context, SignupRequestListener signupRequestListener) {
        this.context=context;
        this.signupRequestListener=signupRequestListener;
    }

    /**
     * Separate success and failure callbacks let one listener tell which of the two lists a reply
     * belongs to, since both use one endpoint.
     */
    public interface SignupRequestListener extends BaseRequestCallBackListener {
        void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
        void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
        void getHotVideoFailure();
        void getNewVideoFailure();
    }

    @Override
    public void getHotVideoByServer(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerAuditionVideolist", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               // The parsed list, null or empty included, reaches the listener unchecked.
               List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = GsonUtil.jsonToList(result, BannerAuditionVideoInfoBean.VideoInfoBean.class);
               signupRequestListener.getHotVideoSuccess(videoInfoBeanList);
            }
            @Override
            public void onFailure(String msg) {
                // The generic failure is reported first, then the hot-list one, so the listener
                // sees the message before the list-specific signal.
                signupRequestListener.onFailure(msg);
                signupRequestListener.getHotVideoFailure();
            }
            @Override
            public void onComplete() {
                signupRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getNewVideoByServer(Map<String, String> paramsMap) {
        // Same URL as the hot request; paramsMap is the only thing that makes this a new-list
        // request.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerAuditionVideolist", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = GsonUtil.jsonToList(result, BannerAuditionVideoInfoBean.VideoInfoBean.class);
               signupRequestListener.getNewVideoSuccess(videoInfoBeanList);
            }
            @Override
            public void onFailure(String msg) {
                // Same order as the hot request: the generic message first, then the new-list
                // failure.
                signupRequestListener.onFailure(msg);
                signupRequestListener.getNewVideoFailure();
            }
            @Override
            public void onComplete() {
                signupRequestListener.onComplete();
            }
        });
    }
}
