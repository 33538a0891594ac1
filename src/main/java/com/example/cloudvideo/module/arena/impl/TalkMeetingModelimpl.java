/*
 * Issues the requests behind the hall page: a headline list, a competition list, and a log call
 * made when a banner is opened. The first two turn the response string into a typed list and pass
 * it to the listener's own success method. Their failure messages and completion go to the shared
 * onFailure and onComplete. The banner call reports nothing back, and its response is only written
 * to the log.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.TouTiaoListBean;
import com.example.cloudvideo.module.arena.model.ITalkMeetingModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 厅面页的请求类
 */
public class TalkMeetingModelimpl implements ITalkMeetingModel{
    /**
     * Handed to NetWorkUtil with each request.
     */
    private Context mContext;
    /**
     * Set once in the constructor. The headline and competition callbacks report to it, while the
     * banner callback never touches it.
     */
    private TalkMeetingRequestListener requestListener;

    public TalkMeetingModelimpl(Context mContext,TalkMeetingRequestListener requestListener){
        this.mContext = mContext;
        this.requestListener = requestListener;
    }

    /**
     * 获取厅面头条列表
     * @param map
     */
    @Override
    public void getHeaderNewsByServer(Map<String, String> map) {
        // The headline and competition requests share one callback shape and differ only in path,
        // element type and the listener method they call.
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.host.example/twitter/v13/service/pub/headlines/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // Elements are TouTiaoListBean.ResultBean, matching the parameter type of
                // getHeaderNewsSuccess.
                List<TouTiaoListBean.ResultBean> resultBeanList = GsonUtil.jsonToList(json, TouTiaoListBean.ResultBean.class);
                requestListener.getHeaderNewsSuccess(resultBeanList);
            }

            @Override
            public void onFailure(String message) {
                requestListener.onFailure(message);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
    }

    /**
     * 获取厅面赛事列表
     * @param map
     */
    @Override
    public void getCompetitionByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.host.example/twitter/v13/service/pub/comption/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // Elements are ArenaInfoBean nested in ArenaJsonBean, matching the parameter type
                // of getCompetitionSuccess.
                List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeen = GsonUtil.jsonToList(json, ArenaJsonBean.ArenaInfoBean.class);
                requestListener.getCompetitionSuccess(arenaInfoBeen);
            }

            @Override
            public void onFailure(String message) {
                requestListener.onFailure(message);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
    }

    /**
     * 赛事页点击banner广告页的接口
     * @param map
     */
    @Override
    public void getBannerPreviewByServer(Map<String, String> map) {
        // On success the body is only logged, and failure and completion do nothing, so no
        // listener method runs for this request whatever the outcome.
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.host.example/twitter/v13/service/pub/log/banner/preview", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e("BannerPreview" + json);
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //底层服务到界面的回调接口
    public interface TalkMeetingRequestListener extends BaseRequestCallBackListener{

        /**
         * Called with the parsed headline list from getHeaderNewsByServer.
         */
        void getHeaderNewsSuccess(List<TouTiaoListBean.ResultBean> resultBeanList);
        /**
         * Called with the parsed competition list from getCompetitionByServer.
         */
        void getCompetitionSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeen);
    }
}
