/*
 * Sends the live-room POST requests through NetWorkUtil and turns each raw answer into a
 * RoomRequestListener call. A text check ends in characterCheckSuccess or characterCheckFailure, a
 * room lookup ends in findBannerZonePlaySuccess or onFailure, and leaving the chat room calls
 * getBannerLiveOutSuccess only on code "0". Every request forwards the network layer's onComplete.
 * The context and listener are fixed at construction and shared by all three requests.
 */
package com.example.cloudvideo.module.live.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.model.IRoomModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;

import java.util.Map;

/**
 * 直播间 Model: text check, a banner zone's live room, leaving its chat room.
 */
public class RoomModelimpl implements IRoomModel {

    private Context context;
    private RoomRequestListener roomRequestListener;

    public RoomModelimpl(Context context, RoomRequestListener roomRequestListener) {
        this.context = context;
        this.roomRequestListener = roomRequestListener;
    }

    /**
     * Adds the room results to the onFailure and onComplete calls inherited from
     * BaseRequestCallBackListener.
     */
    public interface RoomRequestListener extends BaseRequestCallBackListener {
        void characterCheckSuccess(String msg);

        void characterCheckFailure(String msg);

        void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean);

        void getBannerLiveOutSuccess();
    }

    @Override
    public void characterCheckByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.CHARACTER_CHECK, params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                        // A pass needs an envelope that parses and has code "0". Any other code
                        // goes to characterCheckFailure with the server's msg, and an answer that
                        // does not parse passes null.
                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                            roomRequestListener.characterCheckSuccess(jsonBean.getMsg());
                        } else {
                            roomRequestListener.characterCheckFailure(jsonBean == null ? null : jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure is reported twice, as the generic onFailure and as
                        // characterCheckFailure, so a check that never ran is handled like a
                        // refused text.
                        roomRequestListener.onFailure(msg);
                        roomRequestListener.characterCheckFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        roomRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void findBannerZonePlayByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.FIND_BANNER_ZONE_PLAY, params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The room counts as found whenever Gson yields a bean; no envelope code
                        // is checked on this path.
                        LiveRoomBean liveRoomBean = GsonUtil.jsonToBean(result, LiveRoomBean.class);
                        if (liveRoomBean != null) {
                            roomRequestListener.findBannerZonePlaySuccess(liveRoomBean);
                        } else {
                            // When no bean parses, the envelope's msg is reported as a failure,
                            // falling back to "请求失败" when there is no envelope or msg.
                            JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                            roomRequestListener.onFailure(jsonBean != null && jsonBean.getMsg() != null
                                    ? jsonBean.getMsg() : "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        roomRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        roomRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getBannerLiveOutByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_CHATROOM_USEROUT, params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                        // Only code "0" produces a result callback. Other answers and transport
                        // failures reach the listener only as onComplete.
                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                            roomRequestListener.getBannerLiveOutSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onComplete() {
                        roomRequestListener.onComplete();
                    }
                });
    }
}
