/*
 * Builds the home screen as a row of swipeable tabs, with one CommonHomeFragment page for each
 * home label. initData asks the server for the label list. On success, showHomePage(false) builds
 * the pages and rewrites the local label table; on failure, getHomeDataByDB rebuilds the labels
 * from that table and calls showHomePage(true). Only the selected label's page gets starting
 * content: cached nodes if any exist, otherwise the server's data, whose time window is stored per
 * label in SPUtils. addListener runs the upgrade check. Once its dialog is dismissed, or when
 * there is no upgrade, the site notice and the duplicate-nickname tip are fetched, and each id is
 * shown once by recording it in NoticeInfoDB.
 */
package com.example.cloudvideo.module.square.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.AlbumKindBean;
import com.example.cloudvideo.bean.ClubKindBean;
import com.example.cloudvideo.bean.HomeBean;
import com.example.cloudvideo.bean.HomeLabelsBean;
import com.example.cloudvideo.bean.HomeNodeBean;
import com.example.cloudvideo.bean.HomePageBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.TopicKindBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoKindBean;
import com.example.cloudvideo.bean.VipVo;
import com.example.cloudvideo.db.HomeLabeDB;
import com.example.cloudvideo.db.HomeNodeBeanDB;
import com.example.cloudvideo.db.NoticeInfoDB;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.iview.HomePageView;
import com.example.cloudvideo.module.square.presenter.HomePagePresenter;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.fragment.CommonHomeFragment;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.NoticePopupWindow;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.view.tabindicatorlayout.SlidingTabLayout;
import com.example.cloudvideo.view.tabindicatorlayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 首页
 *
 */
public class HomePageFragment extends BaseFragment implements HomePageView,OnTabSelectListener {
    /**
     * Inflated only once in onCreateView and returned again on later calls, so the views that
     * initViews looks up stay the same objects.
     */
    private View homePageView;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewpager;
    private MyPagerAdapter mAdapter;
    /**
     * Holds one page per entry of homeLabelsBeans, in the same order. An empty list means the
     * pages have not been built yet, and initData, getHomeDataByDB, getHomePageListSuccess and
     * showHomePage all use that as their guard.
     */
    private ArrayList<CommonHomeFragment> mFragments = new ArrayList<>();
    /**
     * Filled either from the server response or from HomeLabeDB rows. MyPagerAdapter reads its
     * size and names, so it must stay the same length as mFragments.
     */
    private List<HomeLabelsBean> homeLabelsBeans;
    private HomePagePresenter pagePresenter;
    private SquarePresenter squarePresenter;
    private NoticePopupWindow noticePopupWindow;
    private ImageView imageSearch;
    /**
     * Last non-null server response. Its datas list is what the selected tab falls back to when no
     * cached nodes exist for that label.
     */
    private HomePageBean homePageBean;
    /**
     * Static and assigned in initViews, so it points at the views of whichever instance ran
     * initViews last.
     */
    public static LinearLayout lLyaoutVideo;

    /*** 以下是升级功能 ****/
    private AlertDialog alertDialog;
    /**
     * Set to true by either button of the upgrade dialog. After that, updateSoffte skips the
     * dialog for this instance and goes straight to the notice and nickname-tip requests.
     */
    private boolean isCanleUp = false;
    /**
     * Static so that setVisiableSlidLayout can toggle the tab bar without holding a fragment
     * reference.
     */
    private static LinearLayout linearTabLayout;
    private String userId;
    private UserInfoDB userInfoDB;
    private NoticeBean noticeBean;
    private String maxTime;

    private String minTime;
    /**
     * Updated by onTabSelect and read by scrollToTopPosition. It starts at 0 until a tab is
     * selected.
     */
    private int selectTabPosition;

