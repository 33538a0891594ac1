/*
 * Shows a two-column grid of topic videos loaded page by page from the server with type "1" for
 * the topic id in the fragment arguments, and opens the video detail screen on tap. Setup runs
 * through initViews and addListener, where load-more advances the inherited page counter, and each
 * fetch goes from getMyTopicVideoListByServer to MyTaskPresenter, which calls back
 * getMyTopicVideoListSuccess. Page 1 results replace taskList and get a new adapter, while later
 * pages are appended and the existing adapter notified. A successful-upload event while the
 * fragment is visible resets paging to 1 and reloads.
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

public class LatestVideoFragment extends BaseFragment implements MyTaskView, OnItemClickListener {

    private View taskView;
    /**
     * Handed to every adapter built on a page-1 load; later pages are added here and the adapter
     * is then told to redraw.
     */
    private List<MyTaskTopicVideoBean> taskList = new ArrayList<>();
    private XRecyclerView myRecyclerView;
    private LatestVideoAdapter latestVideoAdapter;
    private MyTaskPresenter myTaskPresenter;
    /**
     * Topic to query; -1 when the arguments have no "topicId", in which case
     * getMyTopicVideoListByServer skips the request.
     */
    private int topicId;
    /**
     * Toggled by onPause and onResume; upload events are ignored while it is true.
     */
    private boolean isPause;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_material, container, false);
        // onHiddenChanged sets this same source name again when the fragment becomes visible.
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
        // Pull-to-refresh is off, leaving load-more as the only paging trigger; onRefresh below
        // therefore does nothing.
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
                // Incremented before the request; an empty reply makes the callback undo it, e.g.
                // page 4 empty goes back to 3 and the next scroll requests 4 again.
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
        // The position indexes taskList directly; topicId is forwarded to the detail screen along
        // with the video id.
        startActivity(new Intent(getActivity(), SquareDetailActivity.class)
                .putExtra("videoId", taskList.get(position).getVideoId())
                .putExtra("topicId", topicId));
    }

    private void getMyTopicVideoListByServer() {
        // params is inherited and replaced on each call, so earlier keys never leak into this
        // request.
        params = new HashMap<>();
        if (topicId != -1) {
            params.put("topicId", "" + topicId);
            // Type "1" is what separates this list from FriendVideoFragment's "2"; page size is
            // fixed at 10.
            params.put("type", "1");
            params.put("page", "" + page);
            params.put("pageSize", "10");
            // Each request builds its own presenter, bound to this fragment to receive the result.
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
            // This branch needs latestVideoAdapter, created only by a page-1 response, so page 1
            // has to have succeeded first.
            if (page > 1) {
                taskList.addAll(taskBean);
                latestVideoAdapter.notifyDataSetChanged();
                myRecyclerView.loadMoreComplete();
            } else {
                // First page: contents are cleared and refilled, then a new adapter, click
                // listener and grid layout are installed.
                taskList.clear();
                taskList.addAll(taskBean);
                latestVideoAdapter = new LatestVideoAdapter(getContext(), taskList);
                latestVideoAdapter.setOnItemClickListener(this);
                myRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                myRecyclerView.setAdapter(latestVideoAdapter);
            }
        } else {
            // Null or empty reply.
            if (page > 1) {
                page--;
                myRecyclerView.setNoMore();
            } else {
                // An empty first page installs an adapter over taskList with a vertical linear
                // layout rather than the grid.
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
            // Handled only when resumed, not hidden (isHide is inherited from BaseFragment) and
            // with no progress dialog on screen.
            if (!isPause && !isHide && (progressDialog == null || !progressDialog.isShowing())) {
                if (videoUploadBean.isSuccess()) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                    }
                    // Page 1 makes the reload replace the list instead of appending to it.
                    page = 1;
                    getMyTopicVideoListByServer();
                    TongBuShare.getTongBuShare()
                            .setData(getActivity(), viewContent, videoUploadBean)
                            .tongBuShare();
                } else if (videoUploadBean.isFailure()) {
                    // Stored in the inherited field for showUploadErrDialog.
                    this.videoUploadBean = videoUploadBean;
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "我的任务";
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
    public void showProgressDialog(String msg) {
        // Suppressed during refresh or load-more, so paging shows no separate dialog.
        if (!myRecyclerView.isRefrshing() && !myRecyclerView.isLoadingMore()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        super.canleProgressDialog();
        // Also closes out a refresh still in progress on the list.
        if (myRecyclerView.isRefrshing()) {
            myRecyclerView.refreshComplete();
        }
    }
}
