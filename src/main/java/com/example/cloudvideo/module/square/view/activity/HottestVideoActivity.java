/*
 * Shows a ranked list of the hottest videos under a header with three tabs, identified by the ids
 * linearweek, linearMonth and linearTotal. initViews inflates the layout, adds the tab header to
 * the list and attaches an adapter over an empty list. initData selects the week tab and requests
 * its ranking, and each tab click updates the selection and requests again through
 * SquarePresenter. The presenter answers through getHottestVideoSuccess, which either swaps in the
 * new rows or shows an empty notice. Apart from the progress-dialog pair, that is the only
 * BaseSquareView callback with a body here.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.HottestVideoAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 最热视频
 */
public class HottestVideoActivity extends BaseActivity implements BaseSquareView {
    private View rootView;
    private MyRefreshListView myRefreshListView;
    private int page = 1;
    private SquarePresenter squarePresenter;
    private View headerView;
    private LinearLayout linearweek;
    private LinearLayout linearMonth;
    private LinearLayout linearTotal;
    private HottestVideoAdapter hottestVideoAdapter;
    private TextView tvWeekRank;
    private TextView tvMonthRank;
    private TextView tvTotalRank;
    private View line1;
    private View line2;
    private View line3;
    /**
     * The ranking code sent to the server as the type parameter: 1 for the week tab, 2 for month
     * and 0 for total.
     */
    private int type=1;
    /**
     * Starts empty, so the adapter built in initViews shows no rows until the first response
     * arrives.
     */
    private List<HottestVideoBean.HottestBean> hottestBeen=new ArrayList<>();

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_hottest_video, null);
        setContentView(rootView);
        new TitleBarManager(this, "最热视频", true, false);
        myRefreshListView = (MyRefreshListView) rootView.findViewById(R.id.myRefreshListView);
        // Must run after myRefreshListView is looked up, because it adds the inflated header to
        // that list.
        initHeaderView();
        myRefreshListView.setisShowHeaderer(false);
        hottestVideoAdapter = new HottestVideoAdapter(this, hottestBeen);
        myRefreshListView.setAdapter(hottestVideoAdapter);
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_hottest_video_header, null);
        linearweek = (LinearLayout) headerView.findViewById(R.id.linearweek);
        linearMonth = (LinearLayout) headerView.findViewById(R.id.linearMonth);
        linearTotal = (LinearLayout) headerView.findViewById(R.id.linearTotal);
        tvWeekRank = (TextView) headerView.findViewById(R.id.tvWeekRank);
        tvMonthRank = (TextView) headerView.findViewById(R.id.tvMonthRank);
        tvTotalRank = (TextView) headerView.findViewById(R.id.tvTotalRank);
        line1 = (View) headerView.findViewById(R.id.line1);
        line2 = (View) headerView.findViewById(R.id.line2);
        line3 = (View) headerView.findViewById(R.id.line3);
        myRefreshListView.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        squarePresenter = new SquarePresenter(this, this);
        // Puts the header into the week state: exactly one tab text is selected and exactly one of
        // the three underlines is visible. Each case in onClick keeps this same one-of-three rule.
        type=1;
        tvWeekRank.setSelected(true);
        tvMonthRank.setSelected(false);
        tvTotalRank.setSelected(false);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        getHottestVideoByServer(type);
    }

    @Override
    public void addLisenter() {
        // The activity itself is the click listener, and onClick tells the three tabs apart by
        // view id.
        linearweek.setOnClickListener(this);
        linearMonth.setOnClickListener(this);
        linearTotal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case sets type and the matching tab state. Tapping month, for example, gives type 2
        // and a request with type "2". Tapping the current tab refetches it, and an id outside
        // these cases changes nothing but still reaches the request below with the current type.
        switch (v.getId()) {
            case R.id.linearMonth:
                type=2;
                page=1;
                tvMonthRank.setSelected(true);
                tvWeekRank.setSelected(false);
                tvTotalRank.setSelected(false);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                break;
            case R.id.linearTotal:
                type=0;
                page=1;
                tvTotalRank.setSelected(true);
                tvWeekRank.setSelected(false);
                tvMonthRank.setSelected(false);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                break;
            case R.id.linearweek:
                type=1;
                page=1;
                tvWeekRank.setSelected(true);
                tvMonthRank.setSelected(false);
                tvTotalRank.setSelected(false);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                break;
        }
        getHottestVideoByServer(type);
    }

    private void getHottestVideoByServer(int type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as its decimal string, and the request carries no other parameter, page
        // included.
        params.put("type", type+"");
        squarePresenter.getHottestVideoByServer(params);
    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {
        // A null or empty result falls to the else branch, which empties the rows and shows a
        // toast instead of leaving the previous tab's list in place.
        if (result != null && result.size()>0) {
            if (hottestBeen != null) {
                hottestBeen.clear();
            }
            // The returned list becomes the backing list and a new adapter is built over it. The
            // footer is then put into its no-more-data state, since each tab is loaded by a single
            // request without a page value.
            hottestBeen=result;
            hottestVideoAdapter = new HottestVideoAdapter(this,hottestBeen);
            myRefreshListView.setAdapter(hottestVideoAdapter);
            myRefreshListView.setIsShowFooter(true);
            myRefreshListView.setNoMoreData();
        } else {
            // Clears the list, notifies and re-sets the current adapter, and hides the footer, so
            // an empty tab shows only the header.
            hottestBeen.clear();
            hottestVideoAdapter.notifyDataSetChanged();
            myRefreshListView.setAdapter(hottestVideoAdapter);
            myRefreshListView.hideFooterView();
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_SHORT);
        }
    }

    /**
     * This callback and the others down to getGoodAlbumSuccess are left empty, because this screen
     * only calls getHottestVideoByServer on the presenter.
     */
    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {

    }




    @Override
    public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {
    }




    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {

    }

    @Override
    public void getHotVideoInfoFailure() {

    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {

    }

    @Override
    public void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList) {

    }


    @Override
    public void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean) {

    }

    @Override
    public void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean) {

    }

    @Override
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {

    }


    @Override
    public void showProgressDialog(String message) {
        // While a pull-to-refresh is in progress, its indicator stands in for the dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // A refresh load ends the refresh indicator instead of closing a dialog that was never
        // shown.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}
