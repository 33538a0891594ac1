/*
 * Model-layer requests for the participating videos of a banner detail page. Each method posts the
 * caller's parameters to a fixed endpoint through NetWorkUtil, parses the JSON reply with
 * GsonUtil, and reports to the listener given at construction. The single-video request turns a
 * null parse result into onFailure with a fixed message, while the list request passes its parsed
 * list on without checks. Both forward network failures and onComplete unchanged.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 *  描述  banner图详情界面model层接口实现类
 */
public class ParticpatingVideoModelimpl implements IParticpatingVideoModel {
private Context context;
    private ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter;

    public ParticpatingVideoModelimpl(Context context, ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter) {
        this.context=context;
        this.particpatingVideoRequestBackLisenter=particpatingVideoRequestBackLisenter;
    }

    /**
     * Listener contract: one success callback per request, plus onFailure and onComplete from
     * BaseRequestCallBackListener, which every request here also calls.
     */
    public interface ParticpatingVideoRequestBackLisenter extends BaseRequestCallBackListener {
        void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean videoInfoMap);
        void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoInfoBeanList);
    }

    @Override
    public void getParticpatingVideoInfo(Map<String, String> paramsMap) {
        // paramsMap is posted as given; this class neither adds nor checks keys.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerAuditionVideoInfo", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                BannerAuditionVideoInfoBean.AuditionInfoBean videoInfoMap = GsonUtil.jsonToBean(result, BannerAuditionVideoInfoBean.AuditionInfoBean.class);
                // A null parse result is treated as a failure, so the listener gets onFailure with
                // a fixed message instead of a null bean.
                if(videoInfoMap != null){
                    particpatingVideoRequestBackLisenter.getParticpatingVideoInfoSuccess(videoInfoMap);
                }else{
                    particpatingVideoRequestBackLisenter.onFailure("请求失败");
                }
            }
            @Override
            public void onFailure(String msg) {
                // The network error message is passed through unchanged.
                particpatingVideoRequestBackLisenter.onFailure(msg);
            }
            @Override
            public void onComplete() {
                // Forwarded unchanged; this class adds no work between the network callback and
                // the listener.
                particpatingVideoRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getParticpatingVideoListSuccess(Map<String, String> paramsMap) {
        // Despite its name this method sends a request; results arrive later through
        // getParticpatingVideoListSuccess on the listener.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerSameVideoInfo", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               // Whatever jsonToList returns goes to the listener without a null or empty check,
               // so the listener must handle both.
               List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoListBeanList = GsonUtil.jsonToList(result, BannerAuditionVideoInfoBean.AuditionInfoBean.class);
               particpatingVideoRequestBackLisenter.getParticpatingVideoListSuccess(videoListBeanList);
            }
            @Override
            public void onFailure(String msg) {
                particpatingVideoRequestBackLisenter.onFailure(msg);
            }
            @Override
            public void onComplete() {
                particpatingVideoRequestBackLisenter.onComplete();
            }
        });
    }
}
