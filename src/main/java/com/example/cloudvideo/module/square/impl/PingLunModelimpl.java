package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.model.IPingLunModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * Handles comment requests: adding, deleting and listing comments, and fetching users for @
 * mentions. Each method POSTs its params through NetWorkUtil and, where a result is needed, parses
 * the body with GsonUtil. Results go to the one PingLunRequestBackLisenter passed to the
 * constructor. Network failures reach onFailure in every method, and adding and listing also fire
 * their own failure callbacks.
 */
public class PingLunModelimpl implements IPingLunModel {
	private Context context;
	private PingLunRequestBackLisenter pingLunRequestBackLisenter;

	public PingLunModelimpl(Context context, PingLunRequestBackLisenter pingLunRequestBackLisenter) {
		this.context = context;
		this.pingLunRequestBackLisenter = pingLunRequestBackLisenter;
	}
	@Override
	public void pingLunToServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/comment/add", params, new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				// The reply is parsed as the created comment, so the caller receives it directly.
				SquareMoreInfoBean.CommentInfo commentInfo = GsonUtil.jsonToBean(result, SquareMoreInfoBean.CommentInfo.class);
				if(commentInfo!=null){
					pingLunRequestBackLisenter.onPingLunSuccess(commentInfo);
				}else{
					// A null parse is handled like a network failure. A fixed message goes to
					// onFailure, then onPingLunFailure follows, the same pair the onFailure path
					// sends.
					pingLunRequestBackLisenter.onFailure("请求失败");
					pingLunRequestBackLisenter.onPingLunFailure();
				}
			}

			@Override
			public void onFailure(String msg) {
				pingLunRequestBackLisenter.onFailure(msg);
				pingLunRequestBackLisenter.onPingLunFailure();
			}

			@Override
			public void onComplete() {
				pingLunRequestBackLisenter.onComplete();
			}
		});
	}
	@Override
	public void deletePingLunToServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/comment/delComment", params, new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				// The body is not read; every success reports the same fixed message.
				pingLunRequestBackLisenter.onDelPingLunSuccess("删除成功!");
			}
			@Override
			public void onFailure(String msg) {
				// Deletion has no failure callback of its own, so only onFailure signals it.
				pingLunRequestBackLisenter.onFailure(msg);
			}
			@Override
			public void onComplete() {
				pingLunRequestBackLisenter.onComplete();
			}
		});

	}
	@Override
	public void getPunLunListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/comment/list", params, new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				PingLunListBean.PingLunListResultBean pingLunListResultBean = GsonUtil.jsonToBean(result, PingLunListBean.PingLunListResultBean.class);
				// An empty result counts as a failure, not as an empty success. A parsed bean with
				// total 0 calls onGetPingLunListFailure just as a null parse does, and neither
				// calls onFailure.
				if(pingLunListResultBean==null || pingLunListResultBean.getTotal()==0){
					pingLunRequestBackLisenter.onGetPingLunListFailure();
				}else{
					pingLunRequestBackLisenter.onGetPingLunListSuccess(pingLunListResultBean);
				}
			}

			@Override
			public void onFailure(String msg) {
				pingLunRequestBackLisenter.onFailure(msg);
				// A network failure sends both the message and the list failure.
				pingLunRequestBackLisenter.onGetPingLunListFailure();
			}

			@Override
			public void onComplete() {
				pingLunRequestBackLisenter.onComplete();
			}
		});
	}
	@Override
	public void getAiteUserInfoListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/atService/findUser", params,
				new BaseRequestCallBack(){
			@Override
			public void onSuccess(String result) {
				// The user list for @ mentions is parsed straight into AiTeUserInfoDB objects and
				// passed on as GsonUtil returns it.
				pingLunRequestBackLisenter.onGetAiTeUserInfoListSuccess(GsonUtil.jsonToList(result, AiTeUserInfoDB.class));
			}

			@Override
			public void onFailure(String msg) {
				pingLunRequestBackLisenter.onFailure(msg);
			}

			@Override
			public void onComplete() {
				pingLunRequestBackLisenter.onComplete();
			}
		});
	}

	/**
	 * Callbacks for the four requests, on top of the shared failure and completion ones. Only
	 * adding and listing have their own failure methods.
	 */
	public interface PingLunRequestBackLisenter extends BaseRequestCallBackListener{
		void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);
		void onDelPingLunSuccess(String msg);
		void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);
		void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfoList);
		void onGetPingLunListFailure();
		void onPingLunFailure();
	}
}
