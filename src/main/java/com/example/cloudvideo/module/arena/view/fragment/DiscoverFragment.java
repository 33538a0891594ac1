/*
 * Builds the discover tab: a header with a banner carousel sits at index 0 of lLayoutContent,
 * followed by sections rebuilt from each server response. initData creates a FindPresenter and
 * fires two independent requests. getBannerCloumSuccess fills or hides the FlashView.
 * getFindSuccess replaces every view after the header with topic, club, recommended-video, album
 * and playback sections plus a footer. A scroll listener fades in the title and widens or narrows
 * the search box as the banner scrolls away, using searchChange so each animation starts once per
 * crossing. Pull-to-refresh runs both requests again, and the progress overrides hand completion
 * to the refresh header.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.viewmanager.FindClubViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.FindHotTopicViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.FindLivePlayBackViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.RecommendVideoManager;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.view.viewmanager.TopicViewManager;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.MyScrollView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 该界面用动态view加载方式实现
 */

public class DiscoverFragment extends com.example.cloudvideo.base.BaseFragment implements FindView, View.OnClickListener {
    @ViewInject(R.id.myscrollview)
    public MyScrollView myscrollview;
    private View discoverView;
    @ViewInject(R.id.lLayoutContent)
    private LinearLayout lLayoutContent;
    private FlashView flashView;
    private View headView;
    private FindPresenter findPresenter;
    @ViewInject(R.id.linearSearch)
    private LinearLayout linearSearch;
    private View footerView;
    @ViewInject(R.id.myRefreshScrollView)
    public MyRefreshLinearLayoutToScrollView myRefreshScrollView;
    /**
     * Screen width in pixels, used as the end width of the search box animation.
     */
    private int screenWidth;
    @ViewInject(R.id.relativeTitle)
    private RelativeLayout relativeTitle;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    /**
     * True while the search box is in its widened, light style. It keeps the animation from
     * starting again on every scroll event past the threshold.
     */
    private boolean searchChange;
    @ViewInject(R.id.tvSearch)
    private TextView tvSearch;
    @ViewInject(R.id.imageSearch)
    private ImageView imageSearch;
    /**
     * Banner height in pixels, which is also the base of the scroll thresholds.
     */
    private int flashHeight;
    /**
     * Replaced by each banner response. The click listener reads it at tap time, not when the
     * listener is set.
     */
    private List<BannerCloumnsBean.BannerInfo> listBanners=new ArrayList<>();

