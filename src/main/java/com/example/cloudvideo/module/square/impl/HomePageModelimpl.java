/*
 * Fetches the home-page data with a POST and hands it to the listener as a parsed HomePageBean.
 * Parse and network failures both end in getHomePageListFailure.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.HomePageBean;
import com.example.cloudvideo.module.square.model.IHomePageModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

public class HomePageModelimpl implements IHomePageModel {
	private Context context;
	private HomePageCallBackListener callBackListener;

	public HomePageModelimpl(Context context, HomePageCallBackListener callBackListener) {
		this.context = context;
		this.callBackListener = callBackListener;
	}
	@Override
	public void getHomePageListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(
				context,"http://api.videoapp.example/twitter/v13/service/pub/homepage", params, new BaseRequestCallBack(){

			@Override
			public void onSuccess(String result) {
				LogUtils.e("result--"+result);
				HomePageBean homePageBean = GsonUtil.jsonToBean(result, HomePageBean.class);
				// If parsing yields null, only getHomePageListFailure is called, with no onFailure
				// message.
				if(homePageBean!=null){
					callBackListener.getHomePageListSuccess(homePageBean);
				}else{
					callBackListener.getHomePageListFailure();
				}
			}

			@Override
			public void onFailure(String msg) {
				// A network failure sends both the message and the list-specific failure, so a
				// caller that watches only getHomePageListFailure still hears about it.
				callBackListener.onFailure(msg);
				callBackListener.getHomePageListFailure();
			}

			@Override
			public void onComplete() {
				callBackListener.onComplete();
			}
		});
	}

	/**
	 * Extends the shared failure and completion callbacks with success and failure callbacks for
	 * this list.
	 */
	public interface HomePageCallBackListener extends BaseRequestCallBackListener{
		void getHomePageListSuccess(HomePageBean homePageBean);
		void getHomePageListFailure();
	}

}
