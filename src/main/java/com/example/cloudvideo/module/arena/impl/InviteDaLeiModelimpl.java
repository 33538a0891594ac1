/*
 * Sends the two POST requests of the competition invite feature and hands each outcome to the
 * listener given at construction. One request fetches a list of invite entries and the other
 * submits an invite. Each request builds an anonymous callback. On success the callback converts
 * the response string to a typed result where one is needed, and failure messages and completion
 * go straight to the listener's shared onFailure and onComplete.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.module.arena.model.IInviteDaLeiModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class InviteDaLeiModelimpl implements IInviteDaLeiModel {
	/**
	 * Passed to NetWorkUtil with each request; this class only stores it.
	 */
	private Context context;
	/**
	 * Public and non-final. The callbacks read this field when a response arrives, so a listener
	 * assigned after construction is the one that gets the result.
	 */
	public InviteDaLeiRequestListener inviteDaLeiRequestListener;


    public InviteDaLeiModelimpl(Context context, InviteDaLeiRequestListener inviteDaLeiRequestListener){
		this.context = context;
		this.inviteDaLeiRequestListener = inviteDaLeiRequestListener;
	}


	/*
         * 获取邀请大类信息列表
         */
	@Override
	public void getInviteDaLeiListBySerVer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/competition/invite/list", map, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The response string becomes a list of ResultBean here, so the listener
                        // receives parsed objects and never raw JSON.
                        List<InviteDaLeiListBean.ResultBean> inviteDaLeiListBeen = GsonUtil.jsonToList(json, InviteDaLeiListBean.ResultBean.class);
                        inviteDaLeiRequestListener.getInviteDaLeiListSuccess(inviteDaLeiListBeen);

                    }

					@Override
					public void onFailure(String message) {
						inviteDaLeiRequestListener.onFailure(message);
					}

					@Override
					public void onComplete() {
						inviteDaLeiRequestListener.onComplete();
					}
				});
	}

	/*
		 * 提交邀请打雷人数列表
		 */
	@Override
	public void getInviteDaLeiBySerVer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/competition/invite", map, new BaseRequestCallBack() {
					@Override
					public void onSuccess(String json) {
						// The response body is ignored; reaching onSuccess is itself the only
						// success signal for the submission.
						inviteDaLeiRequestListener.getInviteDaLeiSuccess();

					}

					@Override
					public void onFailure(String message) {
						inviteDaLeiRequestListener.onFailure(message);
					}

					@Override
					public void onComplete() {
						inviteDaLeiRequestListener.onComplete();

					}
				});
	}

	//底层服务到界面的回调接口
	public interface InviteDaLeiRequestListener extends BaseRequestCallBackListener{

		/**
		 * Receives the parsed list from the invite list request.
		 */
		void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> inviteDaLeiListBeen);

		/**
		 * Takes no data because the submit request discards its response body.
		 */
		void getInviteDaLeiSuccess();

	}

}
