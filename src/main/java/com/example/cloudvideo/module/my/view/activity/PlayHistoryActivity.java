package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.module.my.iview.MyPlayHistoryView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史 (user/video/playHistory through MyPresenter), pages of 10 loaded as the list is
 * scrolled to its end; a row opens the video, "清空" empties the history (user/video/emptiedHistory)
 * after a confirmation.
 */
public class PlayHistoryActivity extends BaseActivity implements MyPlayHistoryView {

    private ListView listView;
    private TextView tvClear;
    private final List<String> rows = new ArrayList<String>();
    private final List<PlayHistoryBean> videos = new ArrayList<PlayHistoryBean>();
    private ArrayAdapter<String> adapter;
    private MyPresenter myPresenter;
    private boolean loading;
    private boolean noMore;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, "播放历史", true, true);
        listView = (ListView) findViewById(R.id.listView);
        tvClear = (TextView) findViewById(R.id.titleBar_right);
        tvClear.setText("清空");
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
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("page", "" + page);
        map.put("pageSize", "" + FenSiOrGuanZhuActivity.PAGE_SIZE);
        myPresenter.getMyPlayHistoryListByServer(map);
    }

    @Override
    public void addLisenter() {
        tvClear.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(PlayHistoryActivity.this, SquareDetailActivity.class).putExtra("videoId", videos.get(position).getVideoId()));
            }
        });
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
        if (v == tvClear && !rows.isEmpty()) {
            new AlertDialog.Builder(this).setMessage("确定要清空播放历史吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            myPresenter.getClearPlayHistoryByServer(new ArrayMap<String, String>());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList) {
        loading = false;
        if (page == 1) {
            rows.clear();
            videos.clear();
        }
        if (playHistoryList != null) {
            videos.addAll(playHistoryList);
            for (PlayHistoryBean bean : playHistoryList) {
                rows.add(bean.getName());
            }
        }
        noMore = playHistoryList == null || playHistoryList.size() < FenSiOrGuanZhuActivity.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "暂无播放历史");
    }

    @Override
    public void getClearPlayHistorySuccess() {
        rows.clear();
        videos.clear();
        page = 1;
        noMore = true;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, true, "暂无播放历史");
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
