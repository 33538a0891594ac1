/*
 * Lists another user's albums in a pull-to-refresh list, ten per page, and opens an album's detail
 * screen when one is tapped. otherUserId comes from the intent extras; initData creates the
 * presenter and sends the first request using the inherited page counter. The presenter replies
 * through onGetMyAlbumListSuccess, which replaces or appends rows, toggles the empty-state view
 * and undoes the page step when a load-more returns nothing. During a pull-to-refresh, the
 * progress-dialog overrides end the list's own refresh state instead of showing or closing a
 * dialog.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.OtherAlbumAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ta的专辑Activity
 */
public class OtherUserAlbumActivity extends BaseActivity implements UserInfoView, MyRefreshListView.OnRefreshListener {
    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView myRefreshListView;
    /**
     * Stays null when the intent has no extras, and is then sent as a null parameter.
     */
    private String otherUserId;
    private MyPresenter myPresenter;
    /**
     * Handed to albumAdapter, which is notified after every change to this list.
     */
    private List<UserAlbumListBean.UserAlbumBean>  albumList = new ArrayList<>();
    private OtherAlbumAdapter albumAdapter;
    @Override
    public void initViews() {
        if (getIntent().getExtras()!=null){
            otherUserId=getIntent().getExtras().getString("otherUserId",null);
        }
        setContentView(R.layout.activity_other_user_album);
        ViewUtils.inject(this);
        new TitleBarManager(this, "ta的专辑", true, false);
        albumAdapter=new OtherAlbumAdapter(this,albumList);
        myRefreshListView.setAdapter(albumAdapter);
    }

    @Override
    public void initData() {
        // Must exist before getMyAlbumListBySerVer, which calls it directly.
        myPresenter=new MyPresenter(this,this);
        getMyAlbumListBySerVer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(this);
        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // albumList index trails the list position by one row. Rows outside the album
                // list, such as the header or footer, are ignored.
                int index = position - 1;
                if (index < 0 || index >= albumList.size()) {
                    return;
                }
                startActivity(new Intent(OtherUserAlbumActivity.this, AlbumDetailListActivity.class).putExtra("albumId",albumList.get(index).getId()));
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Page 1 makes the result handler clear the old rows before adding the new ones.
        page = 1;
        getMyAlbumListBySerVer();
    }

    @Override
    public void onLoadeMore() {
        // Incremented before the request; onGetMyAlbumListSuccess undoes the step if the page
        // comes back empty.
        page++;
        getMyAlbumListBySerVer();
    }
    public void getMyAlbumListBySerVer() {
        Map<String, String> params = new HashMap<>();
        params.put("otherUserId",otherUserId);
        // The page size of 10 is the same number the handler uses to decide that the first page is
        // also the last.
        params.put("pageSize", "10");
        params.put("page", page + "");
        myPresenter.getMyAlbumListBySerVer(params);
    }
    @Override
    public void deleteVideoSuccess() {

    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean userInfo) {

    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

    }
    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
        if (albumBeanList != null && albumBeanList.size() > 0) {
            myRefreshListView.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(this, null, "还没有专辑", R.drawable.icon_search_no_result).hidden();
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) albumList.clear();
            albumList.addAll(albumBeanList);
            albumAdapter.notifyDataSetChanged();
            // A short first page, for example 7 albums, means there is nothing more to load, so
            // the load-more footer is hidden.
            if (page == 1 && albumBeanList.size() < 10) {
                myRefreshListView.setIsShowFooter(false);
            }
        } else {
            // An empty later page moves page back one, so after page 3 comes back empty the
            // counter returns to 2 and the next load-more asks for 3 again. An empty first page
            // hides the list and shows the empty placeholder.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                myRefreshListView.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(this, null, "还没有专辑", R.drawable.icon_search_no_result).show();
            }
        }

    }

    @Override
    public void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList) {
    }
    @Override
    public void showProgressDialog(String msg) {
        // During a pull-to-refresh the list shows its own indicator, so no dialog is opened.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }
    @Override
    public void canleProgressDialog() {
        // If a refresh is running, the list's refresh state is ended instead of closing a dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}
