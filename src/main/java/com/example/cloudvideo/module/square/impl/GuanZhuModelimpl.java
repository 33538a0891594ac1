/*
 * Sends follow and unfollow requests for a user as POSTs through NetWorkUtil. Each outcome goes to
 * the single GuanZhuRequestBackListener given at construction. The two requests share the failure
 * and completion callbacks and differ only in endpoint and success method.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.square.model.IGuanZhuModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

public class GuanZhuModelimpl implements IGuanZhuModel{
	private Context context;
	private GuanZhuRequestBackListener guanZhuRequestBackListener;
    public  GuanZhuModelimpl(Context context,GuanZhuRequestBackListener guanZhuRequestBackListener){
    	this.context = context;
    	this.guanZhuRequestBackListener = guanZhuRequestBackListener;
    }
	@Override
	public void guanZhuUserToServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.videoapp.example/twitter/v13/service/user/focus/addFocus", params,new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				// The response body is not read; any success counts as a completed follow.
				guanZhuRequestBackListener.onGuanZhuSuccess();
			}
			@Override
			public void onFailure(String msg) {
				guanZhuRequestBackListener.onFailure(msg);
			}
			@Override
			public void onComplete() {
				guanZhuRequestBackListener.onComplete();
			}
		});;
	}
	@Override
	public void cancleGuanZhuUserToServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.videoapp.example/twitter/v13/service/user/focus/cancelFocus", params,new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				// Unfollow success has its own callback, so the caller can tell the two requests
				// apart. Failures from both requests arrive in the same onFailure.
				guanZhuRequestBackListener.cancleGuanZhuSuccess();
			}
			@Override
			public void onFailure(String msg) {
				guanZhuRequestBackListener.onFailure(msg);
			}
			@Override
			public void onComplete() {
				guanZhuRequestBackListener.onComplete();
			}
		});;
	}
	
	/**
	 * Adds the two success callbacks to the shared failure and completion ones.
	 */
	public interface GuanZhuRequestBackListener extends BaseRequestCallBackListener{
        void onGuanZhuSuccess();
        void cancleGuanZhuSuccess();
		
	}
	

}
