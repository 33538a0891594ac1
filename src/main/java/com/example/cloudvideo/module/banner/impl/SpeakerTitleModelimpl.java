/*
 * Model-layer requests for a banner detail page: its title info, its comment list, and posting a
 * new comment. Each method posts the caller's parameters, parses the reply with GsonUtil, and
 * reports to the listener given at construction. The title and comment-list requests send both
 * onFailure and a request-specific failure callback on an empty parse or a network error. Adding a
 * comment sends only onFailure. All three forward onComplete.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 *  描述  banner图详情界面Model层接口实现类
 */
public class SpeakerTitleModelimpl implements SpeakerTitleModel {
private Context context;
    private SpeakRequestBackLisenter speakRequestBackLisenter;

    public SpeakerTitleModelimpl(Context context, SpeakRequestBackLisenter speakRequestBackLisenter) {
        this.context=context;
        this.speakRequestBackLisenter=speakRequestBackLisenter;
    }

    /**
     * Beyond onFailure and onComplete inherited from BaseRequestCallBackListener, there is one
     * success callback per request, plus failure callbacks for the title and comment-list requests
     * only.
     */
    public interface SpeakRequestBackLisenter extends BaseRequestCallBackListener {
        void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean bannerInfoBean);
        void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);
        void getBannerTitleInfoFailure();
        void getPingLunListFailure();
        void addPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);
    }

    @Override
    public void getBannerTitleInfoByServer(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerDetailInfo", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as a list even though one banner is wanted: a two-item array
                // gives a size-2 list and only list.get(0) is delivered.
                List<SpeakerAuditionBean.BannerInfoBean> list = GsonUtil.jsonToList(result, SpeakerAuditionBean.BannerInfoBean.class);
                // The null check comes first so size() is never called on null; a null or empty
                // list takes the failure path.
                if (list != null && list.size()>0) {
                    speakRequestBackLisenter.getBannerTitleInfoSuccess(list.get(0));
                } else {
                    // Fails the same way as a network error below, generic message then
                    // title-specific callback, so the listener handles both alike.
                    speakRequestBackLisenter.onFailure("请求失败");
                    speakRequestBackLisenter.getBannerTitleInfoFailure();
                }
            }
            @Override
            public void onFailure(String msg) {
                speakRequestBackLisenter.onFailure(msg);
                speakRequestBackLisenter.getBannerTitleInfoFailure();
            }
            @Override
            public void onComplete() {
                speakRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getPunLunListByServer(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/bannerCommentList", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                PingLunListBean.PingLunListResultBean commentInfo = GsonUtil.jsonToBean(result, PingLunListBean.PingLunListResultBean.class);
                // A null parse result becomes a failure instead of a null bean reaching the
                // listener.
                if(commentInfo != null){
                    speakRequestBackLisenter.getPunLunListByServerSuccess(commentInfo);
                }else{
                    // Mirrors the network-failure path of this request: the generic message, then
                    // the comment-list failure.
                    speakRequestBackLisenter.onFailure("请求失败");
                    speakRequestBackLisenter.getPingLunListFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                speakRequestBackLisenter.onFailure(msg);
                speakRequestBackLisenter.getPingLunListFailure();
            }

            @Override
            public void onComplete() {
                speakRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void addPingLunToServer(Map<String, String> paramsMap) {
        // Posts to a user path rather than the pub paths above; every value the server needs must
        // already be in paramsMap.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/addBannerComment", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                SquareMoreInfoBean.CommentInfo commentInfo = GsonUtil.jsonToBean(result, SquareMoreInfoBean.CommentInfo.class);
                if(commentInfo != null){
                    speakRequestBackLisenter.addPingLunSuccess(commentInfo);
                }else{
                    // No comment-specific failure callback exists, so the caller learns of a
                    // failed post only through onFailure.
                    speakRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                // The network error message goes through unchanged, again without a specific
                // failure callback.
                speakRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                // Forwarded unchanged, as in the other two requests.
                speakRequestBackLisenter.onComplete();
            }
        });
    }
}
