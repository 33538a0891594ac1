/*
 * Wraps six POST requests for the wallet, identity-authentication and trade-record features,
 * sending the caller's parameter map and reporting to one PocketRequestListener fixed at
 * construction. Responses that describe a single object are parsed with GsonUtil.jsonToBean. When
 * parsing yields null, the callback calls onFailure with a fixed message instead of a success
 * method, so those success methods receive a non-null bean. The trade list behaves differently: a
 * null or blank body is delivered as a null list on the success path rather than as a failure. The
 * SMS request ignores the response body entirely.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.my.model.IPocketModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class IPocketModelimpl implements IPocketModel {
    private PocketRequestListener pocketRequestListener;
    private Context mContext;

    public IPocketModelimpl(Context mContext, PocketRequestListener pocketRequestListener) {
        this.mContext = mContext;
        this.pocketRequestListener = pocketRequestListener;
    }

    @Override
    public void getWalletHome(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/wallet/home", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                WalletHomeBean walletHomeBean = GsonUtil.jsonToBean(result, WalletHomeBean.class);
                // A null bean means the body could not be turned into a WalletHomeBean. In that
                // case the listener gets onFailure with the same fixed message used by every bean
                // request in this class, not any text from the server.
                if (walletHomeBean != null) {
                    pocketRequestListener.getWalletHomeSuccess(walletHomeBean);
                } else {
                    pocketRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getAuthDetails(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/auth/details", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // This uses the same null-to-onFailure rule as the wallet request, so
                // getAuthDetailsSuccess is called only with a parsed bean.
                UserAuthDetailsBean bean = GsonUtil.jsonToBean(result, UserAuthDetailsBean.class);
                if (bean != null) {
                    pocketRequestListener.getAuthDetailsSuccess(bean);
                } else {
                    pocketRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getAuthUpload(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/auth/upload", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The upload reply is parsed into its own bean type and is subject to the same
                // null check, so a body that parses to null reaches the listener as a failure.
                UserAuthUploadBean bean = GsonUtil.jsonToBean(result, UserAuthUploadBean.class);
                if (bean != null) {
                    pocketRequestListener.getAuthUploadSuccess(bean);
                } else {
                    pocketRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getAuthSmsPhone(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/auth/smsPhone", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success depends only on this callback firing. The body is neither parsed nor
                // inspected, so the listener learns nothing about the reply's content.
                pocketRequestListener.getAuthSmsPhoneSuccess();
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getAccountList(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/account/tradeList", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Example: a body of three spaces trims to empty, so getAccountListSuccess(null)
                // is called rather than onFailure. A listener must therefore handle a null list as
                // well as a parsed one.
                if (result != null && !TextUtils.isEmpty(result.trim())) {
                    // A non-blank body is parsed as a JSON array of JiaoYiDetailBean, and the list
                    // from jsonToList is passed on without a further null check.
                    List<JiaoYiListBean.JiaoYiDetailBean> jiaoYiDetailBeanList = GsonUtil.jsonToList(result, JiaoYiListBean.JiaoYiDetailBean.class);
                    pocketRequestListener.getAccountListSuccess(jiaoYiDetailBeanList);
                } else {
                    pocketRequestListener.getAccountListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getAccountDetail(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v13/service/user/account/tradeDetail", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The detail reply reuses the JiaoYiDetailBean type of the list entries, but here
                // it is parsed as a single object. A null result becomes onFailure with the fixed
                // message.
                JiaoYiListBean.JiaoYiDetailBean bean = GsonUtil.jsonToBean(result, JiaoYiListBean.JiaoYiDetailBean.class);
                if (bean != null) {
                    pocketRequestListener.getAccountDetailSuccess(bean);
                } else {
                    pocketRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String msg) {
                pocketRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pocketRequestListener.onComplete();
            }
        });
    }


    /**
     * There is one success method per request. Only getAccountListSuccess can receive null,
     * because the bean-carrying methods are skipped in favour of onFailure when parsing yields
     * null.
     */
    public interface PocketRequestListener extends BaseRequestCallBackListener {
        void getWalletHomeSuccess(WalletHomeBean walletHome);

        void getAuthDetailsSuccess(UserAuthDetailsBean authDetailsBean);

        void getAuthUploadSuccess(UserAuthUploadBean authUploadBean);

        void getAuthSmsPhoneSuccess();

        void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> jiaoYiDetailBeanList);

        void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean jiaoYiDetailBean);

    }
}
