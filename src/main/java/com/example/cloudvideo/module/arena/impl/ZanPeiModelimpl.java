/*
 * Sends like and dislike requests, and their cancellations, to the server, and reports the outcome
 * to one listener passed in at construction. Each method posts the caller's request map to a fixed
 * endpoint. Each of the four callbacks forwards failure and completion to that listener, and
 * success goes to a separate listener method. The like cancellation reads the response code before
 * it reports success. The two dislike calls also re-enable the dislike text view of an optional
 * list row holder.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;

import java.util.Map;

public class ZanPeiModelimpl implements IZanPeiModel {

    private Context context;

    /**
     * Callbacks for the four operations, on top of the base listener's onFailure and onComplete.
     * The like and dislike calls pass the raw response body, while the two cancel calls pass
     * nothing.
     */
    public interface ZanPeiRequestListener extends BaseRequestCallBackListener{
        void zanToSuccess(String result);
        void peiToSuccess(String result);
        void cancelZanSuccess();
        void cancelPeiSuccess();
    }

    /**
     * Receives every callback from every request, so it must not be null when a response arrives.
     */
    private ZanPeiRequestListener zanPeiRequestListener;

    public ZanPeiModelimpl(Context context, ZanPeiRequestListener zanPeiRequestListener) {
        this.context = context;
        this.zanPeiRequestListener = zanPeiRequestListener;
    }

    @Override
    public void zanToServer(Map<String, String> requestMap) {
        // The raw response string goes to the listener unparsed, so the caller must check the
        // server's result code itself.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.videoapp.example/twitter/v13/service/user/praiseService/toPraise", requestMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                zanPeiRequestListener.zanToSuccess(result);
            }

            @Override
            public void onFailure(String info) {
                zanPeiRequestListener.onFailure(info);
            }

            @Override
            public void onComplete() {
                zanPeiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void cancelZanToServer(Map<String, String> requestMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.videoapp.example/twitter/v13/service/user/praiseService/cancelPraise", requestMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only a success code is reported as success; the response body is not passed on.
                JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                    zanPeiRequestListener.cancelZanSuccess();
                } else {
                    // This runs when the body cannot be parsed into a JsonBean or its code is
                    // anything other than "0". The server's message is used if it is present, or
                    // else the fixed Chinese "request failed" text. For example, code "1" with an
                    // empty msg gives the fixed text.
                    zanPeiRequestListener.onFailure(jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg()) ? jsonBean.getMsg() : "请求失败");
                }
            }

            @Override
            public void onFailure(String info) {
                zanPeiRequestListener.onFailure(info);
            }

            @Override
            public void onComplete() {
                zanPeiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void peiToServer(Map<String, String> requestMap, final ZhanKuangAdapter.ViewHodel viewHodel, int positon) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.videoapp.example/twitter/v13/service/user/video/hates", requestMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The text view is enabled again on both success and failure but not in
                // onComplete, and a null holder skips this step.
                if (viewHodel!=null) viewHodel.peiTextView.setEnabled(true);
                zanPeiRequestListener.peiToSuccess(result);
            }

            @Override
            public void onFailure(String info) {
                if (viewHodel!=null) viewHodel.peiTextView.setEnabled(true);
                zanPeiRequestListener.onFailure(info);
            }

            @Override
            public void onComplete() {
                zanPeiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void cancelPeiToServer(Map<String, String> requestMap, final ZhanKuangAdapter.ViewHodel viewHodel, int position) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.videoapp.example/twitter/v13/service/user/video/cancle/hates", requestMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (viewHodel!=null) viewHodel.peiTextView.setEnabled(true);
                // Success is reported for any delivered response, without parsing the body.
                zanPeiRequestListener.cancelPeiSuccess();
            }

            @Override
            public void onFailure(String info) {
                if (viewHodel!=null) viewHodel.peiTextView.setEnabled(true);
                zanPeiRequestListener.onFailure(info);
            }

            @Override
            public void onComplete() {
                zanPeiRequestListener.onComplete();
            }
        });

    }
}
