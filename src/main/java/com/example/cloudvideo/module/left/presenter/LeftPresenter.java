package com.example.cloudvideo.module.left.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改资料、意见反馈、版本检测. Sends the requests itself and hands each answer's result to the
 * BaseLeftView; an answer with a code other than "0" is reported through onFailure with its msg.
 */
public class LeftPresenter extends BasePresenter {

    private final Context context;
    private final BaseLeftView leftView;

    public LeftPresenter(Context context, BaseLeftView leftView) {
        super(leftView);
        this.context = context;
        this.leftView = leftView;
    }

    /**
     * 修改用户资料 (user/vip/updateUser). The fields of params, plus the parts of requestParams
     * when given, plus the new head image file (field "img") when headPicPath names a file.
     * Success hands the saved user JSON to updateUserInfoToSuccess.
     */
    public void updateUserInfoToServer(Map<String, String> params, RequestParams requestParams, String headPicPath) {
        Map<String, String> fields = new HashMap<String, String>();
        if (params != null) {
            fields.putAll(params);
        }
        Map<String, File> files = new HashMap<String, File>();
        if (requestParams != null) {
            for (RequestParams.Part part : requestParams.getParts()) {
                if (part.file != null) {
                    files.put(part.name, part.file);
                } else if (part.value != null) {
                    fields.put(part.name, part.value);
                }
            }
        }
        if (headPicPath != null && !TextUtils.isEmpty(headPicPath.trim())) {
            File head = new File(headPicPath);
            if (head.isFile()) {
                files.put("img", head);
            }
        }
        leftView.showProgressDialog("正在保存,请稍后...");
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, NetWorkConfig.UPDATE_USER_INFO, fields, files,
                new Callback() {
                    @Override
                    void onResult(JsonBean jsonBean) {
                        leftView.updateUserInfoToSuccess(jsonBean.getResult());
                    }
                });
    }

    /**
     * 意见反馈 (pub/advice/saveAdvice); success calls yiJianToSuccess.
     */
    public void yiJianFanKuiToServer(Map<String, String> params) {
        leftView.showProgressDialog("正在提交,请稍后...");
        NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.YIJIAN_FANKUI_SERVER, params, new Callback() {
            @Override
            void onResult(JsonBean jsonBean) {
                leftView.yiJianToSuccess();
            }
        });
    }

    /**
     * 版本检测 (pub/version); success hands the result text (or the msg when there is no result)
     * to updateSofftVersionSuccess.
     */
    public void updateSofftVersionByServer(Map<String, String> params) {
        leftView.showProgressDialog("正在检测,请稍后...");
        NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.UPDATE_SOFTWARE_URL, params, new Callback() {
            @Override
            void onResult(JsonBean jsonBean) {
                leftView.updateSofftVersionSuccess(jsonBean.getResult() != null ? jsonBean.getResult() : jsonBean.getMsg());
            }
        });
    }

    /** Reads the envelope: code "0" goes to onResult, anything else to onFailure. */
    private abstract class Callback extends BaseRequestCallBack {

        abstract void onResult(JsonBean jsonBean);

        @Override
        public void onSuccess(String result) {
            JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
            if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                onResult(jsonBean);
            } else if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
                LeftPresenter.this.onFailure(jsonBean.getMsg());
            } else {
                LeftPresenter.this.onFailure("请求失败");
            }
        }

        @Override
        public void onFailure(String msg) {
            LeftPresenter.this.onFailure(msg);
        }

        @Override
        public void onComplete() {
            LeftPresenter.this.onComplete();
        }
    }
}