    /**
     * Requires initViews to have run, because linearTabLayout is assigned only there. Before that,
     * it is null and this call throws a NullPointerException.
     */
    public static void setVisiableSlidLayout(int visibale){
        linearTabLayout.setVisibility(visibale);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check makes inflation happen once, so returning to this fragment reuses the
        // existing view tree and its child pages.
        if (homePageView == null){
            homePageView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homepage_fragment,container,false);
            // Sets the global source name to this screen. onHiddenChanged sets it again whenever
            // the fragment becomes visible.
            CloudVideoApplication.sourceName="首页";
        }
        return homePageView;
    }

    @Override
    public void initViews() {
        lLyaoutVideo= (LinearLayout) homePageView.findViewById(R.id.lLayoutVideo);
        linearTabLayout= (LinearLayout) homePageView.findViewById(R.id.linearTabLayout);
        slidingTabLayout = (SlidingTabLayout) homePageView.findViewById(R.id.slidingTabLayout);
        imageSearch= (ImageView) homePageView.findViewById(R.id.imageSearch);
        viewpager = (ViewPager) homePageView.findViewById(R.id.viewpager);

    }

    @Override
    public void addListener() {
        // The upgrade check runs first. The notice and nickname-tip requests are started from
        // inside it, either right away or when the dialog is dismissed.
        updateSoffte();
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SearchActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        pagePresenter = new HomePagePresenter(getActivity(),this);
        squarePresenter = new SquarePresenter(getActivity(),this);
        // Asks the server only while no pages exist, so running initData again with pages already
        // built does not reload the tabs.
        if(mFragments.size()==0){
            getHomePageListByServer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment only restores the source name. Hiding it pauses every child page
        // that reports it is playing, so video does not keep running off-screen.
        if(!hidden){
            CloudVideoApplication.sourceName="首页";
        }else{
            if(mFragments!=null && mFragments.size()>0){
                for (int i = 0 ; i < mFragments.size() ; i++){
                    if(mFragments.get(i).isPlaying()){
                        mFragments.get(i).pausePlay();
                    }
                }
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Only stores the index for later use by scrollToTopPosition. Reselecting the current tab
        // goes through onTabReselect instead.
        selectTabPosition = position;
        Log.i("onTabSelect=",""+position);
    }

    @Override
    public void onTabReselect(int position) {
        Log.i("onTabReselect=",""+position);
        // The position comes from the tab layout, whose tabs are built from the same labels as
        // mFragments, so it indexes a matching page.
        if(mFragments!=null && mFragments.size()>0){
            if(mFragments.get(position)!=null){
                mFragments.get(position).scrollToTop();
            }
        }
    }

    @Override
    public void onDoubleTap(int position) {
        // A double tap on a tab does the same as reselecting it: that tab's page scrolls back to
        // the top.
        if(mFragments!=null && mFragments.size()>0){
            if(mFragments.get(position)!=null){
                mFragments.get(position).scrollToTop();
            }
        }
    }

    /**
     * 获取当前选中的tab公用碎片 执行回到顶部
     */
    public void scrollToTopPosition(){
        Log.i("scrollToTopPosition=","双击home");
        // Uses the position last recorded by onTabSelect, so before any tab selection it scrolls
        // page 0.
        if(mFragments!=null && mFragments.size()>0){
            if(mFragments.get(selectTabPosition)!=null){
                mFragments.get(selectTabPosition).scrollToTop();
            }
        }
    }
    //滑动设置界面是否充满屏幕
    public boolean setOnNoFullScreen() {
        if(mFragments!=null && mFragments.size()>0){
            // Delegates to the page shown by the tab layout and returns its answer. With no pages
            // built, it returns false.
            return mFragments.get(slidingTabLayout.getCurrentTab()).setOnNoFullScreen();
        }
        return false;
    }

    /**
     * 保存当前公用fragment数据到数据库
     */
    public void saveCommoneData(){
        if(mFragments!=null && mFragments.size()>0){
            for (int i = 0 ;i< mFragments.size() ; i++){
                // Only pages whose isSelected returns true are asked to save their node list to
                // the database.
                if(mFragments.get(i).isSelected()){
                    mFragments.get(i).saveHomeNodeBean();
                }
            }
        }
    }

    /**
     *从数据库获取
     */
    private void getHomeDataByDB(){
        // The true argument makes LitePal load associated rows eagerly along with each label row.
        List<HomeLabeDB> homeLabeDBList = DataSupport.findAll(HomeLabeDB.class,true);
        if(homeLabeDBList!=null && homeLabeDBList.size() > 0){
            homeLabelsBeans = new ArrayList<>();
            for (int i = 0 ; i< homeLabeDBList.size(); i++){
                HomeLabelsBean homeLabelsBean = new HomeLabelsBean();
                homeLabelsBean.setId(homeLabeDBList.get(i).getLabelId());
                homeLabelsBean.setName(homeLabeDBList.get(i).getName());
                homeLabelsBean.setSelected(homeLabeDBList.get(i).isSelected());
                homeLabelsBeans.add(homeLabelsBean);
            }
            // Pages are built from the database only if the server path has not already built
            // them.
            if(mFragments.size()==0){
                showHomePage(true);
            }
        }
    }

    /**
     *获取视频首页数据
     */
    private void getHomePageListByServer() {
        params = new ArrayMap<>();
        // Type "1" is the only parameter sent for the home page list.
        params.put("type","1");
        pagePresenter.getHomePageListByServer(params);
    }

    private int number=0;
    @Override
    public void getHomePageListSuccess(HomePageBean homePageBean) {
        // number only counts success callbacks for this log line.
        LogUtils.e("canleProgressDialog"+(++number));
        // A null response leaves everything unchanged and does not fall back to the database,
        // unlike getHomePageListFailure.
        if(!(homePageBean == null)){
            this.homePageBean=homePageBean;
            homeLabelsBeans=homePageBean.getLabels();
            if(mFragments.size() == 0){
                showHomePage(false);
            }
        }
    }

    /**
     * 展示首页内容
     * @param isDB
     */
    private void showHomePage(boolean isDB){
        if(mFragments.size()==0){
            // Index of the last label marked selected, or -1 if none is. It decides which page the
            // pager opens on.
            int selected = -1;
            if(homeLabelsBeans!= null && homeLabelsBeans.size() > 0){
                if(!isDB){
                    // On the server path, the label table is cleared and then refilled in the loop
                    // below, so it ends up matching exactly the latest label list. The database
                    // path leaves it untouched.
                    DataSupport.deleteAll(HomeLabeDB.class);
                }
                for (int i = 0; i< homeLabelsBeans.size(); i++){
                    HomeLabelsBean homeLabelsBean = homeLabelsBeans.get(i);
                    // Resets both time-window keys for every label before its page is built. For
                    // the selected label, coutMaxAndMinTime then works from a fresh window.
                    SPUtils.getInstance(getContext()).saveData("maxTime_"+homeLabelsBean.getId(),null);
                    SPUtils.getInstance(getContext()).saveData("minTime_"+homeLabelsBean.getId(),null);
                    if(!isDB){
                        HomeLabeDB homeLabeDB = new HomeLabeDB();
                        homeLabeDB.setLabelId(homeLabelsBean.getId());
                        homeLabeDB.setName(homeLabelsBean.getName());
                        homeLabeDB.setSelected(homeLabelsBean.isSelected());
                        homeLabeDB.save();
                    }
                    // Each page gets its labelId and selected flag. Only the selected label also
                    // gets isDownLoad and, when data exists, homeNodeBeanList.
                    CommonHomeFragment commonFragment = new CommonHomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("labelId",homeLabelsBean.getId());
                    bundle.putBoolean("selected",homeLabelsBean.isSelected());
                    if(homeLabelsBean.isSelected()){
                        selected=i;
                        // Loads this label's cached node rows to rebuild its list without waiting
                        // for the network.
                        List<HomeNodeBeanDB> datas = DataSupport.where("labelId=?",""+homeLabelsBean.getId()).find(HomeNodeBeanDB.class);
                        ArrayList<HomeNodeBean> homeNodeBeens = new ArrayList<>();
                        if( datas!= null && datas.size()>0){
                            LogUtils.e("datas--"+datas.size());
                            for (int i1 = 0 ; i1 < datas.size(); i1++){
                                HomeNodeBean homeNodeBean = new HomeNodeBean();
                                homeNodeBean.setRecommendId(datas.get(i1).getRecommendId());
                                homeNodeBean.setRecommendTime(datas.get(i1).getRecommendTime());
                                homeNodeBean.setType(datas.get(i1).getType());
                                HomeBean homeBean = new HomeBean();

                                // Each stored kind bean keeps its own key in a separate field,
                                // which is copied back into id before the bean is handed to the
                                // page.
                                VideoKindBean videoKindBean= datas.get(i1).getVideoInfo();
                                if(videoKindBean !=null){
                                    videoKindBean.setId(videoKindBean.getVideoKindId());
                                }
                                homeBean.setVideoInfo(videoKindBean);

                                AlbumKindBean albumKindBean = datas.get(i1).getAlbumInfo();
                                if(albumKindBean !=null){
                                    albumKindBean.setId(albumKindBean.getAlbumKindId());
                                }
                                homeBean.setAlbumInfo(albumKindBean);

                                ClubKindBean clubKindBean = datas.get(i1).getClubInfo();
                                if(clubKindBean!=null){
                                    clubKindBean.setId(clubKindBean.getClubKindId());
                                }
                                homeBean.setClubInfo(clubKindBean);

                                TopicKindBean topicKindBean = datas.get(i1).getTopicInfo();
                                if(topicKindBean!=null){
                                    topicKindBean.setId(topicKindBean.getTopicKindId());
                                }
                                homeBean.setTopicInfo(topicKindBean);

                                VipVo vipVo = datas.get(i1).getUserInfo();
                                if(vipVo !=null){
                                    vipVo.setId(vipVo.getVipId());
                                }
                                homeBean.setUserInfo(vipVo);

                                // A node is kept only if it carries club, video, album or topic
                                // data. A row holding only user info is dropped.
                                if(homeBean!=null && (
                                    homeBean.getClubInfo() != null
                                            || homeBean.getVideoInfo() != null
                                            || homeBean.getAlbumInfo() != null
                                            || homeBean.getTopicInfo() != null)){

                                    homeNodeBean.setData(homeBean);
                                    homeNodeBeens.add(homeNodeBean);
                                }
                            }
                            // isDownLoad true means the list came from the local cache. False
                            // means it came from the server's datas, or that no list was attached
                            // when no server response exists.
                            if(homeNodeBeens.size()>0){
                                bundle.putBoolean("isDownLoad",true);
                                bundle.putSerializable("homeNodeBeanList",homeNodeBeens);
                            }else{
                                bundle.putBoolean("isDownLoad",false);
                                if(homePageBean!=null && homePageBean.getDatas()!=null){
                                    bundle.putSerializable("homeNodeBeanList",homePageBean.getDatas());
                                    // Server data is what sets the stored time window. Cached
                                    // nodes do not update it.
                                    coutMaxAndMinTime(homeLabelsBean.getId(),homePageBean.getDatas());
                                }
                            }
                        }else{
                            bundle.putBoolean("isDownLoad",false);
                            if(homePageBean!=null && homePageBean.getDatas()!=null){
                                bundle.putSerializable("homeNodeBeanList",homePageBean.getDatas());
                                coutMaxAndMinTime(homeLabelsBean.getId(),homePageBean.getDatas());
                            }
                        }
                    }
                    commonFragment.setArguments(bundle);
                    mFragments.add(commonFragment);
                }
            }
            // The adapter is created only after mFragments is complete, because getCount and
            // getItem read the lists directly.
            mAdapter=new MyPagerAdapter(getChildFragmentManager());
            viewpager.setAdapter(mAdapter);
            // Using the page count as the limit keeps every page alive while swiping, so pages are
            // not torn down and rebuilt.
            viewpager.setOffscreenPageLimit(mFragments.size());
            slidingTabLayout.setViewPager(viewpager);
            slidingTabLayout.setOnTabSelectListener(this);
            // With no selected label, the pager stays on its default first page.
            if(-1!=selected){
                viewpager.setCurrentItem(selected);
            }
        }
    }


    /**
     * 计算开始时间与结束时间
     * @param datas
     */
    private void coutMaxAndMinTime(int labelId, List<HomeNodeBean> datas) {
        if(datas!=null){
            // Stored bounds are read with a default of "0", and 0 is treated below as "no bound
            // yet".
            long maxTime = Long.valueOf(SPUtils.getInstance(getContext()).getData("maxTime_"+labelId,"0"));
            long minTime = Long.valueOf(SPUtils.getInstance(getContext()).getData("minTime_"+labelId,"0"));
            long max = 0;
            long min = 0;
            for (int i = 0 ; i< datas.size(); i++){
                long rTime = datas.get(i).getRecommendTime();
                // The first element seeds both max and min. Later elements widen one side. For
                // times 100, 300 and 200: max=min=100, then max=300, and 200 changes nothing,
                // leaving 300 and 100.
                if(0==max || 0 ==min){
                    max = rTime;
                    min = rTime;
                }else if(rTime > max){
                    max = rTime;
                }else if(rTime < min){
                    min = rTime;
                }
            }

            // The stored max is replaced only if the new max is later or nothing is stored yet.
            // The stored min is replaced only if the new min is earlier or unset. So the window
            // never shrinks.
            if(max > maxTime  || 0==maxTime){
                SPUtils.getInstance(getContext()).saveData("maxTime_"+labelId,""+max);
            }
            if(min < minTime || 0== minTime){
                SPUtils.getInstance(getContext()).saveData("minTime_"+labelId,""+min);
            }
        }
    }

    @Override
    public void getHomePageListFailure() {
        // A failed request falls back to the labels and nodes saved earlier in the local database.
        getHomeDataByDB();
    }

    /**
     * Serves the prebuilt pages in mFragments, with titles taken from homeLabelsBeans at the same
     * index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until labels are loaded, so an adapter set before that shows no tabs.
            return homeLabelsBeans == null ? 0 : homeLabelsBeans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return homeLabelsBeans.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance rather than creating one. FragmentPagerAdapter calls
            // this only when it holds no fragment for that position yet.
            return mFragments.get(position);
        }
    }

    /**
     * 首页升级检查
     */
    public void updateSoffte() {
        // The upgrade message and link are read from the application object. The dialog appears
        // only when both are non-blank and the user has not yet pressed a button.
        final String upMsg = ((CloudVideoApplication)getActivity().getApplication()).getUpdateInfoString();
        final String upUrl =((CloudVideoApplication) getActivity().getApplication()).getUpdateUrl();
        if (upMsg != null && upUrl != null && !TextUtils.isEmpty(upMsg.trim()) && !TextUtils.isEmpty(upUrl.trim()) && !isCanleUp) {
            synchronized (this) {
                // If the message parses as HTML, its plain text becomes the dialog body. The other
                // branch uses a fixed text instead.
                if (Html.fromHtml(upMsg) != null) {
                    // The dialog is built once per fragment instance, on this fragment's activity.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("升级提示").setMessage(Html.fromHtml(upMsg).toString())
                                .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isCanleUp = true;
                                        Uri uri = Uri
                                                .parse(upUrl);
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isCanleUp = true;
                                            }
                                        }).create();
                    }

                } else {
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("升级提示").setMessage("有新版可以升级")
                                .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isCanleUp = true;
                                        Uri uri = Uri
                                                .parse(upUrl);
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isCanleUp = true;
                                            }
                                        })
                                .create();
                    }
                }
                // Back and outside taps cannot close the dialog, so it ends only through one of
                // its two buttons, and both set isCanleUp.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                // The notice and nickname-tip requests start only after the dialog closes, so they
                // do not pop up over it.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getNotice();
                        getDuplicateNamesTipsByserver();

                    }
                });
                if (alertDialog != null && !alertDialog.isShowing()) {
                    if (alertDialog != null && !alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            }
        }else {
            // With no pending upgrade, the same two requests start immediately.
            getNotice();
            getDuplicateNamesTipsByserver();

        }
    }

    /**
     * 获取公告
     */
    public void getNotice() {
        Map<String, String> params = new HashMap<>();
        try {
            NetWorkUtil.getInitialize()
                    .sendPostRequest(getActivity(), "http://api.videoapp.example/twitter/v13/service/pub/notice", params,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    if(responseInfo!=null){
                                        String json = responseInfo.result;
                                        if(json!=null && !TextUtils.isEmpty(json.trim())){
                                            try {
                                                LogUtils.e("json-->"+json);
                                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                                if(jsonBean!=null){
                                                    // Only a response code of "0" is treated as success.
                                                    // Any other code, or a parse error, shows nothing.
                                                    if("0".equals(jsonBean.getCode())){
                                                        Gson gson = new GsonBuilder()
                                                                .serializeNulls()
                                                                .create();
                                                        Type type = new TypeToken<NoticeBean>() {
                                                        }.getType();
                                                        // The result part of the wrapper is converted back
                                                        // to a string and parsed into a NoticeBean.
                                                        noticeBean  = gson.fromJson(jsonBean.getResult().toString(), type);
                                                        if(noticeBean!=null){
                                                            jumpNoticePopupWindow(noticeBean);
                                                        }
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 加载弹框
     */
    private void jumpNoticePopupWindow(final NoticeBean noticeBean) {
        // Looks for a record saying this notice id has already been shown.
        List<NoticeInfoDB> noticeInfoDBList = DataSupport.where("noticeId=?",String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        NoticeInfoDB noticeInfoDB = null;
        if(noticeInfoDBList!=null && noticeInfoDBList.size()>0){
            noticeInfoDB = noticeInfoDBList.get(0);
        }
        // The popup is shown only when no record exists, and a record is saved right after. Each
        // notice id therefore appears at most once on this device.
        if(noticeInfoDB==null){
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(),noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    try {
                        if(!TextUtils.isEmpty(url)){
                            // A blank target link makes the image tap do nothing. Any error while
                            // opening the link is caught and only logged.
                            UrlToTargetUitl.GoToTarget(getContext(),url,null,-1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            noticePopupWindow.showAtLocation(homePageView, Gravity.CENTER, 0, 0);

            NoticeInfoDB infoDB = new NoticeInfoDB();
            infoDB.setNoticeId(String.valueOf(noticeBean.getId()));
            infoDB.save();
        }
    }

    /**
     * 获取用户昵称重名提示
     */
    public void getDuplicateNamesTipsByserver() {
        // Without a stored logged-in user id, no nickname check is made.
        userId = SPUtils.getInstance(getContext()).getData("LOGIN_USER",null);
        if(userId!=null && !TextUtils.isEmpty(userId.trim())){
            // The nickname sent to the server comes from the local user row. If that row is
            // missing, the request is skipped.
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);
                Map<String ,String> params = new HashMap<>();
                params.put("nickName",userInfoDB.getNickName());
                squarePresenter.getDuplicateNamesTipsByserver(params);
            }else{
                LogUtils.e("userInfoDB is null");
            }
        }
    }

    @Override
    public void getDuplicateNamesTipsSuccess(final NoticeBean noticeBean){
        NoticeInfoDB noticeInfoDB = null;
        // Uses the same NoticeInfoDB table as jumpNoticePopupWindow, so a nickname tip and a
        // notice with the same id count as already shown for each other.
        List<NoticeInfoDB> noticeInfoDBList = DataSupport.where("noticeId=?",String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        if(noticeInfoDBList!=null && noticeInfoDBList.size()>0){
            noticeInfoDB = noticeInfoDBList.get(0);
        }
        if(noticeInfoDB==null){
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(),noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    //去更改昵称的页面
                    Intent intent = new Intent(getActivity(), ZhanHaoSettingActivity.class);
                    startActivity(intent);
                    noticePopupWindow.dismiss();
                }
                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            noticePopupWindow.showAtLocation(homePageView, Gravity.CENTER, 0, 0);

            NoticeInfoDB infoDB = new NoticeInfoDB();
            infoDB.setNoticeId(String.valueOf(noticeBean.getId()));
            infoDB.save();
        }
    }

    @Override
    public void onDetach() {
        LogUtils.e("onDestroy");
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries a shareEntity extra opens the share popup.
        // Anything else is ignored.
        if(resultCode == Activity.RESULT_OK && data != null){
            Bundle extras =data.getExtras();
            UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity = extras != null ? (UploadWinnerVideoBean.ResultEntity.ShareEntity) extras.getParcelable("shareEntity") : null;
            if(shareEntity != null){
                sharePopupWindow(shareEntity);
            }
        }
    }

    private void sharePopupWindow(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity){
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(getContext());
        // The popup is set to type 1, filled with the returned share data, and closes itself with
        // a toast once sharing succeeds.
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setData(shareEntity);
        sharePopupWindow.setFengMianVisible();
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {
                ToastAlone.showToast(getContext(),"分享成功",Toast.LENGTH_LONG);
                sharePopupWindow.dismiss();
            }
        });
        sharePopupWindow.showAtLocation(viewContent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
