/*
 * Sends a report request and a video-delete request as POSTs with the caller's parameter map, and
 * reports the outcome to one JuBaoShanChuListener given at construction. Neither request reads the
 * response body: success is signalled by juBaoSuccess or shanChuSuccess alone. Failures and
 * completion for both requests arrive on the shared onFailure and onComplete methods, which carry
 * no request identifier.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.my.model.IJuBaoShanChuModle;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

public class JuBaoShanChuModelimpl implements IJuBaoShanChuModle {
    private Context context;
    /**
     * This field is public and is read at callback time, so reassigning it redirects results of
     * requests already sent.
     */
    public JuBaoShanChuListener juBaoShanChuListener;

    public JuBaoShanChuModelimpl(Context context, JuBaoShanChuListener listener){
        this.context=context;
        this.juBaoShanChuListener=listener;
    }

    @Override
    public void juBaoToServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/report/toReport", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply text is ignored, and any response routed to onSuccess counts as a
                // completed report.
                juBaoShanChuListener.juBaoSuccess();
            }

            @Override
            public void onFailure(String msg) {
                juBaoShanChuListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                juBaoShanChuListener.onComplete();
            }
        });
    }

    @Override
    public void deleteVideoToServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/video/delete", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Deletion success is likewise inferred only from onSuccess firing; the body is
                // not checked for a server-side result.
                juBaoShanChuListener.shanChuSuccess();
            }

            @Override
            public void onFailure(String msg) {
                juBaoShanChuListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                juBaoShanChuListener.onComplete();

            }
        });
    }

    public interface JuBaoShanChuListener extends BaseRequestCallBackListener{
        void juBaoSuccess();

        void shanChuSuccess();
    }
}
