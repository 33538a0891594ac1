/*
 * Builds the discovery screen: a pull-to-refresh list whose header holds an image carousel and a
 * row of hot-topic views, and whose body is filled by FindAdapter from one FindBean. initData
 * creates the presenter and then sends the carousel/column request and the main discovery request.
 * The presenter answers through the FindView callbacks getBannerCloumSuccess and getFindSuccess,
 * which fill the header and replace the list adapter. initViews must run before addListener and
 * the callbacks, because they use the views it looks up. A scroll listener fades in the title and
 * animates the search box width as the carousel scrolls away.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;
import com.example.cloudvideo.module.arena.view.adapter.FindColumnAdapter;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现模块
 */
public class FindFragment extends BaseFragment implements FindView, View.OnClickListener, MyRefreshListView.OnRefreshListener{

    /**
     * Root view inflated in onCreateView; every top-level view lookup in initViews reads from it,
     * so it must be set before initViews runs.
     */
    private View findView;
    /**
     * Inflated without a parent and attached to the list with addHeaderView, so the carousel and
     * topic row scroll together with the list items.
     */
    private View headView;
    //下拉刷新布局
    private MyRefreshListView myRefreshListView;
    //轮播
    private FlashView flashView;
    //轮播的轮播线
    private View flash_line;
    //热门专题更多
    private ImageButton imbtnMoreTopic;
    //热门专题更多view
    private RelativeLayout relativeHotTopic;
    //热门专题
    private LinearLayout linearHotTopic;
    //下拉刷新 topview
    private TextView tvTitle;
    //下拉刷新 topview
    private TextView tvSearch;
    //下拉刷新 topview
    private RelativeLayout relativeTitle;
    /**
     * Search box whose width the scroll listener animates between 80dp and the screen width minus
     * 30dp; clicking it opens the search screen.
     */
    private LinearLayout linearSearch;

    /**
     * Created in initData; every request helper uses it, so initData must run before any refresh
     * or load-more.
     */
    private FindPresenter findPresenter;

    private FindAdapter findAdapter;
    //热门专题列表adapter
    private FindColumnAdapter columnAdapter;

    //轮播图的高度
    private int flashHeight;
    //屏幕宽度
    private int screenWidth;
    /**
     * True after the search box has been widened and false after it has been shrunk; the listener
     * starts an animation only when this flips, so scroll events inside one state do not restart
     * it.
     */
    private boolean searchChange;

