package com.example.cloudvideo.module.qnlive.view.activity;

import android.text.TextUtils;

import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.impl.LiveModelimpl;
import com.example.cloudvideo.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机直播观看. Extra "streamId" (String). Gets the stream's play address
 * (LiveModelimpl.getRtmpLiveUrlsByServer), plays it, enters its chat room and shows the online
 * users; a stream that cannot be played is checked with the server (getCheckLiveStatusByServer).
 * On leaving, the chat-room exit is reported.
 */
public class PLVideoTextureActivity extends LiveWatchActivity implements LiveModelimpl.LiveRequestListener {

    private LiveModelimpl liveModel;

    public PLVideoTextureActivity() {
        super("streamId");
    }

    @Override
    protected void load() {
        liveModel = new LiveModelimpl(this, this);
        liveModel.getRtmpLiveUrlsByServer(streamParams());
    }

    private Map<String, String> streamParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("streamId", liveId);
        return params;
    }

    @Override
    protected void onPlayError() {
        tvLiveState.setText("连接中断");
        liveModel.getCheckLiveStatusByServer(streamParams());
    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean result) {
        show(result.getTitle(), result.getUserName(), result.getRtmpUrl(),
                TextUtils.isEmpty(result.getChatRoomId()) ? liveId : result.getChatRoomId());
    }

    /** The server says whether the stream is still live: its status (1 live, 0 ended). */
    @Override
    public void getCheckLiveStatusSuccess(String result) {
        LiveRoomBean live = GsonUtil.jsonToBean(result, LiveRoomBean.class);
        if (live != null && live.getStatus() == 0) {
            tvLiveState.setText("直播已结束");
        }
    }

    @Override
    public void getCheckLiveStatusFailure() {
        tvLiveState.setText("网络异常,请稍后重试");
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean) {
    }

    @Override
    public void getListStreamSuccess(String result) {
    }

    @Override
    public void getLiveSnapshotSuccess(String result) {
    }

    @Override
    public void deleteLiveStreamSuccess(String result) {
    }
}
