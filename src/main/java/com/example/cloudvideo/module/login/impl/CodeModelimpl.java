/*
 * Sends and checks verification codes, by SMS or by email, through four POST requests that each go
 * to their own endpoint with the caller's parameter map. The context given to the constructor is
 * passed with every request, while the listener is passed in on each call and not stored. Each
 * request's success goes to its own listener method with the response text left unparsed. Failure
 * and completion of all four go to the shared onFailure and onComplete, so a listener reused
 * across requests cannot tell from those two which request they belong to.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.login.model.ICodeModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

/**
 * 注册验证码实现层，执行网络请求，获取短信验证码，验证短信验证码的实现接口
 */
public class CodeModelimpl implements ICodeModel {
    /**
     * Set once in the constructor and handed to NetWorkUtil on every request.
     */
    private Context context;

    public CodeModelimpl(Context context) {
        this.context = context;
    }

    @Override
    public void getCodeByServer(Map<String,String> paramMap,final CodeRequestCallBackListener codeRequestCallBackListener) {
        // The response string is passed on as is, leaving any parsing to the listener.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/smsPhoneService/sendSms", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                codeRequestCallBackListener.onGetCodeSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                codeRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void checkCodeToServer(Map<String, String> paramMap, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // Same flow as the send request; only the endpoint and the success method differ.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/smsPhoneService/checkSms", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                codeRequestCallBackListener.onCheckCodeSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                codeRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getEmailCodeByServer(Map<String, String> paramMap, final CodeRequestCallBackListener codeRequestCallBackListener) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/emailSend", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                codeRequestCallBackListener.onGetEmailCodeSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                codeRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void checkEmailCodeToServer(Map<String, String> paramMap, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // Email check mirrors the SMS check: the listener gets the raw response through
        // onCheckEmailCodeSuccess.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/emailCheck", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                codeRequestCallBackListener.onCheckEmailCodeSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                codeRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * One success method per request type; onFailure and onComplete come from
     * BaseRequestCallBackListener and are shared by all four.
     */
    public interface CodeRequestCallBackListener extends BaseRequestCallBackListener {
         void  onGetCodeSuccess(String result);
         void  onCheckCodeSuccess(String result);
         void  onGetEmailCodeSuccess(String result);
         void  onCheckEmailCodeSuccess(String result);
    }
}
