/*
 * Sends four POST requests for the dynamic-message and recommended-user features, each carrying
 * the caller's parameter map, and reports every outcome through one DongTaiRequestListener passed
 * to the constructor. Where a list is expected, the callback parses the response text with
 * GsonUtil and hands the result to a success method for that request. Failure messages and
 * completion signals from all four requests go to the onFailure and onComplete methods inherited
 * from BaseRequestCallBackListener. Those methods carry no request identifier, so a caller running
 * several requests at once cannot tell them apart by method alone.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.model.IDongTaiModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class DongTaiModelimpl implements IDongTaiModel {
    private Context context;
    /**
     * This field is public and can be reassigned. Each anonymous callback reads it when it fires,
     * not when the request is sent, so replacing it while a request is still running sends that
     * request's result to the new listener.
     */
    public DongTaiRequestListener dongTaiRequestListener;

    /**
     * Both arguments are stored as given. The context is handed to NetWorkUtil on every request,
     * and the listener receives every result.
     */
    public DongTaiModelimpl(Context context, DongTaiRequestListener dongTaiRequestListener) {
        this.context = context;
        this.dongTaiRequestListener = dongTaiRequestListener;
    }

    @Override
    public void getTuiJianUserInfoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/recommendVip", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                // The whole body is parsed as a JSON array of FindUserInfo, and whatever
                // jsonToList returns is passed on without a null or empty check.
                List<FindUserInfoBean.FindUserInfo> lists = GsonUtil.jsonToList(result, FindUserInfoBean.FindUserInfo.class);
                dongTaiRequestListener.getTuiJianSuccess(lists);
            }

            @Override
            public void onFailure(String msg) {
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();
            }
        });

    }

    @Override
    public void getDongTaiTopNewsServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/vip/dynamicMessage/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<MyTopNewsBean.TopMessInfo> listMess = GsonUtil.jsonToList(result, MyTopNewsBean.TopMessInfo.class);
                dongTaiRequestListener.getTopNewsSuccess(listMess);
            }

            @Override
            public void onFailure(String msg) {
                // Only this request calls onPage, and only on failure, just before onFailure. A
                // listener's onPage handling therefore runs for the top-news list and for no other
                // call here.
                dongTaiRequestListener.onPage();
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getDynamicMessageDELServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/vip/dynamicMessage/del", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is only logged. Success is reported with no data, so the content of the
                // reply has no effect on which callback fires.
                LogUtils.e("result--" + result);
                dongTaiRequestListener.getDynamicMessageDELSuccess();
            }

            @Override
            public void onFailure(String msg) {
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();

            }
        });
    }

    @Override
    public void getDynamicMessageEmptyServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/vip/dynamicMessage/emptied", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Like the delete request, success carries no data, and any reply that reaches
                // onSuccess counts as the list having been emptied.
                dongTaiRequestListener.getDynamicMessageEmptySuccess();
            }

            @Override
            public void onFailure(String msg) {
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();

            }
        });
    }

    /**
     * Each success method matches one request above. Failures and completion for all four requests
     * arrive through the inherited base methods.
     */
    public interface DongTaiRequestListener extends BaseRequestCallBackListener {
        void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> userInfo);

        void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> topMessInfo);

        /**
         * This is invoked solely from the failure path of the top-news request, ahead of
         * onFailure.
         */
        void onPage();

        void getDynamicMessageDELSuccess();

        void getDynamicMessageEmptySuccess();
    }
}
