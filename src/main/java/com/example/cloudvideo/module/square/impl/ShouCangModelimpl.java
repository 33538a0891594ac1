/*
 * Sends eight collection-related POST requests through NetWorkUtil, each reporting to the one
 * ShouCangRequestBackListener passed to the constructor. Every request forwards the failure
 * message and the completion call unchanged. Only getCollectionListByServer reads the reply body,
 * parsing it into CollectionBean objects. The other seven call their own success method without
 * checking a code or message, so any reply the network layer treats as success counts as done.
 * Several of them write the raw reply to the error log through LogUtils before reporting.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CollectionBean;
import com.example.cloudvideo.module.square.model.IShouCangModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class ShouCangModelimpl implements IShouCangModel {
	
	private Context context;
	/**
	 * Shared by all eight requests; every callback calls it without a null check, so it must be
	 * set before any request is sent.
	 */
	private ShouCangRequestBackListener shouCangRequestBackListener;
	
	public ShouCangModelimpl(Context context,ShouCangRequestBackListener shouCangRequestBackListener){
		this.context=context;
		this.shouCangRequestBackListener=shouCangRequestBackListener;
	}

	@Override
	public void getCollectionListByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/me/collect/list", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				// The reply is expected to be a JSON array; there is no status-code handling, so
				// whatever GsonUtil returns is passed straight to the listener.
				List<CollectionBean> collectList = GsonUtil.jsonToList(response, CollectionBean.class);
				shouCangRequestBackListener.getCollectionListSuccess(collectList);
			}
			
			@Override
			public void onFailure(String msg) {
				// Only the message is forwarded; unlike the praise model there is no separate
				// per-request failure hook, so the caller cannot tell which request failed.
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void cancleMyCollectionByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/vip/batch/collect/cancel", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				// Success here only means the network layer accepted the reply; the body is logged
				// but not checked.
				shouCangRequestBackListener.cancleMyCollectionSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void shouCangToServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/collectService/toCollect", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				// The reply is neither read nor logged; reaching onSuccess alone triggers
				// onGuanZhuSuccess.
				shouCangRequestBackListener.onGuanZhuSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void cancleShouCangToServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/collectService/cancelCollectBatch", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				// As with shouCangToServer, the reply is ignored and onCancleGuanZhuSuccess
				// reports the outcome.
				shouCangRequestBackListener.onCancleGuanZhuSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void getCollectTopicByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/collectTopic", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				// getCollectTopicSuccess takes no arguments, so the logged body is the only place
				// the reply shows up.
				shouCangRequestBackListener.getCollectTopicSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void getCancelCollectTopicByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/cancelCollectTopic", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				shouCangRequestBackListener.getCancelCollectTopicSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void cancelHomeCollectByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/vip/collect/cancel", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				// Each request has its own success method, so a caller that sends several requests
				// through this one listener can still tell which one succeeded.
				shouCangRequestBackListener.cancelHomeCollectSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void collectHomeByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/vip/collect", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				LogUtils.e("result--"+response);
				shouCangRequestBackListener.collectHomeSuccess();
			}
			
			@Override
			public void onFailure(String msg) {
				shouCangRequestBackListener.onFailure(msg);
			}
			
			@Override
			public void onComplete() {
				shouCangRequestBackListener.onComplete();
			}
		});
	}

	/**
	 * Lists one success method per request; onFailure and onComplete come from
	 * BaseRequestCallBackListener and are shared by all eight requests.
	 */
	public interface ShouCangRequestBackListener extends BaseRequestCallBackListener{
		void getCollectionListSuccess(List<CollectionBean> collectionMess);
		void cancleMyCollectionSuccess();
		void onGuanZhuSuccess();
		void onCancleGuanZhuSuccess();
		void getCollectTopicSuccess();
		void getCancelCollectTopicSuccess();
		void cancelHomeCollectSuccess();
		void collectHomeSuccess();
	}

}
