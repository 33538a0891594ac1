/*
 * Lets a logged-in host start a titled live and end it. Starting sends userId and title to the
 * create request; its result becomes stream, which swaps the buttons, points the streamer at
 * publishUrl, joins the chat room and asks for a snapshot. While stream is set, back and close go
 * to endLive, which stops the push and asks the server to delete the stream; only the delete's
 * success clears stream and finishes. LiveModelimpl reports every request through this listener,
 * and onFailure and onComplete are shared by all of them.
 */
package com.example.cloudvideo.module.qnlive.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.impl.LiveModelimpl;
import com.example.cloudvideo.module.qnlive.livekit.LiveChatPanel;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建直播间 (host). The host types a title and taps 开始直播: the stream is created
 * (LiveModelimpl.getCreateStreamByServer) and pushed to its publishUrl through the streamer; once
 * the streamer reports the push started, the screen shows it live with its push address. It enters
 * the room's chat and shows the online users. 结束直播 (or closing the screen while live) deletes
 * the stream and stops the push. Needs a logged-in user.
 */
public class CreateLiveRoomActivity extends BaseActivity implements LiveModelimpl.LiveRequestListener {

    private EditText etLiveTitle;
    private TextView tvStartLive;
    private TextView tvEndLive;
    private TextView tvLiveState;
    private ImageView imageClose;
    private LiveChatPanel chatPanel;
    private KSYStreamer streamer;

    private LiveModelimpl liveModel;
    private String userId;
    /**
     * Non-null from a successful create until the delete succeeds; back and close test it to
     * choose between ending and leaving.
     */
    private CreateLiveBean.ResultBean stream;
    /**
     * Set while a delete is in flight so a second tap or back press cannot send another; onFailure
     * clears it.
     */
    private boolean ending;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_create_live_room);
        etLiveTitle = (EditText) findViewById(R.id.etLiveTitle);
        tvStartLive = (TextView) findViewById(R.id.tvStartLive);
        tvEndLive = (TextView) findViewById(R.id.tvEndLive);
        tvLiveState = (TextView) findViewById(R.id.tvLiveState);
        imageClose = (ImageView) findViewById(R.id.imageClose);
        chatPanel = new LiveChatPanel(this, this);
        streamer = new KSYStreamer(this);
    }

    @Override
    public void initData() {
        liveModel = new LiveModelimpl(this, this);
        // Null when nobody is logged in, which startLive rejects before any request.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        tvLiveState.setText("未开播");
    }

    @Override
    public void addLisenter() {
        tvStartLive.setOnClickListener(this);
        tvEndLive.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        streamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {
                // Info 0: the push to the publish address has started.
                if (what == 0 && stream != null) {
                    // The address shown is the one the streamer was given in
                    // getCreateStreamSuccess.
                    tvLiveState.setText("直播中 " + stream.getPublishUrl());
                }
            }
        });
        streamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                // Any streamer error shows the same state; stream stays set, so the host can still
                // end the live.
                tvLiveState.setText("推流失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvStartLive) {
            startLive();
        } else if (v == tvEndLive) {
            endLive();
        } else if (v == imageClose) {
            // While live, close ends the stream first; the screen finishes only after
            // deleteLiveStreamSuccess.
            if (stream != null) {
                endLive();
            } else {
                finish();
            }
        }
    }

    private void startLive() {
        if (TextUtils.isEmpty(userId)) {
            ToastAlone.showToast(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        String title = etLiveTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastAlone.showToast(this, "请输入直播标题", Toast.LENGTH_SHORT);
            return;
        }
        // Disabled so a second tap cannot create a second stream; it comes back on a null result
        // or any failure.
        tvStartLive.setEnabled(false);
        showProgressDialog("正在创建直播...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("title", title);
        liveModel.getCreateStreamByServer(params);
    }

    private void endLive() {
        if (stream == null || ending) {
            return;
        }
        ending = true;
        // The push stops at once, before the server answers, so it stays stopped even if the
        // delete then fails.
        streamer.stopStream();
        showProgressDialog("正在结束直播...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // With an empty streamId only userId is sent.
        if (!TextUtils.isEmpty(stream.getStreamId())) {
            params.put("streamId", stream.getStreamId());
        }
        liveModel.deleteLiveStreamByServer(params);
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean) {
        // A success with no result is treated like a failure: the start button comes back and
        // stream stays null.
        if (resultBean == null) {
            tvStartLive.setEnabled(true);
            showErrMess("创建直播失败");
            return;
        }
        stream = resultBean;
        etLiveTitle.setEnabled(false);
        tvStartLive.setVisibility(View.GONE);
        tvEndLive.setVisibility(View.VISIBLE);
        tvLiveState.setText("正在连接...");
        streamer.setUrl(resultBean.getPublishUrl());
        streamer.startStream();
        // An empty chat room id falls back to the stream id, for example "" and "s1" joins room
        // s1.
        chatPanel.join(!TextUtils.isEmpty(resultBean.getChatRoomId()) ? resultBean.getChatRoomId()
                : resultBean.getStreamId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("streamId", resultBean.getStreamId());
        liveModel.getLiveSnapshotByServer(params);
    }

    @Override
    public void deleteLiveStreamSuccess(String result) {
        // Cleared before finish so the close and back handlers no longer route to endLive.
        stream = null;
        ToastAlone.showToast(this, "直播已结束", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void getListStreamSuccess(String result) {
    }

    @Override
    public void getCheckLiveStatusFailure() {
    }

    @Override
    public void getCheckLiveStatusSuccess(String result) {
    }

    @Override
    public void getLiveSnapshotSuccess(String result) {
    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean result) {
    }

    @Override
    public void onFailure(String msg) {
        // Shared by every request: it reopens the start button and clears ending, so a failed
        // delete can be retried.
        tvStartLive.setEnabled(true);
        ending = false;
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        // Closes whichever progress dialog the last request opened.
        canleProgressDialog();
    }

    @Override
    public void onBackPressed() {
        if (stream != null) {
            endLive();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the chat room and frees the streamer; the stream itself is deleted only through
        // endLive.
        chatPanel.leave();
        streamer.release();
        super.onDestroy();
    }
}
