/*
 * Shows a paged list of topic tasks under a cover-image header in an XRecyclerView that supports
 * pull refresh and load-more. Every load goes through getMyTopicTaskByServer, which sends type 2
 * with the current page to MyTaskPresenter. The result comes back in getMyTopicTaskSuccess, which
 * loads the cover image and then either appends to the list (page above 1) or replaces the list
 * and its adapter (page 1). initViews sets up the layout manager, header and first adapter before
 * addListener and initData use the view.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.adapter.HotTopicAdapter;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 话题征集的拍摄Fragment
 */

public class TopicRecordFragment extends BaseFragment implements MyTaskView {

    /**
     * Bound by ViewUtils.inject in onCreateView and looked up again in initViews.
     */
    @ViewInject(R.id.myRecyclerView)
    public XRecyclerView myRecyclerView;

    private View topicRecordView;
    private View headerView;

    private HotTopicAdapter hotTopicAdapter;

    /**
     * Backing list for the adapter. On a first page it is replaced by the result's own list and
     * wrapped in a new adapter.
     */
    private List<MyTaskBean.TopicTaskVo> taskList = new ArrayList<>();
    private MyTaskPresenter myTaskPresenter;
    private ImageView imageCover;
    private int screenWidth;
    /**
     * True from onPause until the next onResume.
     */
    private boolean isRecorPause;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        topicRecordView = inflater.inflate(R.layout.fragment_topic_record, container, false);
        // Binds the annotated fields of this fragment to views inside the inflated layout.
        ViewUtils.inject(this, topicRecordView);
        CloudVideoApplication.sourceName = "拍摄";
        return topicRecordView;
    }

    @Override
    public void initViews() {
        myRecyclerView = (XRecyclerView) topicRecordView.findViewById(R.id.myRecyclerView);

        LinearLayoutManager layoutManage = new LinearLayoutManager(getContext());
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(layoutManage);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());

        initHeader();
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_topic_record_header, null);
        imageCover = (ImageView) headerView.findViewById(R.id.imageCover);
        // The header is added before the adapter is set.
        myRecyclerView.addHeaderView(headerView);
        // The first adapter wraps the still-empty list, so the header shows before any data
        // arrives.
        hotTopicAdapter = new HotTopicAdapter(getContext(), taskList);
        myRecyclerView.setAdapter(hotTopicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRecorPause) {
            isRecorPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRecorPause = true;
    }

    @Override
    public void addListener() {

        myRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the page to 1, so the result handler takes the replacing branch.
                page = 1;
                getMyTopicTaskByServer();
            }

            @Override
            public void onLoadMore() {
                // Load-more raises the page before the request reads it.
                page++;
                getMyTopicTaskByServer();
            }
        });
    }


    @Override
    public void initData() {
        getMyTopicTaskByServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "拍摄";
        }
    }


    /**
     * 获取我的话题征集数据
     */
    private void getMyTopicTaskByServer() {
        // A new map is built for each request: type "2", the current page and a fixed page size of
        // 10.
        params = new HashMap<>();
        params.put("type", "2");
        params.put("page", "" + page);
        params.put("pageSize", "10");
        // A new presenter is created for every request.
        myTaskPresenter = new MyTaskPresenter(getContext(), this);
        myTaskPresenter.getMyTopicTaskByServer(params);
    }

    @Override
    public void getMyTopicTaskSuccess(MyTaskBean myTaskBean) {
        if (myTaskBean != null) {
            // The cover image loads whenever a result arrives, even if its list is empty; the
            // default cover shows while loading and on error.
            Glide.with(this)
                    .fromString()
                    .load(myTaskBean.getImg())
                    .error(R.drawable.icon_video_fengmian_moren)
                    .placeholder(R.drawable.icon_video_fengmian_moren)
                    .fitCenter()
                    .into(imageCover);
        }
        if (myTaskBean != null && myTaskBean.getList() != null && myTaskBean.getList().size() > 0) {
            // Later pages are appended to the same list and the adapter is told to redraw;
            // loadMoreComplete ends the load-more footer.
            if (page > 1) {
                taskList.addAll(myTaskBean.getList());
                hotTopicAdapter.notifyDataSetChanged();
                myRecyclerView.loadMoreComplete();
            } else {
                taskList.clear();
                // The field now points at the result's list, so a new adapter is created to wrap
                // it and then the view's state is reset.
                taskList = myTaskBean.getList();
                hotTopicAdapter = new HotTopicAdapter(getContext(), taskList);
                myRecyclerView.setAdapter(hotTopicAdapter);
                myRecyclerView.reset();
            }

        } else {
            // An empty later page steps page back, so the next load-more asks for the same page
            // number again. An empty first page clears the current list.
            if (page > 1) {
                page--;
                myRecyclerView.setNoMore();
            } else if (myTaskBean != null) {
                taskList.clear();
                hotTopicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean) {

    }

    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {

    }

    @Override
    public void getMyTaskMaterialDetailSuccess() {

    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is skipped while the list shows its own refresh or load-more indicator.
        if(!myRecyclerView.isRefrshing()&&!myRecyclerView.isLoadingMore()){
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // The dialog is always dismissed; a running pull refresh is also ended here, while the
        // load-more footer is ended in the result handler.
        super.canleProgressDialog();
        if(myRecyclerView.isRefrshing()){
            myRecyclerView.refreshComplete();
        }
    }
}
