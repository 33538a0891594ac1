/*
 * Lists the user's lives in pages through MyPresenter, and lets the user start a new stream or
 * replay a past live. Live pages and stream creation report to this activity as a MyLiveListView.
 * The playback lookup uses a second MyPresenter bound to the inner liveBackView, which forwards
 * its progress and errors back to the activity. A created stream triggers a reload of the list; a
 * playback with a URL opens TopicPlayActivity, and otherwise a toast says there is none.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.iview.LiveBackView;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.util.ToastAlone;

import java.util.List;

/**
 * 我的直播: the user's recent lives (user/myLive through MyPresenter), pages of 10 loaded as the
 * list is scrolled to its end; "开播" asks for the user's own stream (user/live/push). A row asks for
 * that live's playback (user/playback/details) and plays it.
 */
public class MyLiveListActivity extends MyPagedListActivity<MyLiveListBean> implements MyLiveListView {

    private TextView tvLive;
    private MyPresenter myPresenter;

    @Override
    public void initViews() {
        initList("我的直播", true);
        tvLive = (TextView) findViewById(R.id.titleBar_right);
        tvLive.setText("开播");
    }

    @Override
    public void initData() {
        myPresenter = new MyPresenter(this, this);
        super.initData();
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        // No extra keys: the request carries only what the base class put in the map.
        myPresenter.getMyLiveListByServer(map);
    }

    @Override
    public void addLisenter() {
        super.addLisenter();
        tvLive.setOnClickListener(this);
    }

    @Override
    protected void onRowClick(MyLiveListBean live) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("id", "" + live.getId());
        // A separate presenter per click sends the playback reply to liveBackView instead of this
        // activity's MyLiveListView callbacks.
        new MyPresenter(this, liveBackView).getPlayBackDetailsByServer(map);
    }

    @Override
    protected String rowText(MyLiveListBean live) {
        return live.getName();
    }

    @Override
    protected String emptyText() {
        return "还没有直播";
    }

    /** The playback of a live: MyPresenter hands it only to a LiveBackView. */
    private final LiveBackView liveBackView = new LiveBackView() {
        @Override
        public void getPlayBackDetailsSuccess(LivePlayBackBean bean) {
            // Needs both a bean and a non-empty URL; otherwise the user sees 暂无回放 instead of an
            // empty player.
            if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                startActivity(new Intent(MyLiveListActivity.this, TopicPlayActivity.class)
                        .putExtra("videoUrl", bean.getUrl()).putExtra("videoId", bean.getId()).putExtra("videoImg", bean.getImg()));
            } else {
                ToastAlone.showToast(MyLiveListActivity.this, "暂无回放", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void showProgressDialog(String message) {
            MyLiveListActivity.this.showProgressDialog(message);
        }

        @Override
        public void canleProgressDialog() {
            MyLiveListActivity.this.canleProgressDialog();
        }

        @Override
        public void showErrMess(String message) {
            // Calls the base showErrMess directly, bypassing this class's override, so a playback
            // error does not end list paging.
            MyLiveListActivity.super.showErrMess(message);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == tvLive) {
            // The stream request sends an empty parameter map.
            myPresenter.getMyLiveByServer(new ArrayMap<String, String>());
        }
    }

    @Override
    public void getLiveListSuccess(List<MyLiveListBean> liveListBeen) {
        showPage(liveListBeen);
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {
        // A null result counts as failure; on success the list is reloaded so the new live can
        // appear.
        if (bean != null) {
            ToastAlone.showToast(this, "直播已创建", Toast.LENGTH_SHORT);
            reload();
        } else {
            ToastAlone.showToast(this, "创建直播失败", Toast.LENGTH_SHORT);
        }
    }

    /** A failed request (MyPresenter reports it here) ends the automatic paging. */
    @Override
    public void showErrMess(String message) {
        // Paging ends before the message is shown, for list and stream errors alike.
        pageFailed();
        super.showErrMess(message);
    }
}
