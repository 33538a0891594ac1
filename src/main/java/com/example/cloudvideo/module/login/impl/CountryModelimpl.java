/*
 * Fetches the country list with a POST of the caller's parameters and parses the response into a
 * CountryListBean before handing it to the listener fixed at construction. A response that parses
 * to null is reported through onFailure with a fixed message, the same path network failures take.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.module.login.model.ICountryModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

/**
 * 获取国家列表实现类
 */

public class CountryModelimpl implements ICountryModel {
    private Context context;
    /**
     * Stored once, so every call to getCountryListByServer reports to the same listener.
     */
    private CountryRequestBackLisenter countryRequestBackLisenter;

    public CountryModelimpl(Context context, CountryRequestBackLisenter countryRequestBackLisenter) {
        this.context=context;
        this.countryRequestBackLisenter = countryRequestBackLisenter;
    }


    @Override
    public void getCountryListByServer( Map<String, String> paramMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/country/list", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                CountryListBean countryListBean= GsonUtil.jsonToBean(result,CountryListBean.class);
                // A null bean means GsonUtil gave no result for the text; reporting it as a
                // failure means getCountryListSuccess is never called with null.
                if(countryListBean!=null){
                    countryRequestBackLisenter.getCountryListSuccess(countryListBean);
                }else{
                    countryRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                countryRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                countryRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * Adds the parsed-list success to the shared failure and completion callbacks.
     */
    public interface CountryRequestBackLisenter extends BaseRequestCallBackListener{
        void  getCountryListSuccess(CountryListBean countryRequestBackLisenter);
    }

}
