/*
 * Shows the user's tasks as a paged pull-to-refresh list and opens a task screen when a row is
 * tapped. initData creates a MyTaskPresenter with this fragment as its view and asks for the first
 * page. Refresh resets the inherited page counter to 1, load-more raises it, and both send the
 * same request with type 1 and ten rows per page. The presenter answers through
 * getMyTopicTaskSuccess, which replaces or extends the list, sets the count label on the host
 * MyTaskActivity and toggles the empty placeholder. The host activity must be a MyTaskActivity,
 * because the handler casts to it.
 */
package com.example.cloudvideo.module.my.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.activity.MyTaskActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.ViewRecordStateActivity;
import com.example.cloudvideo.module.my.view.adapter.MyTaskAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyTaskView {
    private View taskView;
    private MyRefreshListView myRefreshListView;
    /**
     * Rows shown by the adapter; after the first page loads this is the server's own list object,
     * which the adapter shares, so rows appended to it appear after notifyDataSetChanged.
     */
    private List<MyTaskBean.TopicTaskVo> taskList = new ArrayList<>();
    private MyTaskAdapter myTaskAdapter;
    private MyTaskPresenter myTaskPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_my_task, container, false);
        // Stores this screen's label in a shared static field; onHiddenChanged stores it again
        // when the fragment is shown, so the field follows the visible fragment.
        CloudVideoApplication.sourceName = "我的任务";
        return taskView;
    }

    @Override
    public void initViews() {
        myRefreshListView = (MyRefreshListView) taskView.findViewById(R.id.prListView);
    }

    @Override
    public void addListener() {
        myRefreshListView.setOnItemClickListener(this);
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the result handler build a new adapter instead of
                // appending.
                page = 1;
                getMyTopicTaskByServer();
            }

            @Override
            public void onLoadeMore() {
                // Raised before the request; if that page comes back empty the result handler
                // lowers it again.
                page++;
                getMyTopicTaskByServer();
            }
        });
    }

    @Override
    public void initData() {
        myTaskPresenter = new MyTaskPresenter(getContext(), this);
        getMyTopicTaskByServer();
    }

    private void getMyTopicTaskByServer() {
        // A new map for each request, so no earlier values carry over; type 1 separates this
        // request from the type 2 one sent by the topic list.
        params = new HashMap<>();
        params.put("type", "1");
        params.put("page", page + "");
        params.put("pageSize", "10");
        myTaskPresenter.getMyTopicTaskByServer(params);
    }

    @Override
    public void getMyTopicTaskSuccess(final MyTaskBean myTaskBean) {
        // Only a non-empty page counts as data; a null bean, a null list or zero rows all go to
        // the else branch.
        if (myTaskBean != null && myTaskBean.getList() != null && myTaskBean.getList().size() > 0) {
            MyTaskActivity taskActivity = (MyTaskActivity) getActivity();
            taskActivity.setTaskNum("我的任务(" + myTaskBean.getTotal() + ")");
            myRefreshListView.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(getActivity(), taskView, "暂时没有任务", 0).hidden();
            // Later pages are appended to the rows already shown.
            if (page > 1) {
                taskList.addAll(myTaskBean.getList());
                myTaskAdapter.notifyDataSetChanged();
            } else {
                // The old rows are emptied before the server's list takes their place and a new
                // adapter is bound to it, so a refresh keeps no stale rows.
                taskList.clear();
                taskList = myTaskBean.getList();
                myTaskAdapter = new MyTaskAdapter(getContext(), taskList, true);
                myRefreshListView.setAdapter(myTaskAdapter);
            }
        } else {
            // Example: load-more raised page from 2 to 3 and page 3 was empty, so page drops back
            // to 2 and the list reports no more data; an empty first page hides the list and shows
            // the placeholder instead.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                myRefreshListView.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(getActivity(), taskView, "暂时没有任务", 0).show();
            }
        }
    }

    @Override
    public void getMyTaskMaterialDetailSuccess() {

    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean) {

    }

    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so tapped position 1 reads taskList index 0.
        if (taskList != null && taskList.size() > 0) {
            //3：未录制
            if (taskList.get(position - 1).getStatus() == 3) {
                startActivity(new Intent(getActivity(), MyTaskDetailActivity.class).putExtra("TopicTaskVo", taskList.get(position - 1)).putExtra("taskVideo", 1));
            } else {
                // Both targets receive the tapped task and a taskVideo value of 1.
                startActivity(new Intent(getActivity(), ViewRecordStateActivity.class).putExtra("TopicTaskVo", taskList.get(position - 1)).putExtra("taskVideo", 1));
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
    public void showProgressDialog(String msg) {
        // During a pull-to-refresh the list shows its own indicator, so the blocking dialog is
        // skipped.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            // In that case the cancel call ends the list's refresh state rather than closing a
            // dialog.
            myRefreshListView.onRefreshComplete();
        }
    }
}
