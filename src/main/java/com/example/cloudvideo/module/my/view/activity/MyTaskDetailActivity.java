/*
 * Shows a topic task's detail screen: the task-video flag and topic object come from the intent
 * extras, a collapsing header and a two-tab pager are built, and the presenter is asked for the
 * detail. The reply arrives in getMyTaskDetailListSuccess, which fills the header texts, two Glide
 * images and both fragments. Scrolling the app bar fades in the title colour and the toolbar
 * background through changeAlpha, which also swaps the back icon and divider once the bar is fully
 * opaque. The record button fills the shared RecordRequestParams singleton, then checks camera
 * permission, then audio permission, then an upload flag in SharedPreferences before opening
 * RecordActivity. initViews sets the fields the other methods read, so it has to run first.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.fragment.MaterialFragment;
import com.example.cloudvideo.module.my.view.fragment.RecommendViewFragment;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.ViewRecordPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.DrawableLeftTextView;
import com.example.cloudvideo.view.PagerSlidingTabStrip;
import com.daltenia.RecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.wuwang.aavt.examples.RecordRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyTaskDetailActivity extends BaseActivity implements MyTaskView{
    /**
     * Tab titles by pager position: index 0 pairs with materialFragment and index 1 with
     * recommendViewFragment, so this array must stay as long as fragmentList.
     */
    private String[] title={"话题素材","推荐观点"};
    @ViewInject(R.id.recordVideo)
    private DrawableLeftTextView recordVideo;
    @ViewInject(R.id.myViewPager)
    private ViewPager myViewPager;
    @ViewInject(R.id.tabStrip)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.titleLine)
    private View titleLine;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDescribe)
    private TextView tvDescribe;
    @ViewInject(R.id.imageCover)
    private ImageView imageCover;
    @ViewInject(R.id.ivFengmianBg)
    private ImageView ivFengmianBg;
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    private List<Fragment> fragmentList;
    private MaterialFragment materialFragment;
    private RecommendViewFragment recommendViewFragment;
    private MyTaskPresenter myTaskPresenter;
    /**
     * Is -1 when extras exist but lack the key, and 0 when there are no extras at all; it is
     * passed to the recommend fragment and to the record parameters.
     */
    private int taskVideo;
    /**
     * -1 means no topic is known, and then no detail request is sent.
     */
    private int topicId = -1;
    private MyTaskBean.TopicTaskVo topicTaskVo;
    /**
     * Kept in a field because recording starts only after asynchronous permission callbacks, which
     * cannot carry the recordVideo argument along.
     */
    private String viewPoint;
    private ViewRecordPopupWindow recordPopupWindow;

    @Override
    public void initViews() {
        // topicId stays -1 when TopicTaskVo is absent or null.
        if (getIntent().getExtras() != null){
            taskVideo = getIntent().getExtras().getInt("taskVideo",-1);
            topicTaskVo = (MyTaskBean.TopicTaskVo)getIntent().getExtras().getSerializable("TopicTaskVo");
            topicId = topicTaskVo==null ? -1:topicTaskVo.getTopicId();
        }
        // The layout must be set before ViewUtils.inject, or the @ViewInject fields would find no
        // views to bind.
        setContentView(R.layout.activity_my_task_detail);
        ViewUtils.inject(this);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The layout's own title is hidden while expanded and white once collapsed; the separate
        // tv_title is faded by the offset listener.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        // No toolbar navigation icon is shown, because back is handled by imbtnBack in onClick.
        mToolbar.setNavigationIcon(null);

        fragmentList = new ArrayList<>();
        materialFragment = new MaterialFragment();
        recommendViewFragment = new RecommendViewFragment();
        // Only the recommend fragment gets arguments; the material fragment receives its data
        // later through setData.
        Bundle bundle = new Bundle();
        bundle.putInt("taskVideo",taskVideo);
        recommendViewFragment.setArguments(bundle);
        fragmentList.add(materialFragment);
        fragmentList.add(recommendViewFragment);
        // The adapter is set before the tab strip is bound so the tabs can read the page count and
        // titles.
        myViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(myViewPager);
        setTabsValue();
    }

    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColorResource(R.color.color_ff904c);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(true);
        // 未选中Tab的文字颜色
        tabs.setTextColor(getResources().getColor(R.color.color_808080));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColorResource(R.color.black);
        // A zero height turns the strip's underline off.
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }

    @Override
    public void initData() {
        myTaskPresenter = new MyTaskPresenter(this,this);
        getMyTaskDetailListByServer();
    }

    @Override
    public void addLisenter() {
        recordVideo.setOnClickListener(this);
        imbtnBack.setOnClickListener(this);
        // Every callback is empty, so page changes trigger nothing extra here.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The fraction is |offset| divided by the total scroll range: 0 when expanded, 1 when
            // fully collapsed. For example, a range of 300 and an offset of -150 give 0.5, so an
            // opaque colour gets alpha 127.
            tv_title.setTextColor(changeAlpha(getResources().getColor(R.color.color_4a4a4a), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

    }
    /**
     * Scales only the alpha channel, e.g. alpha 255 with fraction 0.5 gives (int)127.5 = 127. It
     * also switches the back icon and divider as a side effect, and this runs on both calls per
     * offset change.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);

        // Only an exact 255 counts as collapsed: a fraction of 0.999 gives (int)254.7 = 254, so
        // the light icon stays and the line stays hidden.
        if (alpha==255){
            imbtnBack.setImageResource(R.drawable.icon_back_black);
            titleLine.setVisibility(View.VISIBLE);
        }else {
            titleLine.setVisibility(View.GONE);
            imbtnBack.setImageResource(R.drawable.icon_back);
        }
        return Color.argb(alpha, red, green, blue);
    }

    //从服务器端获取话题任务详情数据
    private void getMyTaskDetailListByServer() {
        // The map is rebuilt on each call; with topicId -1 nothing is sent and the header keeps
        // its layout defaults.
        params = new HashMap<>();
        if (topicId != -1){
            params.put("topicId",topicId+"");
            myTaskPresenter.getMyTaskDetailListByServer(params);
        }
    }
    @Override
    public void onClick(View v) {
        // The two checks are independent ifs, so one click is matched against both views.
        if (v==imbtnBack){
            finish();
        }
        if (v==recordVideo){ //录制视频
            // The singleton is filled before the permission chain starts, so RecordActivity can
            // read these values after the asynchronous checks finish.
            RecordRequestParams.getInstance().setRequestType(3)
                    .setPubType(-1).setViewId(-1).setTaskVideo(taskVideo).setTopicId(topicId);
            // The header button records with no viewpoint, so RecordActivity gets a null
            // "viewPoint" extra.
            recordVideo(null);
        }
    }

    /**
     * 录制视频
     * @param title 观点
     */
    public void recordVideo(String title){
        viewPoint = title;
        // Always starts the chain at the camera permission; audio is checked only after camera is
        // granted.
        checkPermission(Manifest.permission.CAMERA,MY_REQUEST_PERMISSION_CAMERA);
    }

    /**
     * These codes are matched in onRequestPermissionsResult to decide which step of the chain
     * comes next.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 2;
    //申请camera权限的跳转需要自己的权限处理
    public void checkPermission(String permissions,int code) {
        // Below API 23 permissions are granted at install time, so recording starts at once
        // whatever code was passed.
        if (Utils.getAndroidOSVersion() >= 23) {    //判断当前系统的SDK版本是否大于等于23
            //先判断是否有权限
            if (ContextCompat.checkSelfPermission(this, permissions) != PackageManager.PERMISSION_GRANTED) {
                //申请访问权限的请求
                ActivityCompat.requestPermissions(this,new String[]{permissions},code);
            }else {
                // Re-enters itself with the audio code, so recording starts without a prompt only
                // when both permissions are already held.
                if (code == MY_REQUEST_PERMISSION_CAMERA){  //相机权限后检查麦克风权限
                    checkPermission(Manifest.permission.RECORD_AUDIO,MY_REQUEST_PERMISSION_AUDIO);
                }else if (code == MY_REQUEST_PERMISSION_AUDIO){ //麦克风权限后开启录制界面
                    startRecordVideo();
                }
            }
        } else {

            startRecordVideo();
        }
    }
    //弹出提示框跳转应用信息修改权限
    public void showPermissionsDialog(String msg){
        // The cancel button does nothing; only the positive button leaves the app for the settings
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // 跳转到应用详情
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's package name opens this app's own
                        // details page in system settings.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        AlertDialog mPermissionsDialog = builder.create();
        mPermissionsDialog.show();
    }

    //判断权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA: {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial and shows the dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO,MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                return;
            }
            case MY_REQUEST_PERMISSION_AUDIO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecordVideo();
                } else {
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                return;
            }
            default:
                break;
        }
    }

    //开启录制界面
    private void startRecordVideo() {
        // Both analytics events are logged before the upload check, so they are counted even when
        // recording is then blocked.
        MobclickAgent.onEvent(MyTaskDetailActivity.this,"mine_record_video");
        NetWorkUtil.getInitialize().getLogEvent(MyTaskDetailActivity.this,"mine_record_video");
        // The flag defaults to "0", which lets recording go ahead; "1" and "2" only show a notice,
        // and any other value does nothing.
        String isUpload = SPUtils.getInstance(MyTaskDetailActivity.this).getData("VIDEO_IS_UPLOAD","0");
        if ("0".equals(isUpload)){
            // RecordActivity is opened first; the log request is sent afterwards and nothing waits
            // for its result.
            record();
            getUserRecordByServer();
        }else if ("1".equals(isUpload)){
            new android.app.AlertDialog.Builder(MyTaskDetailActivity.this)
                    .setTitle("稍后").setMessage("你有视频正在上传,请稍后录制视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }else if ("2".equals(isUpload)){
            new android.app.AlertDialog.Builder(MyTaskDetailActivity.this)
                    .setTitle("提示").setMessage("你有视频上传失败,请在我的中进行处理！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    //上传 UserRecord日志
    private void getUserRecordByServer(){
        Map<String,String> params = new HashMap<>();
        // Posts an empty parameter map; success and failure are only logged and never reach the
        // UI.
        NetWorkUtil.getInitialize().sendPostRequest(MyTaskDetailActivity.this, "http://api.videoapp.example/twitter/v13/service/pub/log/userRecord", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord=="+"onSuccess=="+responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("onFailure=="+msg);
            }
        });
    }

    //录制
    private void record(){
        // viewPoint is passed as it stands, so it is null when recording came from the header
        // button.
        startActivity(new Intent(MyTaskDetailActivity.this, RecordActivity.class)
                .putExtra("viewPoint",viewPoint));
    }

    //ViewPager adapter
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViews; the manager calls this only for positions
            // it has not restored.
            return fragmentList.get(position);
        }

        /**
         * After recreation the manager hands back the restored fragments instead of calling
         * getItem, so the fields are pointed at the instances actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof MaterialFragment){
                materialFragment = (MaterialFragment) item;
            } else if (item instanceof RecommendViewFragment){
                recommendViewFragment = (RecommendViewFragment) item;
            }
            // The list entry is replaced as well, so getItem and getCount keep working on the
            // instance that is actually displayed.
            if (item instanceof Fragment){
                fragmentList.set(position, (Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount(){
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly, so a page count larger than the array would fail
            // here.
            return title[position];
        }
    }

    /**
     * Left empty because this screen uses only the detail callback from the shared view interface.
     */
    @Override
    public void getMyTopicTaskSuccess(MyTaskBean myTaskBean) {

    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean) {
        // A null result leaves the screen as it is.
        if (taskDetailBean != null){
            tv_title.setText(taskDetailBean.getName());
            tvName.setText(taskDetailBean.getName());
            tvDescribe.setText(taskDetailBean.getDescript());
            // The same image fills the centre-cropped cover and the background; the background
            // copy is blurred with radius 15 and sampling 1 and fades in over 1000ms.
            Glide.with(this).fromString().load(taskDetailBean.getImg2())
                    .placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop()
                    .into(imageCover);
            Glide.with(this).load(taskDetailBean.getImg2())
                    .placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).crossFade(1000)
                    .bitmapTransform(new BlurTransformation(this, 15,1))
                    .into(ivFengmianBg);
            // Null or empty lists skip setData, so that fragment keeps whatever it already shows.
            if (taskDetailBean.getMaterialList() != null && taskDetailBean.getMaterialList().size() > 0){
                // Uses the field that instantiateItem may have pointed at a restored instance, so
                // the data reaches the visible fragment.
                materialFragment.setData(taskDetailBean.getMaterialList());
            }
            if (taskDetailBean.getViewList() != null && taskDetailBean.getViewList().size() > 0){
                recommendViewFragment.setData(taskDetailBean.getViewList());
            }
        }
    }

    /**
     * Empty; topic video lists are not used on this screen.
     */
    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {

    }

    /**
     * Empty; this screen takes no action when material detail succeeds.
     */
    @Override
    public void getMyTaskMaterialDetailSuccess() {

    }
}
