/*
 * Shows a two-column grid of topic videos fetched page by page from the server with type "2" for
 * the topic id passed in the fragment arguments, and opens the detail screen when a video is
 * tapped. initViews reads the topic id and prepares the list, addListener ties load-more to the
 * inherited page counter, and every fetch goes through getMyTopicVideoListByServer to
 * MyTaskPresenter, which answers through getMyTopicVideoListSuccess. That callback either replaces
 * the list and builds a fresh adapter for page 1 or appends to taskList for later pages. A
 * finished-upload event restarts paging at 1 and reloads, but only while the fragment is visible
 * and resumed.
 */
package com.example.cloudvideo.module.my.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.adapter.LatestVideoAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendVideoFragment extends BaseFragment implements MyTaskView, OnItemClickListener {

    private View taskView;
    /**
     * Passed to each new adapter on a page-1 load; later pages are appended here and then
     * announced with notifyDataSetChanged.
     */
    private List<MyTaskTopicVideoBean> taskList = new ArrayList<>();
    private XRecyclerView myRecyclerView;
    private LatestVideoAdapter latestVideoAdapter;
    private MyTaskPresenter myTaskPresenter;
    /**
     * Topic to query; it is -1 when the arguments lack "topicId", and then
     * getMyTopicVideoListByServer sends no request at all.
     */
    private int topicId;
    /**
     * Set in onPause and cleared in onResume so that upload events arriving while paused are
     * ignored.
     */
    private boolean isPause;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_material, container, false);
        // Same source name that onHiddenChanged sets again whenever the fragment is shown.
        CloudVideoApplication.sourceName = "我的任务";
        return taskView;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            topicId = getArguments().getInt("topicId", -1);
        }
        myRecyclerView = (XRecyclerView) taskView.findViewById(R.id.myRecyclerView);
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        myRecyclerView.setLayoutManager(layoutManage);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With pull-to-refresh disabled, new pages come only from load-more, which is why
        // onRefresh below is left empty.
        myRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void addListener() {
        myRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request; if that page comes back empty the
                // callback steps it back, e.g. page 3 empty returns page to 2, so the next scroll
                // asks for page 3 again.
                page++;
                getMyTopicVideoListByServer();
            }
        });
    }

    @Override
    public void initData() {
        getMyTopicVideoListByServer();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped position indexes taskList directly, and the detail screen gets this
        // fragment's topicId with the video id.
        startActivity(new Intent(getActivity(), SquareDetailActivity.class)
                .putExtra("videoId", taskList.get(position).getVideoId())
                .putExtra("topicId", topicId));
    }

    private void getMyTopicVideoListByServer() {
        // params is an inherited field rebuilt on every call, so no keys from an earlier request
        // carry over.
        params = new HashMap<>();
        if (topicId != -1) {
            params.put("topicId", "" + topicId);
            // "type" is the only parameter that differs from LatestVideoFragment, which sends "1";
            // pages are always 10 items.
            params.put("type", "2");
            params.put("page", "" + page);
            params.put("pageSize", "10");
            // A new presenter is created for each request, bound to this fragment as the view that
            // receives the callback.
            myTaskPresenter = new MyTaskPresenter(getContext(), this);
            myTaskPresenter.getMyTopicVideoListByServer(params);
        }
    }


    @Override
    public void getMyTopicTaskSuccess(MyTaskBean myTaskBean) {

    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean) {

    }


    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {
        if (taskBean != null && taskBean.size() > 0) {
            // Appending uses latestVideoAdapter, which only a page-1 response creates, so a first
            // page must have loaded before later pages can be shown.
            if (page > 1) {
                taskList.addAll(taskBean);
                latestVideoAdapter.notifyDataSetChanged();
                myRecyclerView.loadMoreComplete();
            } else {
                // Page 1 replaces the contents: clear, add, then a new adapter with its click
                // listener and a fresh two-column grid.
                taskList.clear();
                taskList.addAll(taskBean);
                latestVideoAdapter = new LatestVideoAdapter(getContext(), taskList);
                latestVideoAdapter.setOnItemClickListener(this);
                myRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                myRecyclerView.setAdapter(latestVideoAdapter);
            }
        } else {
            // Null or empty response.
            if (page > 1) {
                page--;
                myRecyclerView.setNoMore();
            } else {
                // An empty first page still installs an adapter over taskList, with a vertical
                // linear layout instead of the grid.
                latestVideoAdapter = new LatestVideoAdapter(getContext(), taskList);
                latestVideoAdapter.setOnItemClickListener(this);
                myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                myRecyclerView.setAdapter(latestVideoAdapter);
            }
        }
    }

    @Override
    public void getMyTaskMaterialDetailSuccess() {

    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name" + getClass().getName());
        if (videoUploadBean != null) {
            // Events are acted on only while resumed, not hidden (isHide comes from BaseFragment)
            // and with no progress dialog showing.
            if (!isPause && !isHide && (progressDialog == null || !progressDialog.isShowing())) {
                if (videoUploadBean.isSuccess()) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                    }
                    // Resetting to page 1 makes the reload go through the replacing branch of
                    // getMyTopicVideoListSuccess rather than appending.
                    page = 1;
                    getMyTopicVideoListByServer();
                    TongBuShare.getTongBuShare()
                            .setData(getActivity(), viewContent, videoUploadBean)
                            .tongBuShare();
                } else if (videoUploadBean.isFailure()) {
                    // The failed upload is kept in the inherited field before showUploadErrDialog
                    // is called.
                    this.videoUploadBean = videoUploadBean;
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "我的任务";
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // No dialog while the list is refreshing or loading more, so a load-more request does not
        // also put up a dialog.
        if (!myRecyclerView.isRefrshing() && !myRecyclerView.isLoadingMore()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        super.canleProgressDialog();
        // Dismissing the dialog also ends any refresh state the list is still in.
        if (myRecyclerView.isRefrshing()) {
            myRecyclerView.refreshComplete();
        }
    }
}