    private int bannerSelectPosition;
    /**
     * Latest discovery result, kept so that a topic click reads the clicked index from the current
     * data rather than from the data at the time the listener was made.
     */
    private FindBean findBean;
    /**
     * Banners currently in the carousel; the carousel click handler indexes into this field by
     * position.
     */
    private List<BannerCloumnsBean.BannerInfo> listBanners=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because onCreateView must return a view that is not yet
        // attached to the container.
        findView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find,container,false);
        // Set here for the first display; onHiddenChanged sets it again each time the fragment is
        // shown after being hidden.
        CloudVideoApplication.sourceName="发现";
        return findView;
    }

    @Override
    public void initViews() {
        // Element 0 of the returned pair is the width; it is the target width of the widened
        // search box.
        screenWidth= Utils.getScreenWithAndHeight(getActivity())[0];
        myRefreshListView=(MyRefreshListView)findView.findViewById(R.id.myRefreshListView);
        relativeTitle=(RelativeLayout)findView.findViewById(R.id.relativeTitle);
        tvTitle=(TextView)findView.findViewById(R.id.tvTitle);
        linearSearch=(LinearLayout)findView.findViewById(R.id.linearSearch);
        tvSearch=(TextView)findView.findViewById(R.id.tvSearch);
        // The header is attached to myRefreshListView, so this call must stay after that view is
        // looked up.
        initHeadView();
    }

    private void initHeadView() {
        headView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_head_view,null);
        flashView=(FlashView)headView.findViewById(R.id.flashView);
        flash_line=headView.findViewById(R.id.flash_line);
        imbtnMoreTopic=(ImageButton)headView.findViewById(R.id.imbtnMoreTopic);
        relativeHotTopic=(RelativeLayout)headView.findViewById(R.id.relativeHotTopic);
        linearHotTopic=(LinearLayout)headView.findViewById(R.id.linearHotTopic);
        // Carousel height is 51% of the screen width, truncated: a 1080px screen gives 550px (from
        // 550.8). The scroll threshold is derived from this value.
        flashHeight=(int)(Utils.getScreenWithAndHeight(getActivity())[0]*0.51);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,flashHeight);
        flashView.setLayoutParams(lp);
        // The header is attached here, before getFindSuccess installs any adapter on the list.
        myRefreshListView.addHeaderView(headView);
    }

    @Override
    public void addListener() {
        myRefreshListView.setOnRefreshListenter(this);
        linearSearch.setOnClickListener(this);
        imbtnMoreTopic.setOnClickListener(this);
        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Search box layout params, fetched again whenever an animation starts and changed in
            // place on each animation frame.
            RelativeLayout.LayoutParams params;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                float scrollY = getScrollY();
                // Threshold is the carousel height less 35dp, e.g. 550px minus 105px (35dp at
                // density 3) gives 445px; past it the title is fully opaque.
                if (getScrollY() >= flashHeight - Utils.dip2px(getActivity(),35)) {
                    tvTitle.setAlpha(1);
                    if (!searchChange) {
                        searchChange = true;
                        // Widens the box from 80dp to the screen width minus 30dp over 300ms,
                        // setting the width and the larger rounded background on each frame.
                        ValueAnimator anim = ValueAnimator.ofInt(Utils.dip2px(getActivity(),80), screenWidth - Utils.dip2px(getActivity(),30));
                        anim.setDuration(300);
                        params= (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (int) animation.getAnimatedValue();
                                params.width=currentValue;
                                linearSearch.setLayoutParams(params);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner_large);
                            }
                        });
                        anim.start();
                    }
                } else {
                    // Below the threshold the title alpha rises linearly: scrollY 222.5 of a 445px
                    // threshold gives 0.5. scrollY is a float, so the division is not integer.
                    if (scrollY > 0) {
                        tvTitle.setBackgroundResource(R.drawable.shape_find_search_bottom_line);
                        tvTitle.setAlpha(scrollY / (flashHeight - Utils.dip2px(getActivity(),35)));
                    }else {
                        // At the very top the title is hidden and, if the box was widened, it
                        // shrinks back to 80dp with the normal background.
                        tvTitle.setAlpha(0);
                        if (searchChange) {
                            searchChange = false;
                            ValueAnimator anim = ValueAnimator.ofInt(screenWidth - Utils.dip2px(getActivity(),30), Utils.dip2px(getActivity(),80));
                            anim.setDuration(300);
                            params= (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int currentValue = (int) animation.getAnimatedValue();
                                    params.width=currentValue;
                                    linearSearch.setLayoutParams(params);
                                    linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner);
                                }
                            });
                            anim.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取listview滑动距离
     */
    public int getScrollY() {
        // Estimates the distance scrolled as the hidden part of the first visible child plus the
        // earlier rows, assuming each row is as tall as that child: position 2, height 300, top
        // -50 gives 50 + 600 = 650. With no children it returns 0.
        View c = myRefreshListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = myRefreshListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; a view matches at most one of them.
        if (v == linearSearch) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
        if (v == imbtnMoreTopic) {
            startActivity(new Intent(getActivity(), HotTopicListActivity.class));
        }
    }

    @Override
    public void initData() {
        // The presenter has to exist before the two requests below, which both go through it.
        findPresenter=new FindPresenter(getActivity(),this);
        getBannerCloumnsInfoByServer();
        getFindByServer();
    }

    @Override
    public void onRefresh() {
        // Pull refresh resets the page to 1 and repeats both initial requests; the refresh
        // indicator is closed in canleProgressDialog.
        page=1;
        getBannerCloumnsInfoByServer();
        getFindByServer();
    }

    @Override
    public void onLoadeMore() {
        // The page counter advances before the live-list request reads it.
        page++;
        getPlayBackListByServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            CloudVideoApplication.sourceName="发现";
        }
    }

    /**
     * 请求 栏目和轮播图 信息 接口
     */
    private void getBannerCloumnsInfoByServer(){
        // This request sends an empty parameter map.
        Map<String,String>params=new ArrayMap<>();
        findPresenter.getBannerCloumnsInfoByServer(params);
    }

    /**
     * 发现 接口
     */
    private void getFindByServer(){
        Map<String,String>params=new ArrayMap<>();
        findPresenter.getFindByServier(params);
    }

    /**
     * 精彩直播 接口
     */
    private void getPlayBackListByServer(){
        Map<String,String>params=new ArrayMap<>();
        // Sends the current page and a fixed page size of 10, both as strings.
        params.put("page",page+"");
        params.put("pageSize","10");
        findPresenter.getPlayBackListByServer(params);
    }

    /**
     * 栏目 轮播图 使用统计
     * @param bannerId
     */
    public void getBannerPreviewByServer(int bannerId){
        Map<String,String> params=new HashMap<>();
        params.put("bannerId",bannerId+"");
        // Posts the banner id to the banner-preview log endpoint; a success is only logged and a
        // failure is ignored.
        NetWorkUtil.getInitialize().sendPostRequest(getContext(), "http://api.videoapp.example/twitter/v13/service/pub/log/banner/preview", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("BannerPreview"+result);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        if(resultInfo!=null) {
            // When the server turns the carousel off, it is hidden and listBanners keeps its
            // previous content.
            if (!resultInfo.isShowBanner()) {
                flashView.setVisibility(View.GONE);
            } else {
                listBanners = resultInfo.getBanners();
                flashView.setVisibility(View.VISIBLE);
                List<String> listStr = new ArrayList<>();
                // Image URLs are collected in list order, so carousel position i maps to
                // listBanners element i; an empty or null list hides the carousel.
                if (listBanners != null && listBanners.size() > 0) {
                    for (int i = 0; i < listBanners.size(); i++) {
                        listStr.add(listBanners.get(i).getImg());
                    }
                    flashView.setImageUris(listStr);
                }else {
                    flashView.setVisibility(View.GONE);
                }
                // The listener is set again on every success and reads the listBanners field at
                // click time, so it always uses the latest banners.
                flashView.setOnFlashViewListener(new FlashViewListener() {
                    @Override
                    public void onClick(int position) {
                        //友盟自定义事件统计保存
                        MobclickAgent.onEvent(getActivity(),"click_banner");
                        NetWorkUtil.getInitialize().getLogEvent(getActivity(), "click_banner");
                        // The position is checked against the current list size before indexing.
                        if(listBanners!=null&&listBanners.size()>position){
                            //轮播图统计
                            getBannerPreviewByServer(listBanners.get(position).getId());
                            String url=listBanners.get(position).getUrl();
                            // A banner with an empty URL is still counted but opens nothing.
                            if(!TextUtils.isEmpty(url)){
                                //进入直播间，点播
                                UrlToTargetUitl.GoToTarget(getContext(),url,listBanners.get(position).getName(),listBanners.get(position).getId());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getFindSuccess(FindBean findBean) {
        if(findBean!=null){
            this.findBean=findBean;
            if(findBean.getTopic()!=null&&findBean.getTopic().size()>0){
                flash_line.setVisibility(View.VISIBLE);
                relativeHotTopic.setVisibility(View.VISIBLE);
                columnAdapter=new FindColumnAdapter(getActivity(),findBean.getTopic());
                // Old topic views are removed before adding new ones, so a refresh does not
                // duplicate the row.
                linearHotTopic.removeAllViews();
                for (int i = 0; i < findBean.getTopic().size(); i++) {
                    // The adapter is used only to build views: getView with no convertView and no
                    // parent creates a new view for each topic.
                    View topicView=columnAdapter.getView(i,null,null);
                    linearHotTopic.addView(topicView);
                    // The index is stored as the tag and read back in the click handler to find
                    // the topic.
                    topicView.setTag(i);
                    topicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is turned back into the index, and the id and name are read
                            // from the findBean field at click time.
                            int ps=Integer.valueOf(v.getTag().toString());
                            startActivity(new Intent(getActivity(), TopicDetailActivity.class)
                                    .putExtra("topicId",FindFragment.this.findBean.getTopic().get(ps).getId())
                                    .putExtra("topicName",FindFragment.this.findBean.getTopic().get(ps).getName()));
                        }
                    });
                }
            }else{
                flash_line.setVisibility(View.GONE);
                relativeHotTopic.setVisibility(View.GONE);
            }
            // A new adapter is built on every success, so the list body is replaced with the new
            // result rather than appended to.
            findAdapter=new FindAdapter(getActivity(),findBean);
            myRefreshListView.setAdapter(findAdapter);
            myRefreshListView.setNoMoreData();
        }
    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {

    }

    @Override
    public void getClubListSuccess(ClubListBean bean) {

    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }

    @Override
    public void showProgressDialog(String message) {
        // During a pull refresh the list shows its own indicator, so the dialog is skipped.
        if(!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // If a pull refresh is running, the list indicator is closed instead of the dialog.
        if(!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        }else{
            myRefreshListView.onRefreshComplete();


        }
    }
}
