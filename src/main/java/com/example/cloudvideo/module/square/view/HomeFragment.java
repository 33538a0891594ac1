/*
 * Shows the home feed of recommended topics as full-height pages in a vertical pager inside a
 * pull-to-refresh container. initViews binds the views and posts a first sizing pass. addListener
 * keeps the pager sized and wires pull-to-refresh, page scrolling and the all-topics button.
 * initData asks SquarePresenter for the topic list, and the result arrives in
 * getHomeRecommendTopicListSuccess, which turns it into a new adapter. A pull simply reruns
 * initData, and the progress-dialog overrides let the refresh header stand in for the dialog while
 * a pull is running.
 */
package com.example.cloudvideo.module.square.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.square.iview.HomeView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.HomeVerticalViewPagerAdapter;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToVerticalViewPager;
import com.example.cloudvideo.view.verticalviewpager.MyVerticalScrollView;
import com.example.cloudvideo.view.verticalviewpager.VerticalViewPager;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * @description: 首页
 */
public class HomeFragment extends BaseFragment implements HomeView {

    public MyRefreshLinearLayoutToVerticalViewPager myRLViewPagerHome;
    public VerticalViewPager verticalViewPager;
    public MyVerticalScrollView vierticalScrollview;
    private View homeView;
    private ImageButton imbtnAllTopic;
    private SquarePresenter squarePresenter;
    private LinearLayout.LayoutParams verticalViewPagerLayoutParams;
    private List<HomeTopicVideoBean> homeTopicVideoBeanList;
    private HomeVerticalViewPagerAdapter homeVerticalViewPagerAdapter;
    /**
     * Kept in a field so onDestroyView can unregister the exact listener instance that addListener
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework attaches the returned view;
        // initViews later looks up every child view through homeView, so this must run first.
        homeView = inflater.inflate(R.layout.fragment_home, container, false);
        // Set here and again in onHiddenChanged when the fragment becomes visible, so the shared
        // static source name matches this screen whenever it is on show.
        CloudVideoApplication.sourceName = "话题";
        return homeView;
    }

    @Override
    public void initViews() {
        verticalViewPager = (VerticalViewPager) homeView.findViewById(R.id.verticalViewPager);
        vierticalScrollview = (MyVerticalScrollView) homeView.findViewById(R.id.vierticalScrollview);
        myRLViewPagerHome = (MyRefreshLinearLayoutToVerticalViewPager) homeView.findViewById(R.id.myRLViewPagerHome);
        imbtnAllTopic = (ImageButton) homeView.findViewById(R.id.imbtnAllTopic);
        // Posted because the container's width and height are still 0 before its first layout; the
        // runnable runs after measuring. The pager is made 35 dp taller than its container, e.g. a
        // 1200 px container with 35 dp converting to 105 px gives a 1305 px pager.
        myRLViewPagerHome.post(new Runnable() {
            @Override
            public void run() {
                verticalViewPagerLayoutParams = new LinearLayout.LayoutParams(myRLViewPagerHome.getWidth(),
                        myRLViewPagerHome.getHeight() + Utils.dip2px(getActivity(), 35));
                verticalViewPager.setLayoutParams(verticalViewPagerLayoutParams);
            }
        });
    }

    @Override
    public void addListener() {
        // This applies the same sizing again when a layout pass changes the container, so the
        // pager follows it when it resizes after the first post.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Without this guard, each setLayoutParams call would request a new layout, which
                // fires this listener again; returning when the height already matches stops that
                // loop.
                if (verticalViewPager.getLayoutParams().height == myRLViewPagerHome.getHeight() + Utils.dip2px(getActivity(), 35)) return;
                verticalViewPagerLayoutParams = new LinearLayout.LayoutParams(myRLViewPagerHome.getWidth(),
                        myRLViewPagerHome.getHeight() + Utils.dip2px(getActivity(), 35));
                verticalViewPager.setLayoutParams(verticalViewPagerLayoutParams);
            }
        };
        myRLViewPagerHome.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Relies on initViews having run, since it uses the views found there; a pull reruns
        // initData, which builds a new presenter and refetches the whole list.
        myRLViewPagerHome.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions are 0-based, so the back-to-top control appears from the fifth page
                // (index 4) onward and hides on the first four; the host activity must be a
                // MainActivity or the cast throws.
                if (position > 3) {
                    ((MainActivity) getActivity()).showBackTop();
                } else {
                    ((MainActivity) getActivity()).hidenBackTop();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imbtnAllTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), HotTopicListActivity.class));

            }
        });
    }

    @Override
    public void initData() {
        // A new presenter is built on every call, including each refresh, and the request is sent
        // with an empty parameter map.
        squarePresenter = new SquarePresenter(getActivity(), this);
        squarePresenter.getHomeRecommendTopicList(new HashMap<String, String>());
    }

    @Override
    public void onDestroyView() {
        // Both fields are null-checked because the listener exists only after addListener and the
        // container only after initViews; removing the listener stops the observer from calling
        // into a destroyed view.
        if (globalLayoutListener != null && myRLViewPagerHome != null) {
            myRLViewPagerHome.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "话题";
        }
    }

    @Override
    public void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> hlist) {
        homeTopicVideoBeanList = hlist;
        // Each successful load builds a fresh adapter over the returned list and sets it on the
        // pager, rather than updating the previous adapter.
        homeVerticalViewPagerAdapter = new HomeVerticalViewPagerAdapter(getActivity(), homeTopicVideoBeanList);
        verticalViewPager.setAdapter(homeVerticalViewPagerAdapter);
    }

    @Override
    public void showProgressDialog(String message) {
        // While the pull-to-refresh header is active it already shows progress, so the dialog
        // opens only for loads that were not started by a pull.
        if (!myRLViewPagerHome.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: a normal load closes the dialog, while a refresh load ends
        // the refresh header instead, since no dialog was opened for it.
        if (!myRLViewPagerHome.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRLViewPagerHome.onRefreshCommplete();
        }
    }


}
