package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.my.presenter.MyPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我参与的话题 of the user in extra otherUserId (user/myNewTopic through MyPresenter), pages of
 * 10 loaded as the list is scrolled to its end; a row opens the topic.
 */
public class CanYuTopicActivity extends BaseActivity implements CanYuTopicView {

    private ListView listView;
    private final List<String> rows = new ArrayList<String>();
    private final List<CanYuTopicBean.TopicInfo> topics = new ArrayList<CanYuTopicBean.TopicInfo>();
    private ArrayAdapter<String> adapter;
    private MyPresenter myPresenter;
    private String otherUserId;
    private boolean loading;
    private boolean noMore;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, "我参与的话题", true, false);
        listView = (ListView) findViewById(R.id.listView);
        otherUserId = getIntent().getStringExtra("otherUserId");
    }

    @Override
    public void initData() {
        adapter = new ArrayAdapter<String>(this, R.layout.item_my_list, R.id.tv_item, rows);
        listView.setAdapter(adapter);
        myPresenter = new MyPresenter(this, this);
        page = 1;
        load();
    }

    private void load() {
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        if (otherUserId != null) {
            map.put("otherUserId", otherUserId);
        }
        map.put("page", "" + page);
        map.put("pageSize", "" + FenSiOrGuanZhuActivity.PAGE_SIZE);
        myPresenter.getMyCanYUTopicByServer(map);
    }

    @Override
    public void addLisenter() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    load();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(CanYuTopicActivity.this, TopicDetailActivity.class).putExtra("topicId", topics.get(position).getTopicId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        loading = false;
        if (page == 1) {
            rows.clear();
            topics.clear();
        }
        int count = 0;
        if (topicBean != null && topicBean.getList() != null) {
            for (CanYuTopicBean.TopicInfo topic : topicBean.getList()) {
                topics.add(topic);
                rows.add("#" + topic.getTopicName() + "#");
                count++;
            }
        } else if (page > 1) {
            page--;
        }
        noMore = count < FenSiOrGuanZhuActivity.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "还没有参与话题");
    }

    /** A failed request (MyPresenter reports it here) ends the automatic paging. */
    @Override
    public void showErrMess(String message) {
        loading = false;
        noMore = true;
        if (page > 1) {
            page--;
        }
        super.showErrMess(message);
    }
}
