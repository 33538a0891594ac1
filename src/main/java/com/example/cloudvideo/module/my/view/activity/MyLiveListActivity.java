package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.iview.LiveBackView;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播: the user's recent lives (user/myLive through MyPresenter), pages of 10 loaded as the
 * list is scrolled to its end; "开播" asks for the user's own stream (user/live/push). A row asks for
 * that live's playback (user/playback/details) and plays it.
 */
public class MyLiveListActivity extends BaseActivity implements MyLiveListView {

    private ListView listView;
    private TextView tvLive;
    private final List<String> rows = new ArrayList<String>();
    private final List<MyLiveListBean> lives = new ArrayList<MyLiveListBean>();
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayMap<String, String> map = new ArrayMap<String, String>();
                map.put("id", "" + lives.get(position).getId());
                new MyPresenter(MyLiveListActivity.this, liveBackView).getPlayBackDetailsByServer(map);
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

    /** The playback of a live: MyPresenter hands it only to a LiveBackView. */
    private final LiveBackView liveBackView = new LiveBackView() {
        @Override
        public void getPlayBackDetailsSuccess(LivePlayBackBean bean) {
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
            MyLiveListActivity.super.showErrMess(message);
        }
    };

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
            lives.clear();
        }
        if (liveListBeen != null) {
            lives.addAll(liveListBeen);
            for (MyLiveListBean bean : liveListBeen) {
                rows.add(bean.getName());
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
