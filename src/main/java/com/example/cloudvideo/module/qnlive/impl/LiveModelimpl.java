/*
 * Wraps six live-streaming endpoints (create, play addresses, status check, stream listing,
 * snapshot and delete) as POST requests that report back to the LiveRequestListener given at
 * construction. Every method follows the same pattern: it passes params unchanged to
 * sendPostRequest with an anonymous BaseRequestCallBack whose three callbacks map onto listener
 * methods. Only the create and play replies are parsed into beans here. The other success
 * callbacks hand the raw response string to the listener to interpret. Failures go to the
 * listener's onFailure, except for the status check, which has its own failure callback.
 */
package com.example.cloudvideo.module.qnlive.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.model.ILiveModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;

import java.util.Map;

public class LiveModelimpl implements ILiveModel {
	private Context mContext;
	private JsonBean jsonBean;
	private Gson gson;
	/**
	 * All six requests share this listener. A caller that fires several at once gets their results
	 * interleaved, and nothing in onFailure or onComplete tells which request they belong to.
	 */
	public LiveRequestListener liveRequestListener;

	public LiveModelimpl(Context mContext,LiveRequestListener liveRequestListener) {
		super();
		this.mContext = mContext;
		this.liveRequestListener = liveRequestListener;
	}
	/** 
	 * getCreateStreamByServer 创建直播
	 * @param params 封装服务器参数
	 */
	@Override
	public void getCreateStreamByServer(Map<String, String> params) {
		String createStreamUrl = "http://api.videoapp.example/twitter/v13/service/user/live/createStream";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, createStreamUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The reply is parsed into CreateLiveBean.ResultBean and forwarded without the
				// null check that getRtmpLiveUrlsByServer applies.
				CreateLiveBean.ResultBean resultBean = GsonUtil.jsonToBean(result, CreateLiveBean.ResultBean.class);
				liveRequestListener.getCreateStreamSuccess(resultBean);
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				liveRequestListener.onFailure(errorMsg);
				
			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();

			}
			
		});
		
	}
	
	/**
	 * getRtmpLiveUrlsByServer 播放直播
	 * @param params 封装服务器参数
	 */
	@Override
	public void getRtmpLiveUrlsByServer(Map<String, String> params) {
		String getRtmpLiveUrls = "http://api.videoapp.example/twitter/v13/service/user/live/rtmpLiveUrls";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, getRtmpLiveUrls, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				PlayLiveBean.ResultBean resultBean = GsonUtil.jsonToBean(result, PlayLiveBean.ResultBean.class);
				// A null parse is turned into onFailure with a generic failure message, so
				// getRtmpLiveUrlsSuccess only ever receives a parsed bean.
				if(resultBean != null){
					liveRequestListener.getRtmpLiveUrlsSuccess(resultBean);
				} else {
					liveRequestListener.onFailure("请求失败");
				}
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				liveRequestListener.onFailure(errorMsg);
				
			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();

			}
		});
	}
	
	/** 
	 * getCheckLiveStatusByServer 请求判断直播状态
	 * @param params 封装服务器参数
	 */
	@Override
	public void getCheckLiveStatusByServer(Map<String, String> params) {
		String checkLiveUrl = "http://api.videoapp.example/twitter/v13/service/user/live/checkout";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, checkLiveUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The raw response string is passed on, so the listener must parse the status
				// itself.
				liveRequestListener.getCheckLiveStatusSuccess(result);
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				// The error message is dropped and onFailure is not called. A failed status check
				// reaches only getCheckLiveStatusFailure, not the general failure handler the
				// other requests use.
				liveRequestListener.getCheckLiveStatusFailure();
				
			}

			@Override
			public void onComplete() {
				liveRequestListener.onComplete();

			}
		});
	}

	/** 
	 * getListStreamByServer 列出流相关信息
	 * @param params 封装服务器参数
	 */
	@Override
	public void getListStreamByServer(Map<String, String> params) {
		String listStreamUrl = "http://api.videoapp.example/twitter/v13/service/user/live/listStreams";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, listStreamUrl, params, new BaseRequestCallBack() {
						
			@Override
			public void onFailure(String errorMsg) {
				liveRequestListener.onFailure(errorMsg);

			}

			@Override
			public void onSuccess(String result) {
				// The stream listing is forwarded unparsed as the raw response string.
				liveRequestListener.getListStreamSuccess(result);
				
			}
			
			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
			}
		});
		
	}
	
	
	/** 
	 * getLiveSnapshotByServer 获取直播截屏
	 * @param params 封装服务器参数
	 */
	@Override
	public void getLiveSnapshotByServer(final Map<String, String> params) {
		String liveSnapshotUrl = "http://api.videoapp.example/twitter/v13/service/user/live/snapshot";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, liveSnapshotUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The snapshot reply is passed on as the raw response string and must be parsed by
				// the listener.
				liveRequestListener.getLiveSnapshotSuccess(result);		
			}
			
			@Override
			public void onFailure(String errorMsg) {
				liveRequestListener.onFailure(errorMsg);
				
			}
			
			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
				
			}
		});
		
	}
	
	
	/** 
	 * deleteLiveStreamByServer 删除直播流
	 * @param params 封装服务器参数
	 */
	@Override
	public void deleteLiveStreamByServer(Map<String, String> params) {
		String  deleteLiveUrl = "http://api.videoapp.example/twitter/v13/service/user/live/deleteStream";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, deleteLiveUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The delete result is forwarded as the raw string, with no parsed confirmation.
				liveRequestListener.deleteLiveStreamSuccess(result);
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				liveRequestListener.onFailure(errorMsg);
				
			}
			
			@Override
			public void onComplete() {
				liveRequestListener.onComplete();
				
			}
		});
		
	}
	

	
	/**
	 * Each success callback matches one request method. Failure and completion come from
	 * BaseRequestCallBackListener and are shared by all requests, except the status check's
	 * failure path.
	 */
	public interface LiveRequestListener extends BaseRequestCallBackListener{
		public void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean);
		
		public void getListStreamSuccess(String result);
		
		public void getCheckLiveStatusFailure();
		
		public void getCheckLiveStatusSuccess(String result);
		
		public void getLiveSnapshotSuccess(String result);
		
		public void deleteLiveStreamSuccess(String result);
		
		public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean result);
	}

	
}
