/*
 * Model for the arena detail screen. Each method sends a POST through the NetWorkUtil singleton
 * and passes the outcome to the one listener given at construction. Three list requests
 * (getZhangKuang, getRenQi, getGuanZhu) use the same endpoint and parse the same ZhangKuangResult
 * type, and they differ only in which success callback gets it. The caller's params are what tell
 * them apart. The upload status reply is parsed into a bean, while the red packet draw reply is
 * checked by hand on its "code" field. Every request passes onComplete to the listener.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaDetailsModelimpl implements IArenaDetailsModel {
    private Context context;
    private ArenaDetailsRequestListener arenaDetailsRequestListener;

    /**
     * The listener is called with no null check in every callback, so it must be non-null.
     */
    public ArenaDetailsModelimpl(Context context, ArenaDetailsRequestListener arenaDetailsRequestListener) {
        this.context = context;
        this.arenaDetailsRequestListener = arenaDetailsRequestListener;
    }

    @Override
    public void getZhangKuangByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/comption/user/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only this list request checks the parse. A null result is turned into a failure
                // rather than being delivered.
                ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult = GsonUtil.jsonToBean(result, ZhanKuangJsonBean.ZhangKuangResult.class);
                if (zhangKuangResult != null) {
                    arenaDetailsRequestListener.getZhuangkuangSuccess(zhangKuangResult);
                } else {
                    // Here the grid page hook runs before the generic failure message, while on a
                    // network failure the order is the other way round.
                    arenaDetailsRequestListener.onGrideViewPage();
                    arenaDetailsRequestListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                arenaDetailsRequestListener.onFailure(msg);
                // All three list requests call onGrideViewPage next to onFailure when the network
                // fails, so the listener can reset its page state for any of them.
                arenaDetailsRequestListener.onGrideViewPage();
            }

            @Override
            public void onComplete() {
                // Passed on whether the request succeeded or failed.
                arenaDetailsRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getRenQiByServer(Map<String, String> params) {
        // Same endpoint and params handling as getZhangKuangByServer. Only the success callback
        // differs.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/comption/user/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult = GsonUtil.jsonToBean(result, ZhanKuangJsonBean.ZhangKuangResult.class);
                // There is no null check here, so a reply that cannot be parsed reaches
                // getRenQiSuccess as null.
                arenaDetailsRequestListener.getRenQiSuccess(zhangKuangResult);
            }

            @Override
            public void onFailure(String msg) {
                arenaDetailsRequestListener.onFailure(msg);
                arenaDetailsRequestListener.onGrideViewPage();
            }

            @Override
            public void onComplete() {
                arenaDetailsRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getGuanZhuByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/comption/user/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult = GsonUtil.jsonToBean(result, ZhanKuangJsonBean.ZhangKuangResult.class);
                // As in getRenQiByServer, a null parse is passed on as it is.
                arenaDetailsRequestListener.getGuanZhuSuccess(zhangKuangResult);
            }

            @Override
            public void onFailure(String msg) {
                arenaDetailsRequestListener.onFailure(msg);
                arenaDetailsRequestListener.onGrideViewPage();
            }

            @Override
            public void onComplete() {
                arenaDetailsRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getUploadStatus(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/redpacket/getUploadStatus", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                UploadStatusBean.UploadStatus uploadStatus = GsonUtil.jsonToBean(result, UploadStatusBean.UploadStatus.class);
                // uploadStatus may be null if parsing fails, and the listener has to handle that.
                arenaDetailsRequestListener.getUploadStatusSuccess(uploadStatus);
            }

            @Override
            public void onFailure(String msg) {
                // Upload status failures do not call onGrideViewPage, unlike the list requests.
                arenaDetailsRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                arenaDetailsRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getHongBaoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/redpacket/draw", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Throws JSONException on a body that is not a JSON object. That is caught
                    // below and reported as a data error.
                    JSONObject jsonObject2 = new JSONObject(result);
                    if(jsonObject2!=null){
                        String code = jsonObject2.optString("code");
                        String msg = jsonObject2.optString("msg");
                        jsonObject2.optString("result");
                        // Success needs code to equal "0" after trimming, so " 0" passes and "1"
                        // fails. optString gives "" for a missing key, so a reply with no code
                        // also fails.
                        if (code != null && "0".equals(code.trim())) {
                            arenaDetailsRequestListener.getHongBaoSuccess();
                        } else {
                            // The server's own msg is preferred, and an empty msg falls back to
                            // the generic text.
                            if (msg != null && !TextUtils.isEmpty(msg)) {
                                arenaDetailsRequestListener.onFailure(msg);
                            } else {
                                arenaDetailsRequestListener.onFailure("请求失败");
                            }
                        }
                    }else{
                        arenaDetailsRequestListener.onFailure("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    arenaDetailsRequestListener.onFailure("数据返回有误!");
                }
            }

            @Override
            public void onFailure(String msg) {
                arenaDetailsRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                arenaDetailsRequestListener.onComplete();
            }
        });
    }

    /**
     * A listener that gets one success callback per request type, plus onGrideViewPage for list
     * request failures.
     */
    public interface ArenaDetailsRequestListener extends BaseRequestCallBackListener {
        void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

        void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

        void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

        void getHongBaoSuccess();

        void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus);

        void onGrideViewPage();
    }
}
