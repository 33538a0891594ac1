/*
 * Shows a paged list of clubs, optionally filtered by a type id from the intent, titled with the
 * intent's club name or a fixed default title. Pull-to-refresh resets the inherited page counter
 * to 1 and load-more advances it. Both then call getClubListByServer, which sends the page, a page
 * size of 10 and any filter through FindPresenter. Results arrive in getClubListSuccess, which
 * fills clubBeanList, the list ClubAdapter draws from. The progress-dialog overrides let the list
 * show its own loading state during a pull refresh.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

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
import com.example.cloudvideo.module.arena.view.adapter.ClubAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubListActivity extends BaseActivity implements FindView, MyRefreshListView.OnRefreshListener {

    /**
     * 聚集俱乐部列表
     */
    private List<FindBean.ClubBean> clubBeanList = new ArrayList<>();
    private ClubAdapter clubAdapter;
    private MyRefreshListView myRefreshListView;
    private View clubView;
    private FindPresenter findPresenter;
    /**
     * -1 means no type filter, so getClubListByServer leaves typeId out of the request.
     */
    private int typeId=-1;
    private String clubName;

    @Override
    public void initViews() {
        if(getIntent().getExtras()!=null){
            typeId=getIntent().getIntExtra("typeId",-1);
            clubName=getIntent().getStringExtra("clubName");
        }
        clubView = LayoutInflater.from(this).inflate(R.layout.activity_club_list,null);
        setContentView(clubView);
        if (!TextUtils.isEmpty(clubName)) {
            TitleBarManager titleBarManager = new TitleBarManager(this, clubName, true, false);
        }else {
            TitleBarManager titleBarManager = new TitleBarManager(this, "言值活动", true, false);
        }
        myRefreshListView = (MyRefreshListView) clubView.findViewById(R.id.myRefreshListView);
    }

    @Override
    public void initData() {
        // Needs myRefreshListView from initViews, so initViews must have run first; the adapter
        // holds clubBeanList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        findPresenter = new FindPresenter(this, this);
        clubAdapter = new ClubAdapter(this, clubBeanList, true);
        myRefreshListView.setAdapter(clubAdapter);
        getClubListByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(this);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh() {
        page=1;
        getClubListByServer();
    }

    @Override
    public void onLoadeMore() {
        page++;
        getClubListByServer();
    }

    private void getClubListByServer(){
        Map<String,String>params= new HashMap<>();
        if(typeId!=-1){
            params.put("typeId",""+typeId);
        }
        params.put("page",""+page);
        params.put("pageSize","10");
        findPresenter.getClubListByServer(params);
    }
@Override
public void getClubListSuccess(ClubListBean bean) {
    // A non-empty page replaces the list when page is 1 and appends otherwise; for example, page 1
    // with 7 clubs clears the list, adds 7 and hides the footer because 7 is under the page size
    // of 10.
    if(bean!=null&&bean.getList()!=null&&bean.getList().size()>0){
        ContentNoneManager.getInstance().setData(ClubListActivity.this, null, "暂时没有数据", R.drawable.icon_search_no_result).hidden();
        if(page==1){
            clubBeanList.clear();
        }
        clubBeanList.addAll(bean.getList());
        clubAdapter.notifyDataSetChanged();

        if (page == 1 && bean.getList().size()<10) {
            myRefreshListView.setIsShowFooter(false);
        }
    }else {
        // An empty page after the first steps the counter back: if page 3 comes back empty, page
        // returns to 2, so the next load-more asks for page 3 again; an empty first page shows the
        // no-data placeholder instead.
        if (page>1) {
            page--;
            myRefreshListView.setNoMoreData();
        } else {
            ContentNoneManager.getInstance().setData(ClubListActivity.this, null, "暂时没有数据", R.drawable.icon_search_no_result).show();
        }
    }
}

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }

    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getFindSuccess(FindBean findBean) {

    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {

    }

    /**
     * 显示等待对话框...
     */
    @Override
    public void showProgressDialog(String message) {
        // During a pull refresh the list shows its own indicator, so the dialog is skipped.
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
