/*
 * Fetches the upload details of a winner of the red packet contest, and sends that winner's
 * identity images together with the form fields. Both requests report their outcome to the
 * listener given at construction. The upload attaches at most two images, under the part names
 * img1 and img2. Each image is added only when its path is non-blank and names an existing regular
 * file. The upload's reply is reduced to a plain boolean before the listener gets it.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.io.File;
import java.util.Map;

public class UploadInfoModelimpl implements IUploadInfoModel {
	/**
	 * Passed to NetWorkUtil with each request.
	 */
	private Context context;
	/**
	 * Receives both success results plus the shared failure and completion calls.
	 */
	private UploadInfoRequestListener uploadInfoRequestListener;

	public UploadInfoModelimpl(Context context, UploadInfoRequestListener uploadInfoListener) {
		this.context = context;
		this.uploadInfoRequestListener = uploadInfoListener;
	}

	/**
	 * 获取服务器中获奖选手上传信息
	 */
	@Override
	public void getWinnerInfoByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.host.example/twitter/v13/service/user/redpacket/winnerInfo", map, new BaseRequestCallBack() {
			@Override
			public void onSuccess(String json) {
				// The body is read as a single WinnerUploadInfoBean.
				WinnerUploadInfoBean winnerUploadInfoBean = GsonUtil.jsonToBean(json, WinnerUploadInfoBean.class);
				uploadInfoRequestListener.getUploadInfoSuccess(winnerUploadInfoBean);
			}

			@Override
			public void onFailure(String message) {
				uploadInfoRequestListener.onFailure(message);
			}

			@Override
			public void onComplete() {
				uploadInfoRequestListener.onComplete();
			}
		});

	}

	/**
	 * 上传红包大赛获奖人员身份认证信息
	 */
	@Override
	public void upLoadIdentifyInfoToServer(Map<String, String> map, String identify_Path1, String identify_fan_Path2) {
		// Holds zero, one or two files. When both paths fail the checks, the request still goes
		// out with map alone.
		Map<String, File> fileParams = new ArrayMap<String, File>();
		// Null or blank paths are skipped. A missing file or a directory is dropped by the
		// existence and isFile checks.
		if (null != identify_Path1 && !TextUtils.isEmpty(identify_Path1.trim())) {
			File headFile = new File(identify_Path1);
			if (null != headFile && headFile.exists() && headFile.isFile()) {
				fileParams.put("img1", headFile);
			}
		}
		// The second image goes under img2 even when the first was skipped, so a lone second image
		// is sent as img2 with no img1.
		if (null != identify_fan_Path2 && !TextUtils.isEmpty(identify_fan_Path2.trim())) {
			File headFile = new File(identify_fan_Path2);
			if (null != headFile && headFile.exists() && headFile.isFile()) {
				fileParams.put("img2", headFile);
			}
		}
		NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "https://api.host.example/twitter/v13/service/user/redpacket/uploadWinnerInfo", map, fileParams,
				new BaseRequestCallBack() {
					@Override
					public void onSuccess(String json) {
						// Only a parsed true yields true. A null parse result and a parsed false
						// both give false, and the null check prevents unboxing a null.
						Boolean result = GsonUtil.jsonToBean(json, Boolean.class);
						boolean isTrue = result != null && result;
						uploadInfoRequestListener.upLoadIdentifyInfoSuccess(isTrue);

					}

					@Override
					public void onFailure(String message) {
						uploadInfoRequestListener.onFailure(message);
					}

					@Override
					public void onComplete() {
						uploadInfoRequestListener.onComplete();
					}
				});
	}

	/**
	 * Listener for the winner info and identity upload results; failure and completion come from
	 * BaseRequestCallBackListener.
	 */
	public interface UploadInfoRequestListener extends BaseRequestCallBackListener {
		void getUploadInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean);

		/**
		 * Receives the boolean reduced from the upload reply, never null.
		 */
		void upLoadIdentifyInfoSuccess(boolean isTrue);
	}
}
