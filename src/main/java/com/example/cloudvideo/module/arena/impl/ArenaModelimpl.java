/*
 * Model for the arena page. It sends POST requests through the NetWorkUtil singleton and passes
 * the results to one ArenaRequestBackListerner. The competition list is parsed as a list of beans,
 * and the red packet status is parsed into a bean. The red packet draw reply is handed over as a
 * raw JSONObject, and a WeChat bind reports back the openId the caller passed in. Red packet
 * status and draw failures have their own callbacks, while list and bind failures go to the
 * general onFailure. Each request passes onComplete on.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.model.IArenaModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛场页面
 */
public class ArenaModelimpl implements IArenaModel {
    private Context context;
    private ArenaRequestBackListerner arenaRequestBackListerner;

    public ArenaModelimpl(Context context, ArenaRequestBackListerner arenaRequestBackListerner) {
        this.context = context;
        this.arenaRequestBackListerner = arenaRequestBackListerner;
    }

    @Override
    public void getAreanaInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/comption/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The parsed list is passed on without a null check.
                List<ArenaJsonBean.ArenaInfoBean> arenaInfoList = GsonUtil.jsonToList(result, ArenaJsonBean.ArenaInfoBean.class);
                arenaRequestBackListerner.getArenaInfoSuccess(arenaInfoList);
            }

            @Override
            public void onFailure(String msg) {
                arenaRequestBackListerner.onFailure(msg);
                // onArenaInfoPage runs only on network failure. A reply that parses to null still
                // goes to getArenaInfoSuccess.
                arenaRequestBackListerner.onArenaInfoPage();
            }

            @Override
            public void onComplete() {
                arenaRequestBackListerner.onComplete();
            }
        });
    }

    @Override
    public void getHongBaoStatusByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/redpacket/status", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                HongBaoStatusBean.HongBaoMoreBean redMore = GsonUtil.jsonToBean(result, HongBaoStatusBean.HongBaoMoreBean.class);
                if (redMore != null) {
                    arenaRequestBackListerner.getHongBaoStatusSuccess(redMore);
                } else {
                    // A null parse is reported on the status failure channel, so status errors
                    // stay apart from the general onFailure.
                    arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                arenaRequestBackListerner.onHongBaoStatusFailure(msg);
            }

            @Override
            public void onComplete() {
                arenaRequestBackListerner.onComplete();
            }
        });
    }

    @Override
    public void getHongBaoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/redpacket/draw", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    // The whole reply object goes to the listener, which has to read code and msg
                    // itself. The draw request in ArenaDetailsModelimpl checks code here instead.
                    arenaRequestBackListerner.getHongBaoSuccess(jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is reported through onHongBaoFailure with a
                    // generic message.
                    arenaRequestBackListerner.onHongBaoFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                arenaRequestBackListerner.onHongBaoFailure(msg);
            }

            @Override
            public void onComplete() {
                arenaRequestBackListerner.onComplete();
            }
        });
    }

    /**
     * 绑定微信号
     * @param params
     * @param openId
     */
    @Override
    public void bangDingWXToServer(Map<String, String> params, final String openId) {
        // openId is captured by the callback and returned on success. The reply body is never
        // read, so any reply that reaches onSuccess counts as a bind.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/vip/bind", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                arenaRequestBackListerner.bangDingWXSuccess(openId);
            }

            @Override
            public void onFailure(String msg) {
                // Bind failures use the general onFailure, not either red packet channel.
                arenaRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                arenaRequestBackListerner.onComplete();
            }
        });
    }

    /**
     * Callbacks for the arena page, with separate failure hooks for red packet status and draw.
     */
    public interface ArenaRequestBackListerner extends BaseRequestCallBackListener {
        void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoList);

        void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean redMore);

        void onHongBaoStatusFailure(String msg);

        void getHongBaoSuccess(JSONObject jsonObject2);

        void onHongBaoFailure(String msg);

        void onArenaInfoPage();

        void bangDingWXSuccess(String openId);

    }
}
