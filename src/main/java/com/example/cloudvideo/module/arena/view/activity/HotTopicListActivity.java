/*
 * Shows the full hot-topic list page by page and opens a topic's detail screen when a row is
 * tapped. Refresh sets the inherited page counter to 1 and load-more advances it, and both request
 * a page of 10 through getHotTopicListByServer and FindPresenter. getHotTopicListSuccess merges
 * each returned page into hotTopicList, which HotTopicListAdapter draws from and the click handler
 * reads. The progress-dialog overrides let the list give loading feedback during a pull refresh.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.adapter.HotTopicListAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTopicListActivity extends BaseActivity implements FindView, MyRefreshListView.OnRefreshListener {

    private FindPresenter findPresenter;
    private MyRefreshListView myRefreshListView;
    private View topicListView;
    /**
     * 热门话题列表
     */
    private List<HotTopicListBean.HotTopicBean> hotTopicList = new ArrayList<>();
    private HotTopicListAdapter hotTopicListAdapter;

    @Override
    public void initViews() {
        topicListView = LayoutInflater.from(this).inflate(R.layout.activity_hot_topic_list, null);
        // 隐藏导航栏
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        topicListView.setSystemUiVisibility(mUIFlag);
        topicListView.setFitsSystemWindows(true);
        setContentView(topicListView);
        TitleBarManager titleBarManager = new TitleBarManager(this, "全部话题", true, false);
        myRefreshListView = (MyRefreshListView) topicListView.findViewById(R.id.myRefreshListView);
    }

    @Override
    public void initData() {
        // Depends on myRefreshListView from initViews; the adapter keeps hotTopicList itself, so
        // appends to that list appear after notifyDataSetChanged.
        findPresenter = new FindPresenter(this, this);
        hotTopicListAdapter = new HotTopicListAdapter(this, hotTopicList);
        myRefreshListView.setAdapter(hotTopicListAdapter);
        getHotTopicListByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(this);
        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of hotTopicList, so position 1 opens the first
                // topic; its id and name go to TopicDetailActivity as extras.
                startActivity(new Intent(HotTopicListActivity.this, TopicDetailActivity.class).putExtra("topicId", hotTopicList.get(position - 1).getId()).putExtra("topicName", hotTopicList.get(position - 1).getName()));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        getHotTopicListByServer();
    }

    @Override
    public void onLoadeMore() {
        page++;
        getHotTopicListByServer();
    }

    private void getHotTopicListByServer(){
        // Unlike the club list, no filter is sent, only the page number and page size.
        Map<String,String> params=new HashMap<>();
        params.put("page",""+page);
        params.put("pageSize","10");
        findPresenter.getHotTopicListByServer(params);
    }

    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getFindSuccess(FindBean findBean) {

    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {
        // For example, a refresh that returns 4 topics clears the list, adds the 4 and hides the
        // footer because 4 is under the page size of 10; later pages are appended.
        if(bean!=null&&bean.getList()!=null&&bean.getList().size()>0){
            ContentNoneManager.getInstance().setData(HotTopicListActivity.this, null, "暂时没有热门话题", R.drawable.icon_search_none).hidden();
            if (page == 1) {
                hotTopicList.clear();
            }
            if (hotTopicList == null || (hotTopicList != null && hotTopicList.size() <= 0)) {
                hotTopicList.addAll(bean.getList());
                hotTopicListAdapter.notifyDataSetChanged();
            } else {
                hotTopicList.addAll(bean.getList());
                hotTopicListAdapter.notifyDataSetChanged();
            }
            if (page == 1 && bean.getList().size() < 10) {
                myRefreshListView.setIsShowFooter(false);
            }
        }else {
            // If load-more gets an empty page 2, page steps back to 1 and the list is marked as
            // having no more data, so the next load-more requests page 2 again; an empty first
            // page shows the no-topics placeholder.
            if (page>1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                ContentNoneManager.getInstance().setData(HotTopicListActivity.this, null, "暂时没有热门话题", R.drawable.icon_search_no_result).show();
            }
        }

    }

    @Override
    public void getClubListSuccess(ClubListBean bean) {

    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }
    /**
     * 显示等待对话框...
     */
    @Override
    public void showProgressDialog(String message) {
        // Skipped while the list is refreshing, since the list's own indicator is already showing.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    /**
     * 取消等待对话框...
     */
    @Override
    public void canleProgressDialog() {
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            // No dialog was shown during the refresh, so ending the list's refreshing state takes
            // the place of dismissing it.
            myRefreshListView.onRefreshComplete();
        }
    }
}
