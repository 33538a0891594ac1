package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.module.square.model.JingXuanModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Loads a list of JingXuanBean items with a POST and hands the parsed list to the listener given
 * at construction. Failures and completion go through the shared callbacks.
 */
public class JingXuanModelimpl implements JingXuanModel{
	private Context context;
	private JingXuanRequestCallBackListener jingXuanRequestCallBackListener;
    public JingXuanModelimpl(Context context,JingXuanRequestCallBackListener jingXuanRequestCallBackListener){
    	this.context = context;
    	this.jingXuanRequestCallBackListener = jingXuanRequestCallBackListener;
    }
	@Override
	public void getJingXuanListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/home/boutique", params, new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				LogUtils.e("json--"+result);
				// The list is passed on exactly as GsonUtil.jsonToList returns it. Unlike the
				// home-page model there is no separate failure branch, so whatever the parse
				// yields reaches the success method and the listener must cope with it.
				jingXuanRequestCallBackListener.getJingXuanListSuccess(GsonUtil.jsonToList(result, JingXuanBean.class));
			}
			@Override
			public void onFailure(String msg) {
				// Network failures are reported only through the shared onFailure message.
				jingXuanRequestCallBackListener.onFailure(msg);
			}
			@Override
			public void onComplete() {
				jingXuanRequestCallBackListener.onComplete();
			}
		});
	}
	
	/**
	 * Adds only the list success callback to the shared failure and completion ones.
	 */
	public interface JingXuanRequestCallBackListener extends BaseRequestCallBackListener{
		void getJingXuanListSuccess(List<JingXuanBean> jingXuanList);
	}

}
