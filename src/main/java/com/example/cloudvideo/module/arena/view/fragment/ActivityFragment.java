/*
 * Shows the activity tab as a vertical stack of sections that is rebuilt on each server response.
 * initData creates a FindPresenter and requests the activity data. The presenter then calls
 * getActivitySuccess, which clears lLayoutContent and adds section views built by
 * ActivityClubViewManager, TopicDiscussViewManager or BannerViewManager. Pull-to-refresh runs
 * initData again. The progress overrides use a modal dialog for normal loads and the refresh
 * header's completion for pull loads.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.module.arena.iview.ActivityView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.viewmanager.ActivityClubViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.BannerViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.TopicDiscussViewManager;
import com.example.cloudvideo.view.MyScrollView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ActivityFragment extends BaseFragment implements ActivityView,View.OnClickListener {

    private View discoverView;
    @ViewInject(R.id.lLayoutContent)
    private LinearLayout lLayoutContent;
    private FindPresenter findPresenter;
   @ViewInject(R.id.myRefreshScrollView)
    public MyRefreshLinearLayoutToScrollView myRefreshScrollView;
    private View footerView;
    @ViewInject(R.id.myscrollview)
    public MyScrollView myscrollview;

    public ActivityFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         discoverView = inflater.inflate(R.layout.fragment_activity_layout, container, false);
        ViewUtils.inject(this, discoverView);
        return discoverView;
    }

    @Override
    public void initViews() {

        // The footer is inflated once with no parent and reused across loads. It must exist before
        // getActivitySuccess appends it.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer_dixian, null);

    }

    @Override
    public void initData() {
        // A new presenter is created on every load, including each pull-to-refresh.
        findPresenter=new FindPresenter(getActivity(),this);
        getActivityByServer();
    }

    @Override
    public void addListener() {

        myRefreshScrollView.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the application-wide sourceName is set to
        // this tab's label.
        if (!hidden)
            CloudVideoApplication.sourceName = "活动";
    }
    private void getActivityByServer(){
        // This request sends no parameters, but an empty map is still passed.
        Map<String, String> params = new ArrayMap<String, String>();
        // 接口请求
        findPresenter.getActivityByServer(params);
    }

    @Override
    public void getActivitySuccess(List<WholeActivityBean.ResultBean> result) {
        LogUtils.e("childCount=="+lLayoutContent.getChildCount());
        // Everything is cleared first, footer included, so a refresh replaces earlier sections
        // instead of appending to them.
        lLayoutContent.removeAllViews();
        if (result!=null&&result.size()>0) {

            for (int i=0;i<result.size();i++){

                // Each result entry yields one kind of section, in priority order. A non-empty
                // activity list wins, even when none of its activities has clubs and nothing gets
                // added. Otherwise a topic is used, and otherwise a banner. Inside the activity
                // list, one club view is added per activity with at least one club.
                if (result.get(i).getActivity()!=null&&result.get(i).getActivity().size()>0) {
                    for (int j=0;j<result.get(i).getActivity().size();j++){
                        if (result.get(i).getActivity().get(j)!=null&&result.get(i).getActivity().get(j).getClubs()!=null&&result.get(i).getActivity().get(j).getClubs().size()>0) {
                            lLayoutContent.addView(new ActivityClubViewManager(getContext(), result.get(i).getActivity().get(j)).getView());
                        }
                    }
                }
                else if (result.get(i).getTopic()!=null){
                    lLayoutContent.addView(new TopicDiscussViewManager(getContext(), result.get(i).getTopic()).getView());

                }
                else if(result.get(i).getBanner()!=null){
                    lLayoutContent.addView(new BannerViewManager(getContext(),result.get(i).getBanner()).getView());
                }
            }
            // The footer is added only when more than three sections were added: four club views
            // get a footer, three do not.
            if (lLayoutContent.getChildCount()>3)
            lLayoutContent.addView(footerView);

        }

    }

    @Override
    public void showProgressDialog(String message) {

        // During a pull-to-refresh the refresh header already shows progress, so no dialog is
        // opened.
        if (!myRefreshScrollView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }
    @Override
    public void canleProgressDialog() {

        // This mirrors showProgressDialog. Without a refresh, the dialog is closed. During a
        // refresh, the header is told the load is complete.
        if (!myRefreshScrollView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshScrollView.onRefreshCommplete();
        }
    }

}
