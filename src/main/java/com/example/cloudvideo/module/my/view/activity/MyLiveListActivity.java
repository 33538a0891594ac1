package com.example.cloudvideo.module.my.view.activity;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播: the user's recent lives (user/myLive through MyPresenter), pages of 10 loaded as the
 * list is scrolled to its end; "开播" asks for the user's own stream (user/live/push).
 */
public class MyLiveListActivity extends BaseActivity implements MyLiveListView {

    private ListView listView;
    private TextView tvLive;
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private MyPresenter myPresenter;
    private boolean loading;
    private boolean noMore;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, "我的直播", true, true);
        listView = (ListView) findViewById(R.id.listView);
        tvLive = (TextView) findViewById(R.id.titleBar_right);
        tvLive.setText("开播");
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
        myPresenter.getMyLiveListByServer(map);
    }

    @Override
    public void addLisenter() {
        tvLive.setOnClickListener(this);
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
        if (v == tvLive) {
            myPresenter.getMyLiveByServer(new ArrayMap<String, String>());
        }
    }

    @Override
    public void getLiveListSuccess(List<MyLiveListBean> liveListBeen) {
        loading = false;
        if (page == 1) {
            rows.clear();
        }
        if (liveListBeen != null) {
            for (MyLiveListBean bean : liveListBeen) {
                rows.add(FenSiOrGuanZhuActivity.itemText(bean, "title", "name", "streamId"));
            }
        }
        noMore = liveListBeen == null || liveListBeen.size() < FenSiOrGuanZhuActivity.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "还没有直播");
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {
        if (bean != null) {
            ToastAlone.showToast(this, "直播已创建", Toast.LENGTH_SHORT);
            page = 1;
            noMore = false;
            load();
        } else {
            ToastAlone.showToast(this, "创建直播失败", Toast.LENGTH_SHORT);
        }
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
