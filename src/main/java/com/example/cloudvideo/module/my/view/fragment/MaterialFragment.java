/*
 * Lists task material items vertically from a list handed in through setData, and on a tap fetches
 * that item's statistics before opening it. onItemClick records the tapped position and asks
 * MyTaskPresenter for statistics by the item's id; getMyTaskMaterialStatisticsSuccess then reads
 * the same position to raise the item's hit count locally and either show a centered
 * TopicContentPopWindow for type 1 or start TopicPlayActivity with the item's url, id and cover.
 * Refresh and load-more are both disabled and initData fetches nothing, so the list changes only
 * through setData.
 */
package com.example.cloudvideo.module.my.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.MaterialStatisticsBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.iview.MaterialStatisticsView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.adapter.MaterialAdapter;
import com.example.cloudvideo.poupwindow.TopicContentPopWindow;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialFragment extends BaseFragment implements OnItemClickListener, MaterialStatisticsView {

    private XRecyclerView myRecyclerView;
    private View taskView;
    /**
     * Replaced by setData with the caller's own list object, not a copy of it.
     */
    private List<MyTaskDetailBean.TopicRecordItemVo> taskList = new ArrayList<>();
    private MaterialAdapter materialAdapter;
    private MyTaskPresenter myTaskPresenter;
    /**
     * Last tapped position, read later by the statistics callback; a second tap before the first
     * reply arrives makes that reply act on the newer position.
     */
    private int currentSelectPosition;
    private TopicContentPopWindow topicWebPopWindow;
    private LinearLayoutManager mLinearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_material, container, false);
        CloudVideoApplication.sourceName = "我的任务";
        return taskView;
    }

    @Override
    public void initViews() {
        myRecyclerView = (XRecyclerView) taskView.findViewById(R.id.myRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerView.setPullRefreshEnabled(false);
        // With both refresh and load-more off, the list shows exactly what setData supplied.
        myRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(View view, int position) {
        currentSelectPosition = position;
        // The item's id is sent as a string parameter.
        getMyTaskMaterialStatisticsByServer(taskList.get(position).getId() + "");
    }

    /**
     * Builds a new params map and presenter on each call; the result arrives in
     * getMyTaskMaterialStatisticsSuccess.
     */
    public void getMyTaskMaterialStatisticsByServer(String materialId) {
        params = new HashMap<>();
        params.put("id", materialId);
        myTaskPresenter = new MyTaskPresenter(getContext(), this);
        myTaskPresenter.getMyTaskMaterialStatisticsByServer(params);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {

    }

    /**
     * Uses myRecyclerView, which initViews assigns, so it must run after the views are set up;
     * each call builds a new adapter and registers the click listener again.
     */
    public void setData(List<MyTaskDetailBean.TopicRecordItemVo> taskList) {
        this.taskList = taskList;
        materialAdapter = new MaterialAdapter(getContext(), this.taskList);
        myRecyclerView.setAdapter(materialAdapter);
        materialAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sets the source name again each time the fragment is shown.
        if (!hidden) {
            CloudVideoApplication.sourceName = "我的任务";
        }
    }

    @Override
    public void getMyTaskMaterialStatisticsSuccess(MaterialStatisticsBean materialStatisticsBean) {
        // The hit count is raised locally rather than reloaded, e.g. 7 becomes 8, and the adapter
        // is redrawn.
        taskList.get(currentSelectPosition).setHit(taskList.get(currentSelectPosition).getHit() + 1);
        materialAdapter.notifyDataSetChanged();
        // Type 1 items show the statistics bean in a popup; every other type opens the video
        // player.
        if (taskList.get(currentSelectPosition).getType() == 1) {
            topicWebPopWindow = new TopicContentPopWindow(getActivity());
            topicWebPopWindow.setTopicRecordItemVo(materialStatisticsBean);
            /*设置弹窗的位置*/
            topicWebPopWindow.showAtLocation(taskView,
                    Gravity.CENTER, 0, 0);
        } else {
            Intent intent = new Intent(getActivity(), TopicPlayActivity.class);
            intent.putExtra("videoUrl", taskList.get(currentSelectPosition).getVideoUrl());
            intent.putExtra("videoId", taskList.get(currentSelectPosition).getId());
            intent.putExtra("videoImg", taskList.get(currentSelectPosition).getCover());
            startActivity(intent);
        }
    }
}
