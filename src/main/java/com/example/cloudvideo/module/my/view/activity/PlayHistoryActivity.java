/*
 * Lists the user's play history through MyPagedListActivity and MyPresenter, and adds a 清空 button
 * in the title bar. Pages come back to getPlayHistoryListSuccess and go to showPage. A confirmed
 * clear goes to the server, and its success empties the list locally through clearList, which also
 * stops further paging. Failures reported through showErrMess end the automatic paging.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.module.my.iview.MyPlayHistoryView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import java.util.List;

/**
 * 播放历史 (user/video/playHistory through MyPresenter), pages of 10 loaded as the list is
 * scrolled to its end; a row opens the video, "清空" empties the history (user/video/emptiedHistory)
 * after a confirmation.
 */
public class PlayHistoryActivity extends MyPagedListActivity<PlayHistoryBean> implements MyPlayHistoryView {

    private TextView tvClear;
    private MyPresenter myPresenter;

    @Override
    public void initViews() {
        // true requests the right title-bar button, which is used below as the 清空 control.
        initList("播放历史", true);
        tvClear = (TextView) findViewById(R.id.titleBar_right);
        tvClear.setText("清空");
    }

    @Override
    public void initData() {
        // Created before super.initData(), whose reload() calls requestPage right away.
        myPresenter = new MyPresenter(this, this);
        super.initData();
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        myPresenter.getMyPlayHistoryListByServer(map);
    }

    @Override
    public void addLisenter() {
        // super keeps the row-click and scroll-paging listeners; only the clear button is added
        // here.
        super.addLisenter();
        tvClear.setOnClickListener(this);
    }

    @Override
    protected void onRowClick(PlayHistoryBean video) {
        startActivity(new Intent(this, SquareDetailActivity.class).putExtra("videoId", video.getVideoId()));
    }

    @Override
    protected String rowText(PlayHistoryBean video) {
        return video.getName();
    }

    @Override
    protected String emptyText() {
        return "暂无播放历史";
    }

    @Override
    public void onClick(View v) {
        // An empty list shows no dialog and sends nothing.
        if (v == tvClear && !items.isEmpty()) {
            new AlertDialog.Builder(this).setMessage("确定要清空播放历史吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No parameters are added; the list is cleared locally only once
                            // getClearPlayHistorySuccess arrives.
                            myPresenter.getClearPlayHistoryByServer(new ArrayMap<String, String>());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList) {
        showPage(playHistoryList);
    }

    @Override
    public void getClearPlayHistorySuccess() {
        clearList();
    }

    /** A failed request (MyPresenter reports it here) ends the automatic paging. */
    @Override
    public void showErrMess(String message) {
        // Any failure reported here, whichever request caused it, sets noMore, so scrolling asks
        // for no more pages until reload() runs.
        pageFailed();
        super.showErrMess(message);
    }
}
