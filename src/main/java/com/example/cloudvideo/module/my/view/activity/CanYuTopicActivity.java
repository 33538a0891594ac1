/*
 * Shows a paged list of the topics a user took part in. Each page request adds the target user id
 * when the intent gave one, then goes to MyPresenter. Its success callback hands the page's list
 * to showPage, and an error stops further paging before the message is shown.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.my.presenter.MyPresenter;


/**
 * 我参与的话题 of the user in extra otherUserId (user/myNewTopic through MyPresenter), pages of
 * 10 loaded as the list is scrolled to its end; a row opens the topic.
 */
public class CanYuTopicActivity extends MyPagedListActivity<CanYuTopicBean.TopicInfo> implements CanYuTopicView {

    private MyPresenter myPresenter;
    private String otherUserId;

    @Override
    public void initViews() {
        initList("我参与的话题", false);
        otherUserId = getIntent().getStringExtra("otherUserId");
    }

    @Override
    public void initData() {
        // Set before super.initData() runs, so any page request that call starts finds the
        // presenter ready.
        myPresenter = new MyPresenter(this, this);
        super.initData();
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        // When the intent had no otherUserId, the map goes out without that key.
        if (otherUserId != null) {
            map.put("otherUserId", otherUserId);
        }
        myPresenter.getMyCanYUTopicByServer(map);
    }

    @Override
    protected void onRowClick(CanYuTopicBean.TopicInfo topic) {
        startActivity(new Intent(this, TopicDetailActivity.class).putExtra("topicId", topic.getTopicId()));
    }

    @Override
    protected String rowText(CanYuTopicBean.TopicInfo topic) {
        // A topic named abc shows as #abc#.
        return "#" + topic.getTopicName() + "#";
    }

    @Override
    protected String emptyText() {
        return "还没有参与话题";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        // A null response is passed on as a null list rather than dereferenced.
        showPage(topicBean == null ? null : topicBean.getList());
    }

    /** A failed request (MyPresenter reports it here) ends the automatic paging. */
    @Override
    public void showErrMess(String message) {
        pageFailed();
        super.showErrMess(message);
    }
}