    public DiscoverFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        discoverView = inflater.inflate(R.layout.fragment_discover, container, false);
        ViewUtils.inject(this, discoverView);
        return discoverView;
    }

    @Override
    public void initViews() {
        screenWidth = Utils.getScreenWithAndHeight(getActivity())[0];
        // The header is added first so it stays at index 0, which getFindSuccess relies on when it
        // removes every view after it.
        lLayoutContent.addView(initHeadView());
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer_dixian, null);


    }

    private View initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_head_view, null);
        flashView = (FlashView) headView.findViewById(R.id.flashView);
        // The banner height is 51% of the screen width, truncated: a 1080 px width gives 550
        // (550.8 cast to int).
        flashHeight = (int) (Utils.getScreenWithAndHeight(getActivity())[0] * 0.51);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                flashHeight);
        flashView.setLayoutParams(lp);

        return headView;

    }

    @Override
    public void initData() {
        //初始化presenter
        findPresenter = new FindPresenter(getActivity(), this);
        // The banner and find requests run independently, so either callback may come first. Each
        // one only touches its own views.
        getBannerCloumnsInfoByServer();
        getFindByServer();
    }

    @Override
    public void addListener() {
        linearSearch.setOnClickListener(this);

        myRefreshScrollView.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }
        });
        myscrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {

            private RelativeLayout.LayoutParams params;

            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                float scrollY = y;

                // The threshold is the banner height minus 35dp: 550 - 105 = 445 px at 3x density.
                // At or past it the title is fully opaque.
                if (scrollY >= (flashHeight - Utils.dip2px(getActivity(), 35))) {
                    tvTitle.setAlpha(1);
                    if (!searchChange) {
                        searchChange = true;

                        // The search box widens from 80dp to the screen width minus 30dp over 300
                        // ms: 240 px to 990 px on a 1080 px screen at 3x. Every frame also applies
                        // the grey text, dark icon and large rounded background.
                        ValueAnimator anim = ValueAnimator.ofInt(Utils.dip2px(getActivity(), 80), screenWidth - Utils.dip2px(getActivity(), 30));
                        anim.setDuration(300);
                        params = (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();

                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                params.width = currentValue;
                                linearSearch.setLayoutParams(params);
                                tvSearch.setTextColor(getResources().getColor(R.color.color_969696));
                                imageSearch.setImageResource(R.drawable.icon_find_search);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner_large);

                            }
                        });
                        anim.start();
                    }

                } else {
                    // Between the top and the threshold, the title fades in in proportion to the
                    // scroll: scrollY 222 over 445 gives an alpha of about 0.5. The search box is
                    // not narrowed in this range.
                    if (scrollY > 0) {
                        tvTitle.setBackgroundResource(R.drawable.shape_find_search_bottom_line);
                        tvTitle.setAlpha(scrollY / (flashHeight - Utils.dip2px(getActivity(), 35)));


                    } else {
                        // The search box narrows only when scrolled all the way back to the top.
                        // The animation runs the reverse range and restores the white text, white
                        // icon and original background.
                        tvTitle.setAlpha(0);
                        if (searchChange) {
                            searchChange = false;
                            ValueAnimator anim = ValueAnimator.ofInt(screenWidth - Utils.dip2px(getActivity(), 30), Utils.dip2px(getActivity(), 80));
                            anim.setDuration(300);
                            params = (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();

                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int currentValue = (Integer) animation.getAnimatedValue();
                                    params.width = currentValue;
                                    linearSearch.setLayoutParams(params);
                                    tvSearch.setTextColor(Color.WHITE);
                                    imageSearch.setImageResource(R.drawable.icon_find_white_search);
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

    @Override
    public void onClick(View v) {
        // Only the search box is handled here; a tap on it opens SearchActivity.
        if (v == linearSearch) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            CloudVideoApplication.sourceName = "发现";


    }

    private void getBannerCloumnsInfoByServer() {
        Map<String, String> params = new ArrayMap<String, String>();
        findPresenter.getBannerCloumnsInfoByServer(params);
    }

    private void getFindByServer() {
        Map<String, String> params = new ArrayMap<String, String>();
        findPresenter.getFindByServier(params);
    }

    public void getBannerPreviewByServer(int bannerId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bannerId", bannerId + "");
        // Posts the banner id to a preview log endpoint. The response is only logged and failures
        // are ignored.
        NetWorkUtil.getInitialize().sendPostRequest(getContext(), "http://api.videohub.example/twitter/v13/service/pub/log/banner/preview",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("BannerPreview" + result);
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
        if (resultInfo != null) {
            // The carousel is hidden when the server says not to show it, and also when showing is
            // requested but the banner list is null or empty.
            if (!resultInfo.isShowBanner()) {
                flashView.setVisibility(View.GONE);
            } else {
                listBanners = resultInfo.getBanners();
                flashView.setVisibility(View.VISIBLE);
                List<String> listStr = new ArrayList<>();

                if (listBanners != null && listBanners.size()>0) {
                    for (int i = 0; i < listBanners.size(); i++) {
                        // Only image addresses go to FlashView, in list order, so each carousel
                        // position matches its index in listBanners.
                        listStr.add(listBanners.get(i).getImg());
                    }
                    flashView.setImageUris(listStr);
                }else
                {
                    flashView.setVisibility(View.GONE);

                }
                // A new listener is set on each response. A tap records the click event through
                // MobclickAgent and the app's own logger, posts the preview log, and then, if the
                // banner has a url, opens it through UrlToTargetUitl with the banner's name and
                // id.
                flashView.setOnFlashViewListener(new FlashViewListener() {
                    @Override
                    public void onClick(int position) {
                        MobclickAgent.onEvent(getActivity(), "click_banner");
                        NetWorkUtil.getInitialize().getLogEvent(getActivity(), "click_banner");
                        // The size check keeps a tap position from going past the current list,
                        // for example after a response with fewer banners.
                        if(listBanners!=null&&listBanners.size()>position){
                            getBannerPreviewByServer(listBanners.get(position).getId());
                        String url=listBanners.get(position).getUrl();
                            if(!TextUtils.isEmpty(url)) {
                                UrlToTargetUitl.GoToTarget(getContext(), url, listBanners.get(position).getName(), listBanners.get(position).getId());
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void getFindSuccess(FindBean findBean) {
        LogUtils.e("childCount==" + lLayoutContent.getChildCount());
        // Removes every view except the header at index 0, including the previous footer, so a
        // refresh does not stack duplicate sections.
        lLayoutContent.removeViews(1, lLayoutContent.getChildCount() - 1);


        // Sections are added in a fixed order: hot topics, clubs, recommended likes, one view per
        // album classification, then live playbacks. Any section whose list is null or empty is
        // skipped.
        if (findBean.getTopic() != null && findBean.getTopic().size() > 0) {
            lLayoutContent.addView(new FindHotTopicViewManager(getActivity(), findBean).getView());

        }
        if (findBean.getClub() != null && findBean.getClub().size() > 0) {
            lLayoutContent.addView(new FindClubViewManager(getActivity(), findBean).getView());

        }

        if (findBean.getLike() != null && findBean.getLike().size() > 0) {
            lLayoutContent.addView(new RecommendVideoManager(getActivity(), findBean).getView());

        }
        if (findBean.getAlbumClassify() != null && findBean.getAlbumClassify().size() > 0) {
            for (int i = 0; i < findBean.getAlbumClassify().size(); i++) {
                lLayoutContent.addView(new TopicViewManager(getContext(), true, findBean.getAlbumClassify().get(i)).getView());

            }

        }

        if (findBean.getLivePlayback() != null && findBean.getLivePlayback().size() > 0) {
            lLayoutContent.addView(new FindLivePlayBackViewManager(getActivity(), findBean).getView());

        }

        // The footer is always added last, even when no section was added.
        lLayoutContent.addView(footerView);


    }
    /**
     * Does nothing here. This screen builds its topics, clubs and playbacks from the FindBean in
     * getFindSuccess.
     */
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

        // During a pull-to-refresh the header shows the progress, so the dialog is skipped.
        if (!myRefreshScrollView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }


    @Override
    public void canleProgressDialog() {

        // Without a refresh the dialog is closed. During a refresh, the header is marked complete
        // instead.
        if (!myRefreshScrollView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshScrollView.onRefreshCommplete();
        }
    }
}
