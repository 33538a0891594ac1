package com.example.cloudvideo.module.my.view.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我参与的话题 of the user in extra otherUserId (user/myNewTopic through MyPresenter), pages of
 * 10 loaded as the list is scrolled to its end.
 */
public class CanYuTopicActivity extends BaseActivity implements CanYuTopicView {

    private ListView listView;
    private final List<String> rows = new ArrayList<String>();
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
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The topics are the first array in the bean (read through Gson by the server's names); each
     * row shows the topic's name.
     */
    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        loading = false;
        if (page == 1) {
            rows.clear();
        }
        int count = 0;
        if (topicBean != null) {
            JsonElement tree = new Gson().toJsonTree(topicBean);
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonArray()) {
                        for (JsonElement topic : entry.getValue().getAsJsonArray()) {
                            if (topic.isJsonObject()) {
                                rows.add(text(topic.getAsJsonObject()));
                                count++;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (page > 1) {
            page--;
        }
        noMore = count < FenSiOrGuanZhuActivity.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "还没有参与话题");
    }

    private static String text(JsonObject topic) {
        for (String name : new String[]{"topicName", "name", "title", "content"}) {
            JsonElement value = topic.get(name);
            if (value != null && value.isJsonPrimitive() && value.getAsString().trim().length() > 0) {
                return "#" + value.getAsString() + "#";
            }
        }
        return "";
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
