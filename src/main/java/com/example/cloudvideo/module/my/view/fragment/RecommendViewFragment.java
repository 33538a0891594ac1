/*
 * Lists the view points of a task and lets the user start recording a video for one of them.
 * Nothing loads here: refresh and load-more are off, and the host hands over all rows through
 * setData. setData uses the recycler view, so it has to run after initViews. A tapped row's
 * content goes into a reusable popup. Choosing record there fills the RecordRequestParams
 * singleton and asks the host MyTaskDetailActivity to record, so the host must be that activity
 * for the cast to hold.
 */
package com.example.cloudvideo.module.my.view.fragment;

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
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.adapter.RecommendViewAdapter;
import com.example.cloudvideo.poupwindow.ViewRecordPopupWindow;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.wuwang.aavt.examples.RecordRequestParams;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewFragment extends BaseFragment implements OnItemClickListener {
    private View taskView;
    private XRecyclerView myRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private List<MyTaskDetailBean.TopicRecordItemVo> taskList = new ArrayList<>();
    private RecommendViewAdapter recommendViewAdapter;
    //录view
    private ViewRecordPopupWindow recordPopupWindow;
    /**
     * Last tapped row; the popup listener is created once and reads this field when record is
     * chosen, so it acts on the latest row and not the first one tapped.
     */
    private int selectPosition;
    /**
     * Passed into the record request; it is -1 when arguments exist without the key and stays 0
     * when the fragment has no arguments.
     */
    private int taskVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_material, container, false);
        CloudVideoApplication.sourceName = "我的任务";
        return taskView;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            taskVideo = getArguments().getInt("taskVideo", -1);
        }
        myRecyclerView = (XRecyclerView) taskView.findViewById(R.id.myRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both are off because every row arrives at once through setData.
        myRecyclerView.setPullRefreshEnabled(false);
        myRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    public void setData(List<MyTaskDetailBean.TopicRecordItemVo> taskList) {
        // Each call replaces the rows, builds a new adapter and registers this fragment as its
        // click listener again.
        this.taskList = taskList;
        recommendViewAdapter = new RecommendViewAdapter(getContext(), taskList);
        myRecyclerView.setAdapter(recommendViewAdapter);
        recommendViewAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "我的任务";
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectPosition = position;
        // The popup and its listener are built on the first tap only and reused afterwards.
        if (recordPopupWindow == null) {
            recordPopupWindow = new ViewRecordPopupWindow(getContext());
            recordPopupWindow.setRecordVideoListener(new ViewRecordPopupWindow.RecordListener() {
                @Override
                public void recordVideo() {
                    // The shared record request gets the tapped row's id and topic id and this
                    // fragment's taskVideo before the host starts recording, so the recording step
                    // can read them there.
                    RecordRequestParams.getInstance().setPubType(-1).setRequestType(3).setTaskVideo(taskVideo).setViewId(taskList.get(selectPosition).getId()).setTopicId(taskList.get(selectPosition).getTopicId());
                    MyTaskDetailActivity taskDetailActivity = (MyTaskDetailActivity) getActivity();
                    taskDetailActivity.recordVideo(taskList.get(selectPosition).getContent());
                    recordPopupWindow.dismiss();
                }
            });
        }
        // The popup text is refreshed on every tap, even when the popup already exists.
        recordPopupWindow.setViewPointText(taskList.get(position).getContent());
        recordPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
    }

}
