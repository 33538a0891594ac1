/*
 * Sends the chat-room requests for a live stream to the server and turns each reply into a call on
 * the ChatRequestListener given at construction. Each public method posts the caller's params,
 * unchanged, through the instance returned by NetWorkUtil.getInitialize(). An anonymous
 * BaseRequestCallBack then routes success, failure and completion back to that listener. One
 * listener therefore receives the results of both requests, with nothing in onFailure or
 * onComplete to say which request they belong to.
 */
package com.example.cloudvideo.module.qnlive.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.qnlive.model.IChatModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class ChatModelimpl implements IChatModel{
	private Context mContext;
	private JsonBean jsonBean;
	private Gson gson;
	/**
	 * This is the only receiver of results, and every callback dereferences it directly, so it
	 * must be non-null before any reply arrives.
	 */
	public ChatRequestListener chatRequestListener;
	
	public ChatModelimpl(Context mContext, ChatRequestListener chatRequestListener) {
		this.mContext = mContext;
		this.chatRequestListener = chatRequestListener;
	}

	/** 
	 * getChatRoomUserListByServer 获取在线用户接口
	 * @param params 请求服务器参数
	 */
	@Override
	public void getChatRoomUserListByServer(Map<String, String> params) {
		String chatRoomUserListUrl = "http://api.videoapp.example/twitter/v13/service/user/live/chatRoom/userList";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, chatRoomUserListUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The reply is parsed as a JSON array of ChatUserInfoBean. A null list is reported
				// through onFailure with a generic failure message instead of the success method,
				// so getChatRoomUserListSuccess is never handed null.
				List<ChatUserInfoBean> chatUserList = GsonUtil.jsonToList(result, ChatUserInfoBean.class);
				if(chatUserList != null) {
					chatRequestListener.getChatRoomUserListSuccess(chatUserList);
				} else{
					chatRequestListener.onFailure("请求失败");
				}
			}
			
			@Override
			public void onFailure(String errorMsg) {
				chatRequestListener.onFailure(errorMsg);
				
			}
			
			@Override
			public void onComplete() {
				chatRequestListener.onComplete();
				
			}
		});
		
	}
	
	/** 
	 * getChatRoomUserInOrOutByServer 记录用户进出接口
	 * @param params 封装请求服务器参数
	 */
	@Override
	public void getChatRoomUserInOrOutByServer(Map<String, String> params) {
		String chatRoomUserUrl = "http://api.videoapp.example/twitter/v13/service/user/live/chatRoom/userOut";
		NetWorkUtil.getInitialize().sendPostRequest(mContext, chatRoomUserUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The reply body is discarded, so the listener learns only that the post
				// succeeded.
				chatRequestListener.getChatRoomUserInOrOutSuccess();
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				chatRequestListener.onFailure(errorMsg);
				
			}
			
			@Override
			public void onComplete() {
				chatRequestListener.onComplete();
			}
		});
	}
	
	/**
	 * Adds the two success callbacks to the failure and completion callbacks that
	 * ChatRequestListener inherits from BaseRequestCallBackListener.
	 */
	public interface ChatRequestListener extends BaseRequestCallBackListener {
		
		public void getChatRoomUserListSuccess(List<ChatUserInfoBean> chatUserList);
		
		public void getChatRoomUserInOrOutSuccess();
	}

}
