/*
 * Sends praise, cancel-praise and praise-list requests as POSTs through NetWorkUtil and turns each
 * reply into calls on the one PraiseRequestBackListener given to the constructor. A praise reply
 * with code "0" reports success, and code "1" checks whether the stored logged-in user has a phone
 * number, using the IUserModel built in the constructor. Any other praise or cancel reply is a
 * failure. Failure paths call onFailure and then praiseFailure, in that order, and each request
 * forwards onComplete.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.module.square.model.IPreaiseModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * Implements the login callback only because UserModelimpl needs one at construction; all of those
 * overrides below are empty.
 */
public class PreaiseModelimpl implements IPreaiseModel,UserModelimpl.LoginRequestCallBackListener {
	
	private Context context;
	private PraiseRequestBackListener praiseRequestBackListener;
	private IUserModel iUserModel;
	
	public PreaiseModelimpl(Context context,PraiseRequestBackListener praiseRequestBackListener){
		this.context=context;
		this.praiseRequestBackListener=praiseRequestBackListener;
		// Passing this as the callback is why the class implements LoginRequestCallBackListener;
		// here the model is used only for the local getUserInfo lookup.
		iUserModel=new UserModelimpl(context, this);
	}

	@Override
	public void praiseToServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/praiseService/toPraise", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				try {
					JsonBean praiseBean = JsonBeanUtil.getJsonBean(response);
					// The code is trimmed before comparing, so " 0" counts as success; a null code
					// skips both checks and lands in the generic failure branch.
					if(praiseBean.getCode()!=null&&"0".equals(praiseBean.getCode().trim())){
						//请求成功
						praiseRequestBackListener.onPraiseSuccess(praiseBean.getResult());
					}else if(praiseBean.getCode()!=null&&"1".equals(praiseBean.getCode().trim())){
						//检查当前登录用户是否已绑定手机号
						String userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
						// The logged-in id comes from SPUtils under "LOGIN_USER" with a null
						// default; with no id the reply is reported as a plain failure, not a
						// phone prompt.
						if(userId!=null&&!TextUtils.isEmpty(userId)){
							//从本地查询用户
							UserInfoDB userInfoDB = iUserModel.getUserInfo(userId);
							// A user missing from local storage is handled like a user without a
							// phone: only bangDingPhone is called, with neither onFailure nor
							// praiseFailure.
							if(userInfoDB!=null){
								if(!TextUtils.isEmpty(userInfoDB.getPhone())){
									// A non-blank server message is preferred; a null or
									// whitespace-only one falls back to the fixed default text.
									if(praiseBean.getMsg()!=null&&!TextUtils.isEmpty(praiseBean.getMsg().trim())){
										praiseRequestBackListener.onFailure(praiseBean.getMsg());
									}else{
										praiseRequestBackListener.onFailure("请求失败");
									}
									praiseRequestBackListener.praiseFailure();
								}else{
									//跳转到绑定页面
									praiseRequestBackListener.bangDingPhone();
								}
							}else{
								//跳转到绑定页面
								praiseRequestBackListener.bangDingPhone();
							}
						}else{
							praiseRequestBackListener.onFailure("请求失败");
							praiseRequestBackListener.praiseFailure();
						}
					}else{
						//请求失败
						if(praiseBean.getMsg()!=null&&!TextUtils.isEmpty(praiseBean.getMsg().trim())){
							praiseRequestBackListener.onFailure(praiseBean.getMsg());
						}else{
							praiseRequestBackListener.onFailure("请求失败");
						}
						praiseRequestBackListener.praiseFailure();
					}
				} catch (Exception e) {
					// Covers parse errors and any exception thrown by the listener calls above,
					// reporting both as the default failure.
					e.printStackTrace();
					praiseRequestBackListener.onFailure("请求失败");
					praiseRequestBackListener.praiseFailure();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				praiseRequestBackListener.onFailure(msg);
				praiseRequestBackListener.praiseFailure();
			}
			
			@Override
			public void onComplete() {
				praiseRequestBackListener.onComplete();
			}
		});
	}

	@Override
	public void canclePraiseToServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/user/praiseService/cancelPraise", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				try {
					JsonBean cancleBean = JsonBeanUtil.getJsonBean(response);
					// Unlike praising, cancel has no code-"1" phone check; every non-"0" code is a
					// failure.
					if(cancleBean.getCode()!=null&&"0".equals(cancleBean.getCode().trim())){
						praiseRequestBackListener.onCanclePraiseSuccess();
					}else{
						if(cancleBean.getMsg()!=null&&!TextUtils.isEmpty(cancleBean.getMsg().trim())){
							praiseRequestBackListener.onFailure(cancleBean.getMsg());
						}else{
							praiseRequestBackListener.onFailure("请求失败");
						}
						praiseRequestBackListener.praiseFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					praiseRequestBackListener.onFailure("请求失败");
					praiseRequestBackListener.praiseFailure();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				praiseRequestBackListener.onFailure(msg);
				praiseRequestBackListener.praiseFailure();
			}
			
			@Override
			public void onComplete() {
				praiseRequestBackListener.onComplete();
			}
		});
	}
	
	/**
	 * One listener serves all three requests, with a separate failure hook for each kind:
	 * praiseFailure for praise and cancel, onGetPraiseListFailure for the list.
	 */
	public interface PraiseRequestBackListener extends BaseRequestCallBackListener{
		public void onPraiseSuccess(String result);
		public void onCanclePraiseSuccess();
		public void bangDingPhone();
		public void praiseFailure();
		
		void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> praiseList);
		void onGetPraiseListFailure();
	}

	/**
	 * The user model's registration and login results are dropped here and never reach the praise
	 * listener.
	 */
	@Override
	public void registerSuccesss(UesrInfoBean result) {
		
	}

	@Override
	public void emailRegisterSuccesss(UesrInfoBean result) {
		
	}

	@Override
	public void findPassWordSuccess(UesrInfoBean result) {
		
	}

	@Override
	public void emailFindPassWordSuccess(String result) {
		
	}

	@Override
	public void updatePassWordSuccess(String result) {
		
	}

	@Override
	public void onLoginSuccess(String userId) {
		
	}
	
	@Override
	public void onFailure(String msg) {
		
	}

	@Override
	public void onComplete() {
		
	}
	
	
	@Override
	public void getPraiseListByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v13/service/pub/praise/findVideoPraiseList", map, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String response) {
				// The body is parsed directly as a list of PraiseUserBean with no status-code
				// check, unlike the praise and cancel replies.
				List<VideoPraiseListBean.PraiseUserBean> listMess = GsonUtil.jsonToList(response, VideoPraiseListBean.PraiseUserBean.class);
				praiseRequestBackListener.onGetPraiseListSuccess(listMess);
			}
			
			@Override
			public void onFailure(String msg) {
				praiseRequestBackListener.onFailure(msg);
				// List failures call onGetPraiseListFailure instead of praiseFailure, so
				// praise-state handlers are not triggered by a failed list load.
				praiseRequestBackListener.onGetPraiseListFailure();
			}
			
			@Override
			public void onComplete() {
				praiseRequestBackListener.onComplete();
			}
		});
	}
}
