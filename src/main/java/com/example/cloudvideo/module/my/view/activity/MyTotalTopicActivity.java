/*
 * Shows one topic's header (name, description, a cover image and a blurred copy of it) above a
 * two-tab pager of video fragments that both receive the topic id, and lets the user start a
 * recording for that topic. Header data comes from a serialized TopicTaskVo in the intent extras;
 * without it the code calls getMyTaskDetailListByServer, which sends a request only when topicId
 * is not -1, and a reply fills the same views in getMyTaskDetailListSuccess. Recording runs as a
 * chain: camera permission, then microphone permission, then an upload-state check in shared
 * preferences, then RecordRequestParams is filled and RecordActivity opens. Collapsing the app bar
 * fades in the title text and the toolbar background.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.presenter.MyTaskPresenter;
import com.example.cloudvideo.module.my.view.fragment.FriendVideoFragment;
import com.example.cloudvideo.module.my.view.fragment.LatestVideoFragment;
import com.example.cloudvideo.module.share.TongBuShare;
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

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 总的话题界面
 */

public class MyTotalTopicActivity extends BaseActivity implements MyTaskView  {
    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in initViews, so no view
     * field may be used before that call.
     */
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.titleLine)
    private View titleLine;
    @ViewInject(R.id.recordVideo)
    private DrawableLeftTextView recordVideo;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ivFengmianBg)
    private ImageView ivFengmianBg;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDescribe)
    private TextView tvDescribe;
    @ViewInject(R.id.imageCover)
    private ImageView imageCover;
    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.tabStrip)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.myViewPager)
    private ViewPager myViewPager;
    /**
     * Pager pages in tab order: index 0 is latestVideoFragment and index 1 is friendVideoFragment,
     * matching the order of title.
     */
    private List<Fragment> fragmentList;
    private FriendVideoFragment friendVideoFragment;
    private LatestVideoFragment latestVideoFragment;
    private MyTaskPresenter myTaskPresenter;
    private ViewRecordPopupWindow recordPopupWindow;
    /**
     * Indexed directly by getPageTitle, so it must hold one entry per fragment in fragmentList, in
     * the same order.
     */
    private String[] title={"最新视频","关注好友"};
    private MyTaskBean.TopicTaskVo topicTaskVo;
    /**
     * -1 means no topic is known; the value goes to both fragments, to the recording parameters
     * and to the detail request check.
     */
    private int topicId=-1;
    /**
     * Request codes passed as the tag to checkPermission and matched again in
     * onRequestPermissionsResult.
     */
    public final static int MY_REQUEST_PERMISSION_CAMERA = 1;
    public final static int MY_REQUEST_PERMISSION_AUDIO = 2;
    @Override
    public void initViews() {
        // With no extras, topicTaskVo stays null and topicId keeps -1.
        if (getIntent().getExtras()!=null){
            topicTaskVo = (MyTaskBean.TopicTaskVo) getIntent().getExtras().getSerializable("TopicTaskVo");
            topicId=topicTaskVo==null?-1:topicTaskVo.getTopicId();
        }
        // The layout must be set before ViewUtils.inject, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_my_task_detail);
        ViewUtils.inject(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Only the collapsed title is visible; in the expanded state the name is shown through
        // tvName instead.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // The toolbar's own navigation icon is removed; going back is handled by imbtnBack in
        // onClick.
        mToolbar.setNavigationIcon(null);
        if(topicTaskVo!=null){
            tv_title.setText(topicTaskVo.getName());
            tvName.setText(topicTaskVo.getName());
            tvDescribe.setText(topicTaskVo.getDescript());

            // Sharp copy of the topic image, center-cropped, with the default cover shown while
            // loading and on error.
            Glide.with(this)
                    .fromString()
                    .load(topicTaskVo.getImg2())
                    .placeholder(R.drawable.icon_video_fengmian_moren)
                    .error(R.drawable.icon_video_fengmian_moren)
                    .centerCrop()
                    .into(imageCover);
            // The same image blurred by BlurTransformation (radius 23, sampling 4) with a
            // one-second cross-fade fills the header background.
            Glide.with(this)
                    .load(topicTaskVo.getImg2())
                    .placeholder(R.drawable.icon_video_fengmian_moren)
                    .error(R.drawable.icon_video_fengmian_moren)
                    .crossFade(1000)
                    .bitmapTransform(new BlurTransformation(this, 23, 4))
                    .into(ivFengmianBg);
        }else {
            getMyTaskDetailListByServer();
        }
        // One bundle is shared by both fragments, so each reads the same topicId, including -1.
        Bundle bundle=new Bundle();
        bundle.putInt("topicId",topicId);
        latestVideoFragment=new LatestVideoFragment();
        friendVideoFragment=new FriendVideoFragment();
        friendVideoFragment.setArguments(bundle);
        latestVideoFragment.setArguments(bundle);
        fragmentList=new ArrayList<>();
        fragmentList.add(latestVideoFragment);
        fragmentList.add(friendVideoFragment);
        myViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(myViewPager);
        // Styling is applied after the strip is bound to the pager.
        setTabsValue();
    }
    @Override
    public void initData() {

    }
    /**
     * Sizes are converted from dp or sp to pixels with the screen's metrics; for example at
     * density 2.0 the 2.5dp indicator becomes 5px, and the 0dp underline height gives 0px, so no
     * underline is drawn.
     */
    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //底部游标颜色
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.color_ff904c);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(true);
        // 设置Tab标题文字的大小
        tabs.setTextColor(getResources().getColor(R.color.color_808080));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabs.setSelectedTextColorResource(R.color.black);
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setTabBackground(0);
        // 将Tab设置成自动填充的类型
        tabs.setShouldExpand(true);
    }

    @Override
    public void addLisenter() {
        recordVideo.setOnClickListener(this);
        imbtnBack.setOnClickListener(this);
        // All three callbacks are empty, so page changes trigger nothing here.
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
        // The offset i is 0 when the header is fully expanded and grows negative while collapsing,
        // so |i| / totalScrollRange runs from 0 to 1; with a range of 300 and i = -150 the
        // fraction is 0.5 and an opaque color gets alpha 127.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                tv_title.setTextColor(changeAlpha(getResources().getColor(R.color.color_4a4a4a),Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange()));

                // This call runs after the title call, so its alpha decides the final back icon
                // and divider state set inside changeAlpha.
                mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });
    }
    /**
     * Keeps the RGB channels and multiplies the color's alpha by fraction, truncating to an int.
     * As a side effect it swaps the back icon and divider: only an alpha of exactly 255 (an opaque
     * color at fraction 1.0) shows the black icon and the line; fraction 0.99 gives (int) 252.45 =
     * 252, which shows the light icon and hides the line.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        if (alpha==255){
            imbtnBack.setImageResource(R.drawable.icon_back_black);
            titleLine.setVisibility(View.VISIBLE);
        }else {
            titleLine.setVisibility(View.GONE);
            imbtnBack.setImageResource(R.drawable.icon_back);
        }
        return Color.argb(alpha, red, green, blue);
    }
    @Override
    public void onClick(View v) {
        // Two separate checks; a view matches at most one of them.
        if(v==imbtnBack) finish();
        if (v==recordVideo) recordVideo();
    }

    private void recordVideo() {
        // Camera is checked first; the microphone is checked only once the camera is granted.
        checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);//先判断相机权限
    }

    /**
     * @param permission 具体的权限
     * @param tag        onRequestPermissionsResult()中的标志
     */
    public void checkPermission(String permission, int tag) {
        // Runtime permissions apply from API level 23; on older versions they are granted at
        // install time, so recording starts directly.
        if (Utils.getAndroidOSVersion() >= 23) {
            //先判断有没有权限
            if (ContextCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED) {
                // The answer arrives asynchronously in onRequestPermissionsResult with tag as the
                // request code.
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        tag);
            }else {
                // Already granted: the chain advances at once, from camera to the microphone check
                // and from microphone to recording.
                if (tag==MY_REQUEST_PERMISSION_CAMERA){
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                }else if (tag==MY_REQUEST_PERMISSION_AUDIO) {
                    startRecordVideo();
                }
            }
        } else {
            startRecordVideo();
        }
    }
    /**
     * Cancel just closes the dialog; Open launches the system app-details screen for this package
     * so the user can grant the permission there.
     */
    public void showPermissionsDialog(String ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(ctx)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grantResults length is checked because an interrupted request can return an empty
        // array, which is treated as a denial.
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO,MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_REQUEST_PERMISSION_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecordVideo();
                } else {
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
        }
    }
    /**
     * Records the tap with Umeng and with the app's own log endpoint, then acts on the stored
     * upload state, defaulting to "0": "0" starts recording, "1" (upload running) and "2" (upload
     * failed) only show a dialog, and any other value does nothing.
     */
    private void startRecordVideo() {
        MobclickAgent.onEvent(this, "mine_record_video");
        NetWorkUtil.getInitialize().getLogEvent(this,"mine_record_video");
        String upload=SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        if ("0".equals(upload)){
            // The shared singleton is configured before record() opens RecordActivity; topicId
            // carries this topic or -1.
            RecordRequestParams.getInstance().setPubType(-1).setRequestType(3).setViewId(-1).setTaskVideo(-1).setTopicId(topicId);
            record();
            // Sent after RecordActivity is started; the call does not wait for it.
            getUserRecordByServer();
        }else if ("1".equals(upload)){
            new android.app.AlertDialog.Builder(this)
                    .setTitle("稍后")
                    .setMessage("你有视频正在上传,请稍后录制视频")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }else if ("2".equals(upload)){
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你有视频上传失败,请在动态中进行处理！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }
    /**
     * 获取用户录制信息
     */
    private void getUserRecordByServer() {
        // The request has no parameters, and both callbacks only log the outcome.
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/" + "service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e("onFailure==" + s);
            }
        });
    }
    /**
     * 获取任务详情
     */
    private void getMyTaskDetailListByServer() {
        // params is an inherited field. The presenter is created only here, and a successful reply
        // comes back through getMyTaskDetailListSuccess.
        params = new HashMap<>();
        if (topicId!=-1){
            params.put("topicId",topicId+"");
            myTaskPresenter=new MyTaskPresenter(this,this);
            myTaskPresenter.getMyTaskDetailListByServer(params);
        }
    }
    private void record() {
        startActivity(new Intent(this,RecordActivity.class));
    }
    /**
     * True from onPause until the next onResume, so upload events are ignored while the screen is
     * not in the foreground.
     */
    private boolean isPause;

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }
    /**
     * When the screen is in the foreground, no progress dialog is showing and the upload
     * succeeded, VIDEO_IS_UPLOAD is reset to "0" so startRecordVideo allows recording again; the
     * event is always passed on to the superclass.
     */
    @Subscribe
    @Override
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name"+getClass().getName());
        if (videoUploadBean!=null&&!isPause) {
            if (progressDialog==null||!progressDialog.isShowing()){
                if (videoUploadBean.isSuccess()){
                    if (progressDialog==null||!progressDialog.isShowing()){
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
                    }
                }
            }
        }
        super.onEventMainThread(videoUploadBean);
    }
    @Override
    public void getMyTopicTaskSuccess(MyTaskBean taskBean) {

    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskBean) {
        // Fills the same views that initViews fills from the intent data.
        tv_title.setText(taskBean.getName());
        tvName.setText(taskBean.getName());
        tvDescribe.setText(taskBean.getDescript());
        Glide.with(this)
                .fromString()
                .load(taskBean.getImg2())
                .placeholder(R.drawable.icon_video_fengmian_moren)
                .error(R.drawable.icon_video_fengmian_moren)
                .centerCrop()
                .into(imageCover);
        Glide.with(this)
                .load(taskBean.getImg2())
                .placeholder(R.drawable.icon_video_fengmian_moren)
                .error(R.drawable.icon_video_fengmian_moren)
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(this, 23, 4))
                .into(ivFengmianBg);
    }

    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {

    }

    @Override
    public void getMyTaskMaterialDetailSuccess() {

    }

    /**
     * Page count and titles both come from parallel structures, so fragmentList and title must
     * keep the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
                public MyPagerAdapter(FragmentManager fm) {
                    super(fm);
                }
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return title[position];
                }

            }
}
