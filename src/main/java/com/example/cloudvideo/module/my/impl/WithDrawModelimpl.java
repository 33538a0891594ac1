/*
 * Drives the withdrawal and payment-password flows of a user account. It fetches withdrawal info
 * and the balance, binds a third-party account, looks up the bound mobile, and sets, changes or
 * real-name-verifies the payment password. Each of the seven methods posts the caller's params
 * through NetWorkUtil's shared instance and routes the reply to one RetrieveRequestListener
 * supplied at construction. Only the withdrawal-info and balance calls parse the body, and they
 * turn a null parse into a failure. The mobile lookup passes the raw string on, and the remaining
 * calls report success without reading the reply.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.my.model.IWithDrawModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

public class WithDrawModelimpl implements IWithDrawModel {
    private Context mContext;
    /**
     * Target for every callback of all seven requests; it is used without a null check, so it must
     * not be null.
     */
    private RetrieveRequestListener retrieveRequestListener;

    public WithDrawModelimpl(Context context, RetrieveRequestListener requestListener) {
        mContext=context;
        retrieveRequestListener=requestListener;
    }
    //获取提现信息
    @Override
    public void getWithdrawCashByServer(Map<String, String> params) {
        String pwithdrawCashUrl= "https://api.videoservice.example/twitter/v13/service/user/account/withdrawCash";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pwithdrawCashUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is mapped onto the nested WithDrawBean type, not WithDrawCashBean
                // itself, so parsing expects the inner object's fields at the top level of the
                // reply.
                WithDrawCashBean.WithDrawBean withDrawBean=GsonUtil.jsonToBean(result,WithDrawCashBean.WithDrawBean.class);
                // A null parse is converted into onFailure with a fixed message, so
                // getWithdrawCashSuccess never receives null.
                if (withDrawBean!=null){
                    retrieveRequestListener.getWithdrawCashSuccess(withDrawBean);
                }else {
                    retrieveRequestListener.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });

    }

    //绑定微信
    @Override
    public void bangDingWXToServer(Map<String, String> params, String openId) {
        String pbindWXUrl= "http://api.videoservice.example/twitter/v13/service/user/vip/bindThirdpartyAccount";
        // openId is not added to params by this method. It is captured by the callback and handed
        // back unchanged on success, so the caller gets back the id it bound without parsing the
        // reply.
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pbindWXUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                retrieveRequestListener.bangDingWXSuccess(openId);
            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    //设置提现密码
    @Override
    public void setPayPwdByServer(Map<String, String> params) {
        String psetPayPwdUrl= "https://api.videoservice.example/twitter/v13/service/user/account/setPayPwd";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, psetPayPwdUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                // Success is signalled by the request completing alone. The body is not read here,
                // nor in the real-name and update password calls below.
                retrieveRequestListener.setPayPwdSuccess();
            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    //实名认证并设置提现密码
    @Override
    public void getRealNamePayPwdByServer(Map<String, String> params) {
        String psetRealNamePayPwdUrl= "https://api.videoservice.example/twitter/v13/service/user/account/realNamePayPwd";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, psetRealNamePayPwdUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                retrieveRequestListener.getRealNamePayPwdSuccess();
            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    //修改提现密码
    @Override
    public void updatePayPwdByServer(Map<String, String> params) {
        String pupdatePayPwdUrl= "https://api.videoservice.example/twitter/v13/service/user/account/updatePayPwd";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pupdatePayPwdUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {


                retrieveRequestListener.updatePayPwdSuccess();
            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getBangDingMobileByServer(Map<String, String> params) {
        String pgetBangDingMobileUrl= "http://api.videoservice.example/twitter/v13/service//user/vip/getMobile";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetBangDingMobileUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response string is passed on unparsed, so the listener has to interpret
                // the body itself.
                retrieveRequestListener.getBangDingMobileSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    //获取帐号信息
    @Override
    public void getAccountBalanceByServer(Map<String, String> params) {
        String pgetAccountBalanceUrl= "http://api.videoservice.example/twitter/v13/service/user/account/balance";
        NetWorkUtil.getInitialize().sendPostRequest(mContext, pgetAccountBalanceUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed into the nested BalanceBean type. As with withdrawal info, a
                // null result becomes onFailure, so the success callback only ever gets a non-null
                // bean.
                AccountBalanceBean.BalanceBean bean=GsonUtil.jsonToBean(result,AccountBalanceBean.BalanceBean.class);
                if (bean!=null){
                    retrieveRequestListener.getAccountBalanceSuccess(bean);
                }else {
                    retrieveRequestListener.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(String msg) {
                retrieveRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                retrieveRequestListener.onComplete();
            }
        });
    }

    /**
     * One success method for each of the seven requests; failure and completion are not declared
     * here and come from BaseRequestCallBackListener.
     */
    public interface RetrieveRequestListener extends BaseRequestCallBackListener {
        void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean withDrawBean);

        void bangDingWXSuccess(String openId);


        void getRealNamePayPwdSuccess();

        void updatePayPwdSuccess();

        void getBangDingMobileSuccess(String result);

        void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean balanceBean);

        void setPayPwdSuccess();

    }
}
