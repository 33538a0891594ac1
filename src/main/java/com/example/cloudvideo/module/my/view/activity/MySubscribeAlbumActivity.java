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
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.presenter.MyPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我订阅的专辑 (user/album/collet/list through MyPresenter), pages of 10 loaded as the list is
 * scrolled to its end; a row opens the album.
 */
public class MySubscribeAlbumActivity extends BaseActivity implements BaseMyView {

    private ListView listView;
    private final List<String> rows = new ArrayList<String>();
    private final List<SubscribeAlbumbean.ResultBean> albums = new ArrayList<SubscribeAlbumbean.ResultBean>();
    private ArrayAdapter<String> adapter;
    private MyPresenter myPresenter;
    private boolean loading;
    private boolean noMore;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, "我的订阅", true, false);
        listView = (ListView) findViewById(R.id.listView);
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
        map.put("page", "" + page);
        map.put("pageSize", "" + FenSiOrGuanZhuActivity.PAGE_SIZE);
        myPresenter.getShouCangAlbumInfoServer(map);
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
                startActivity(new Intent(MySubscribeAlbumActivity.this, AlbumDetailListActivity.class).putExtra("albumId", albums.get(position).getAlbumId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
        loading = false;
        if (page == 1) {
            rows.clear();
            albums.clear();
        }
        if (subscribeAlbumList != null) {
            albums.addAll(subscribeAlbumList);
            for (SubscribeAlbumbean.ResultBean bean : subscribeAlbumList) {
                rows.add(bean.getAlbumName() + "  (" + bean.getVideoNum() + "个视频)");
            }
        }
        noMore = subscribeAlbumList == null || subscribeAlbumList.size() < FenSiOrGuanZhuActivity.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "还没有订阅专辑");
    }

    @Override
    public void onCommonPage() {
        loading = false;
        noMore = true;
        if (page > 1) {
            page--;
        }
        FenSiOrGuanZhuActivity.showEmpty(this, rows.isEmpty(), "还没有订阅专辑");
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
    }

    @Override
    public void onGetUserInfoFailure() {
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
    }
}
