/*
 * Shows the user's saved video clips as a paged list with pull-to-refresh, load-more, tap-to-play,
 * swipe-to-delete and clear-all. Every list or delete request goes through MyTaskPresenter, which
 * answers through getMyClipListSuccess, getMyClipDeleteSuccess and the progress dialog hooks. The
 * fields page, type, intDeletePosition and clipBeanList carry state from each request to its
 * callback. initViews must run before addLisenter, because ViewUtils.inject fills the view fields
 * that the listeners are attached to.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyClipBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.iview.IMyClipView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.adapter.MyClipAdapter;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.example.cloudvideo.view.XRecyclerView.SwipeMenuLayout;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的片段
 */
public class MyClipActivity extends BaseActivity implements IMyClipView, MyClipAdapter.OnSwipeOrClickListener, OnItemClickListener, XRecyclerView.LoadingListener {
    private View rootView;
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;
    @ViewInject(R.id.refresh_listview)
    private XRecyclerView refresh_listview;


    private MyClipAdapter myClipAdapter;
    private MyTaskPresenter myTaskPresenter;
    /**
     * Backing list for the adapter; getMyClipListSuccess swaps it for the first page's list and
     * appends later pages to it.
     */
    private List<MyClipBean> clipBeanList = new ArrayList<MyClipBean>();
    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_my_clip, null);
        setContentView(rootView);
        // Fills the @ViewInject fields; any use of imbtnBack, tvEmpty or refresh_listview before
        // this line would hit null.
        ViewUtils.inject(this);

        refresh_listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));// 布局管理器。
        refresh_listview.setItemAnimator(new DefaultItemAnimator());
        refresh_listview.setPullRefreshEnabled(true);// 允许下拉刷新。
        refresh_listview.setLoadingMoreEnabled(true);// 允许加载更多。
    }

    @Override
    public void initData() {
        // The activity passes itself as the view, so the presenter's results come back to the
        // callbacks below.
        myTaskPresenter = new MyTaskPresenter(this, this);
        getMyClipListByServer();
    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
        refresh_listview.setLoadingListener(this);
        refresh_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release, closes whichever swipe menu SwipeMenuLayout has cached as
                // open. Returning false lets the list still handle the same touch for scrolling
                // and clicks.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.smoothClose();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so getMyClipListSuccess replaces the list instead of
        // appending to it.
        page = 1;
        getMyClipListByServer();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request. If that page comes back empty,
        // getMyClipListSuccess steps page back down.
        page = page + 1;
        getMyClipListByServer();
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnBack) {
            finish();
        }
        // tvEmpty serves as the clear-all control here. It is visible only while clips exist.
        if (v == tvEmpty) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("确定要清空剪辑吗？")
                    .setPositiveButton("确定", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // type 2 asks the server to delete every clip, so no id is
                                    // sent.
                                    type = 2;
                                    getMyClipDeleteByServer();
                                }
                            })
                    .setNegativeButton("取消", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .create();

            dialog.show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 跳转到视频播放页面
        Intent intent = new Intent(this, TopicPlayActivity.class);
        // Uses position directly as the clipBeanList index, unlike onDel, which subtracts one.
        intent.putExtra("videoUrl", clipBeanList.get(position).getUrl());
        intent.putExtra("videoId", clipBeanList.get(position).getVideoId());
        intent.putExtra("videoImg", clipBeanList.get(position).getCover());
        startActivity(intent);
    }

    @Override
    public void onDel(int pos) {
        // Subtracts one from the adapter position before it indexes clipBeanList; for example, pos
        // 3 targets clipBeanList.get(2).
        deleteNewsAlert(pos - 1, "是否删除该视频剪辑？");
    }

    /**
     * getMyClipDeleteSuccess reads type to choose between removing one row and clearing the whole
     * list, so type is set just before each delete request.
     */
    private int type;// 1 删除单个；2 删除全部
    private int intDeletePosition;

    /**
     * 获取剪辑列表数据
     */
    private void getMyClipListByServer() {
        params = new HashMap<String, String>();
        // With pageSize fixed at 10, page 3 asks for items 21 to 30.
        params.put("page", "" + page);
        params.put("pageSize", "10");
        myTaskPresenter.getMyClipListByServer(params);

    }

    /**
     * 删除指定剪辑
     */
    private void getMyClipDeleteByServer() {
        params = new HashMap<String, String>();
        // Only a single delete sends the id of the clip at intDeletePosition. A clear-all sends
        // only type.
        if (type == 1) {
            params.put("id", "" + clipBeanList.get(intDeletePosition).getId());
        }
        params.put("type", "" + type);// 1 删除单个；2 删除全部
        myTaskPresenter.getMyClipDeleteByServer(params);
    }

    /**
     * 删除确认提示框
     */
    public void deleteNewsAlert(final int position, String msg) {
        // The index is kept in a field because getMyClipDeleteByServer and getMyClipDeleteSuccess
        // read it after the dialog returns. It must still point at the confirmed item when the
        // server replies, so it is stored only once the delete is confirmed.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A dialog dismissed with "否" never reaches here, so no delete request is sent.
                if (-1 != position) {
                    intDeletePosition = position;
                    type = 1;
                    getMyClipDeleteByServer();
                }
            }
        })
        .setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }


    @Override
    public void getMyClipListSuccess(List<MyClipBean> clipBeanList) {
        // Clears the list's "more" flag before the result is handled, ahead of any
        // loadMoreComplete or setNoMore call.
        refresh_listview.setIsMore(false);
        if (null != clipBeanList && clipBeanList.size() > 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(this, null, "暂时没有剪辑视频", R.drawable.icon_play_history_none).hidden();
            // Later pages are appended to the existing adapter, so a page 1 result must have
            // arrived first to create myClipAdapter.
            if (page > 1) {
                this.clipBeanList.addAll(clipBeanList);
                myClipAdapter.notifyDataSetChanged();
                refresh_listview.loadMoreComplete();
            } else {
                this.clipBeanList.clear();
                // Adopts the returned list object as the backing list. Because the reference
                // changes, a new adapter is built and attached around it.
                this.clipBeanList = clipBeanList;
                myClipAdapter = new MyClipAdapter(this, this.clipBeanList);
                myClipAdapter.setOnDelListener(this);
                myClipAdapter.setOnItemClickListener(this);
                refresh_listview.setAdapter(myClipAdapter);
            }
        } else {
            // An empty later page means the end has been reached. For example, if page 4 returns
            // nothing, page drops back to 3 so the next load-more asks for 4 again.
            if (page > 1) {
                page--;
                refresh_listview.setNoMore();
            } else {
                // An empty first page hides the clear-all control and shows the shared empty-state
                // view.
                tvEmpty.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(this, null, "暂时没有剪辑视频", R.drawable.icon_play_history_none).show();
            }
        }
    }

    @Override
    public void getMyClipDeleteSuccess() {
        if (type == 1) {// 删除单个
            if (null != clipBeanList && clipBeanList.size() > 0) {
                // Removes the row the user confirmed, using the index stored when the dialog was
                // accepted.
                clipBeanList.remove(intDeletePosition);
                myClipAdapter.notifyDataSetChanged();
            }
            // After the last clip is removed, the empty state is shown just as it is after a
            // clear-all.
            if (null == clipBeanList || clipBeanList.isEmpty()) {
                tvEmpty.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(this, null, "暂时没有剪辑视频", R.drawable.icon_play_history_none).show();
            }
        } else {// 清空全部
            if (null != clipBeanList && clipBeanList.size() > 0) {
                clipBeanList.clear();
                myClipAdapter.notifyDataSetChanged();
            }
            tvEmpty.setVisibility(View.GONE);
            ContentNoneManager.getInstance().setData(this, null, "暂时没有剪辑视频", R.drawable.icon_play_history_none).show();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // While the list shows its own refresh or load-more indicator, the blocking dialog is
        // skipped so two indicators do not appear at once.
        if (!refresh_listview.isRefrshing() && !refresh_listview.isLoadingMore()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        LogUtils.e("canleProgressDialog");
        // A pull-refresh is ended by stopping the list's indicator instead of dismissing a dialog.
        // Load-more is ended in getMyClipListSuccess through loadMoreComplete or setNoMore.
        if (refresh_listview.isRefrshing()) {
            refresh_listview.refreshComplete();
        } else {
            super.canleProgressDialog();
        }
    }
}
