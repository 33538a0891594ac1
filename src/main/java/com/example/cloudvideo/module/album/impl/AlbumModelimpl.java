/*
 * Sends album-related POST requests through NetWorkUtil and turns each server reply into a call on
 * the one AlbumRequestCallBackListener given to the constructor. Each public method posts the
 * caller's params map to a fixed endpoint with an anonymous BaseRequestCallBack. On success the
 * reply string is parsed by GsonUtil into a bean and passed to a method-specific success callback,
 * or ignored for collect and cancel. Failure messages and completion are forwarded unchanged.
 * Context and listener are shared by all requests, so replies from every request land in the same
 * listener.
 */
package com.example.cloudvideo.module.album.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.module.album.model.IAlbumModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

/**
 * ClassName : 专辑模块实现类
 */

public class AlbumModelimpl implements IAlbumModel {

    /**
     * One success method per request type; onFailure and onComplete come from
     * BaseRequestCallBackListener and are shared by all six requests, so an implementer cannot
     * tell from those two calls alone which request they belong to.
     */
    public interface AlbumRequestCallBackListener extends BaseRequestCallBackListener {

        void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean);
        void onCollectAlbumSuccess();
        void onCancelCollectAlbumSuccess();
        void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
        /**
         * Receives the nested AlbumLabelDetailBean type, not the outer AlbumClassifyDetailBean,
         * because that is the class the reply is parsed into.
         */
        void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean album);
        void getAlbumLabelVideoListSuccess(AlbumVideoListBean videoListBean);
    }

    /**
     * Passed to NetWorkUtil on every request; held for the object's lifetime.
     */
    private Context context;
    /**
     * Single receiver for all results; set only in the constructor, so it must not be null when
     * any request method is called.
     */
    private AlbumRequestCallBackListener albumRequestCallBackListener;

    public AlbumModelimpl(Context context , AlbumRequestCallBackListener albumRequestCallBackListener){
        this.context = context;
        this.albumRequestCallBackListener = albumRequestCallBackListener;
    }

    //获取专辑视频列表
    @Override
    public void getAlbumVideoListByServer(Map<String, String> params) {
        // The params map is sent as the POST form as given; this class adds no keys and does no
        // validation.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/album/videoList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                AlbumDetailListBean albumDetailListBean = GsonUtil.jsonToBean(result, AlbumDetailListBean.class);
                // A reply that GsonUtil cannot turn into a bean is reported as a failure, so the
                // success callback here never sees null.
                if (null != albumDetailListBean){
                    albumRequestCallBackListener.onGetAlbumVideoListSuccess(albumDetailListBean);
                }else {
                    // The message means "request failed" and goes to the same onFailure used for
                    // network errors.
                    albumRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }
    //收藏专辑
    @Override
    public void collectAlbumByServer(Map<String, String> params) {

        // Collect and cancel share the listener's onFailure and onComplete, so a caller issuing
        // both at once cannot tell their failures apart.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/collectAlbum", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply body is not read; any response that reaches onSuccess counts as a
                // successful collect.
                albumRequestCallBackListener.onCollectAlbumSuccess();
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }
    //取消收藏专辑
    @Override
    public void cancelCollectAlbumByServer(Map<String, String> params) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/cancelCollectAlbum", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // As with collect, the body is ignored and any onSuccess counts as a successful
                // cancel.
                albumRequestCallBackListener.onCancelCollectAlbumSuccess();
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * 获取专辑Banner
     * @param params
     */
    @Override
    public void getAlbumBannerListByServer(Map<String, String> params) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/album/rankingList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Same parse and null check as the album video list, but for the banner bean.
                AlbumBannerListBean albumBannerListBean = GsonUtil.jsonToBean(result, AlbumBannerListBean.class);
                if (null != albumBannerListBean){
                    albumRequestCallBackListener.onGetAlbumBannerListSuccess(albumBannerListBean);
                }else {
                    albumRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     *获取专辑分类列表数据
     * @param params
     */
    @Override
    public void getAlbumClassifyDetailByServer(Map<String, String> params) {


        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/albumLabel/getAlbumListByLabel", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Whatever jsonToBean returns, null included, is forwarded with no check, so the
                // listener must handle a null bean here.
                AlbumClassifyDetailBean.AlbumLabelDetailBean album = GsonUtil.jsonToBean(result, AlbumClassifyDetailBean.AlbumLabelDetailBean.class);
                albumRequestCallBackListener.getAlbumClassifyDetailSuccess(album);
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);

            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * 根据分类标签ID 获取视频列表
     * @param params
     */
    @Override
    public void getAlbumLabelVideoListByServer(Map<String, String> params) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/albumLabel/video/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               // Logs the raw reply string at error level before parsing.
               LogUtils.e("result--"+result);
                AlbumVideoListBean albumVideoListBean = GsonUtil.jsonToBean(result, AlbumVideoListBean.class);
                // As with the classify detail, the parse result is passed on without a null check,
                // so a reply that does not parse reaches the listener as null.
                albumRequestCallBackListener.getAlbumLabelVideoListSuccess(albumVideoListBean);
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                // Completion goes to the shared onComplete, the same as for the other five
                // requests.
                albumRequestCallBackListener.onComplete();
            }
        });
    }



}
