package com.example.cloudvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.fragment.ActivityFragment;
import com.example.cloudvideo.module.my.view.MineFragment;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.square.view.HomeFragment;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.module.topicvideo.TopicVideoListFragment;
import com.example.cloudvideo.module.viewmap.ViewMapFragment;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.FloatingService;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.ExitUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.PLNetworkManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GestureDetector.OnGestureListener {
    // 底部菜单
    private RadioGroup bottomMenuRadioGroup;
    private LinearLayout layoutBottom;
    private RadioButton radioButtonHome;
    private RadioButton squareRaButton;
    private RadioButton leiTaiRaButton;
    private RadioButton woDeRaButton;
    private Button wodeButton;
    private View mainView;
    public static Context context;
    // FragmentManager
    private FragmentManager fragmentManager;
    // FragmentTransaction
    private FragmentTransaction fragmentTransaction;
    // 记录当前选中的Fragment
    private Fragment selectFragment;
    // 我的界面 Fragment
    private MineFragment myFragment;
    private ActivityFragment discoverFragment;
    private HomeFragment homeFragment;
    private TopicVideoListFragment topicVideoListFragment;
    private GestureDetector topicGestureDetector;
    private GestureDetector discoverGestureDetector;
    private boolean isBackTop = false;
    private boolean isDouble = false;
    private boolean isSwitch = false;
    private boolean isBack = false;
    private HomePageFragment homePageFragment;
    private ViewMapFragment viewMapFragment;
    private String userId;
    private Gson gson;
    private NewsNumberBean.NewsNumBean newsNumBean;
    private static ImageView imageView_my_point;
    private static int dongtaiNumber = 0;

    private static final String[] DEFAULT_PLAYBACK_DOMAIN_ARRAY = new String[]{
            "pili-live-rtmp.rtmp.videoapp.example"
    };

    public static void setDongTaiNumber() {
        imageView_my_point.setVisibility(View.VISIBLE);
    }

    public static void hidenDongTaiNumber() {
        imageView_my_point.setVisibility(View.GONE);
    }

    /**
     * 根据用户id获取用户信息
     */
    public static void getUserInfoByServer() {
        Map<String, String> params = new HashMap<String, String>();
        String userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
            params.put("otherUserId", userId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/vip/detail", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                try {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    OtherUserInfoBean otherUserInfoBean = gson.fromJson(json, OtherUserInfoBean.class);
                                    if (otherUserInfoBean != null) {
                                        if (otherUserInfoBean.getCode() != null && "0".equals(otherUserInfoBean.getCode())) {
                                            OtherUserInfoBean.MessInfo messInfo = otherUserInfoBean.getResult().getMessInfo();
                                            if (messInfo != null) {
                                                showUserInfo(messInfo);
                                                userStatusChange(otherUserInfoBean.getResult().getUserInfo().getUserId(), otherUserInfoBean.getResult().getUserInfo());
                                            }
                                        } else {
                                            if (otherUserInfoBean.getMsg() != null && !TextUtils.isEmpty(otherUserInfoBean.getMsg().trim())) {

                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected static void showUserInfo(OtherUserInfoBean.MessInfo messInfo) {
        dongtaiNumber = 0;
        if (messInfo != null) {
            if (messInfo.getComments() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getComments();
                LogUtils.e("messInfo.getComments()" + messInfo.getComments());
            }
            if (messInfo.getPraises() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getPraises();
                LogUtils.e("messInfo.getPraises()" + messInfo.getPraises());
            }
            if (messInfo.getAts() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getAts();
                LogUtils.e("messInfo.getAts()" + messInfo.getAts());
            }
            if (messInfo.getSystems() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getSystems();
            }
            if (messInfo.getReplys() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getReplys();
            }
            if (messInfo.getTopicPraise() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getTopicPraise();
            }
            if (messInfo.getTopicReply() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getTopicReply();
            }
            if (messInfo.getFeaturesPraise() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getFeaturesPraise();
            }
            if (messInfo.getFeaturesReply() > 0) {
                dongtaiNumber = dongtaiNumber + messInfo.getFeaturesReply();
            }
            if (dongtaiNumber > 0) {
                setDongTaiNumber();
            }
        }
    }

    /**
     * 用户状态变更
     *
     * @param userInfoDB
     */
    public static void userStatusChange(String userId, UserInfoDB userInfoDB) {
        final String data = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        if (data != null && !TextUtils.isEmpty(data.trim())) {
            try {
                if (userInfoDB == null) {
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", data).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                    } else {
                        LogUtils.e("userInfoDB is null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                userInfoDB = null;
            }


            if (userInfoDB != null) {
                if (userInfoDB.getUsername() != null && !TextUtils.isEmpty(userInfoDB.getUsername().trim())) {
                    try {
                        String alias = SPUtils.getInstance(context).getData("LOGIN_USER_ALIAS", null);
                        if (TextUtils.isEmpty(alias) || !alias.equals(userInfoDB.getUsername().trim())) {
                            String userName = userInfoDB.getUsername().trim();
                            if (userName.contains(".")) {
                                userName = userName.replace(".", "");
                            }
                            if (userName.contains("@")) {
                                userName = userName.replace("@", "");
                            }
                            final String finalUserName = userName;
                            JPushInterface.setAlias(context, userName, new TagAliasCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseAlias, Set<String> responseTags) {
                                    LogUtils.e("JPushInterface.setAlias-->" + responseCode);
                                    if (responseCode == 0) {
                                        SPUtils.getInstance(context).saveData("LOGIN_USER_ALIAS", finalUserName);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Set<String> tagSets = new HashSet<>();
                if (userInfoDB.getGroups() != null && !TextUtils.isEmpty(userInfoDB.getGroups().trim())) {
                    int numberDou = userInfoDB.getGroups().indexOf(String.valueOf(","));
                    if (numberDou >= 0) {
                        String[] tags = userInfoDB.getGroups().split(String.valueOf(","));
                        for (int i = 0; i < tags.length; i++) {
                            tagSets.add(tags[i]);
                        }
                    } else {
                        tagSets.add(userInfoDB.getGroups());
                    }

                }

                if (tagSets != null && tagSets.size() > 0) {
                    tagSets = JPushInterface.filterValidTags(tagSets);
                    try {
                        JPushInterface.setTags(context, tagSets, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseAlias, Set<String> responseTags) {
                                LogUtils.e("JPushInterface.setAlias-->" + responseCode);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    JPushInterface.setAlias(context, Utils.getDeviceId(context), new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseAlias, Set<String> responseTags) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SPUtils.getInstance(context).saveData("LOGIN_USER_ALIAS", null);

            try {
                JPushInterface.setAlias(context, Utils.getDeviceId(context), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseAlias, Set<String> responseTags) {
                        LogUtils.e("JPushInterface.setAlias-->" + responseCode);
                    }
                });
                Set<String> tagSets = new HashSet<>();
                JPushInterface.setTags(context, tagSets, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseAlias, Set<String> responseTags) {
                        LogUtils.e("JPushInterface.setAlias-->" + responseCode);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            //隐藏badge动画数字
            VideoHiddenStatus videoHiddenStatus = new VideoHiddenStatus();
            videoHiddenStatus.setBiaoji("all");
            videoHiddenStatus.setStatus(1);
            EventBus.getDefault().post(videoHiddenStatus);
            hidenDongTaiNumber();
            //提示小红点
            EventBus.getDefault().post("no_news");
            //重置
            SPUtils.getInstance(context).saveData("VIDEO_IS_UPLOAD", "0");
        }
    }

    public void showBackTop() {
        if (!isBackTop) {
            isBackTop = true;
            squareRaButton.setText("返回顶部");
            squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_main_back_top), null, null);
        }

    }

    public void hidenBackTop() {
        if (isBackTop) {
            isBackTop = false;
            squareRaButton.setText(getResources().getString(R.string.string_shouye));
            squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);

        }
    }


    /**
     * 获取系统消息数据
     */
    private void getNewsNumByServer() {
        if (Utils.getNetWorkStatus(context) != Contants.NETWORK_NONE) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/vip/message/num", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                try {
                                    LogUtils.e("json-->" + json);
                                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                    if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                        Type type = new TypeToken<NewsNumberBean.NewsNumBean>() {
                                        }.getType();
                                        newsNumBean = gson.fromJson(jsonBean.getResult().toString(), type);
                                        if (newsNumBean != null && (newsNumBean.getSystems() + newsNumBean.getReplys() + newsNumBean.getPraises() + newsNumBean.getAts() + newsNumBean.getComments() + newsNumBean.getTopicPraise() + newsNumBean.getTopicReply() + newsNumBean.getFeaturesPraise() + newsNumBean.getFeaturesReply()) > 0) {
                                            String.valueOf(newsNumBean.getSystems());
                                            EventBus.getDefault().post(newsNumBean);
                                            setDongTaiNumber();
                                        }
                                    } else {
                                        if (jsonBean != null && jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        context = getApplicationContext();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startFloatingService();
        } else {
            stopFloatingService();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
        startFloatingService();

    }

    @Override
    public void initData() {
        SPUtils.getInstance(this).saveData("running_activity", "MainActivity");
        gson = new GsonBuilder().serializeNulls().create();
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            selectFragment = homePageFragment;
            fragmentTransaction.add(R.id.frameLayout_main, homePageFragment);
            fragmentTransaction.show(homePageFragment);
            fragmentTransaction.commit();
        }

        getUserInfoByServer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopFloatingService();
        SPUtils.getInstance(this).saveData("running_activity", Utils.getRunningActivityName(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance(this).setImmediate(true);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            getNewsNumByServer();
        } else {
            imageView_my_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        context = getApplicationContext();
        mainView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        mainView.setFitsSystemWindows(true);
        setContentView(mainView);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        MobclickAgent.onEvent(this, "tab_yanba");
        NetWorkUtil.getInitialize().getLogEvent(MainActivity.this, "tab_yanba");

        try {
            PLNetworkManager.getInstance().startDnsCacheService(this, DEFAULT_PLAYBACK_DOMAIN_ARRAY);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // 底部菜单
        bottomMenuRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_main);
        layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);

        radioButtonHome = (RadioButton) findViewById(R.id.radioButton_home);
        squareRaButton = (RadioButton) findViewById(R.id.radioButton_square);
        leiTaiRaButton = (RadioButton) findViewById(R.id.radioButton_arena);
        woDeRaButton = (RadioButton) findViewById(R.id.radioButton_my);
        wodeButton = (Button) findViewById(R.id.button_my);
        imageView_my_point = (ImageView) findViewById(R.id.imageView_my_point);
    }

    @Override
    public void addLisenter() {
        bottomMenuRadioGroup.setOnCheckedChangeListener(this);

        topicGestureDetector = new GestureDetector(this);
        topicGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isBackTop && !isSwitch) {
                    if (homeFragment != null) {
                        homeFragment.vierticalScrollview.scrollTo(0, 0);
                        homeFragment.verticalViewPager.setCurrentItem(0);
                        hidenBackTop();
                    }
                } else if (isBackTop && isSwitch) {
                    isBackTop = false;
                    isSwitch = false;
                    showBackTop();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isBackTop) {
                    homeFragment.myRLViewPagerHome.doPullRefreshing(100);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        discoverGestureDetector = new GestureDetector(this);
        discoverGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                isDouble = true;
                if (discoverFragment != null && discoverFragment.myRefreshScrollView != null) {
                    if (discoverFragment.myscrollview.getScrollY() == 0) {
                        isDouble = false;
                        discoverFragment.myRefreshScrollView.doPullRefreshing(100);
                    } else {
                        discoverFragment.myscrollview.scrollTo(0, 0);
                        discoverFragment.myscrollview.setScrollStateListener(new MyScrollView.ScrollStateListener() {
                            @Override
                            public void onScrollStart() {

                            }

                            @Override
                            public void onScrollEnd() {
                                if (isDouble) {
                                    isDouble = false;
                                    discoverFragment.myscrollview.scrollTo(0, 0);
                                    discoverFragment.myRefreshScrollView.doPullRefreshing(100);
                                }
                            }
                        });
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        squareRaButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                topicGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        leiTaiRaButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                discoverGestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    public void clickStatusBar() {
        super.clickStatusBar();
        floatingService.setOnStatusBarClickListener(new FloatingService.OnStatusBarClickListener() {
            @Override
            public void onClick() {
                Log.i("test", "setListener");
                if (homePageFragment != null) {
                    homePageFragment.scrollToTopPosition();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    public void setBottomMenuHidden() {
        stopFloatingService();
        bottomMenuRadioGroup.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
    }

    public void setBottomMenuVisibility() {
        startFloatingService();
        bottomMenuRadioGroup.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {
        if (selectFragment != null) {
            HideAllFragment();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonId) {
            case R.id.radioButton_arena:
                NetWorkUtil.getInitialize().getLogEvent(MainActivity.this, "tab_find");

                if (isBackTop) {
                    isSwitch = true;
                    squareRaButton.setText(getResources().getString(R.string.string_shouye));
                    squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);
                }
                if (discoverFragment == null) {
                    discoverFragment = new ActivityFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, discoverFragment);
                }
                if (!discoverFragment.isVisible()) {
                    selectFragment = discoverFragment;
                    fragmentTransaction.show(discoverFragment);
                }

                break;
            case R.id.radioButton_home:
                if (isBackTop) {
                    isSwitch = true;
                    squareRaButton.setText(getResources().getString(R.string.string_shouye));
                    squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);
                }
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, homePageFragment);
                }
                if (!homePageFragment.isVisible()) {
                    selectFragment = homePageFragment;
                    fragmentTransaction.show(homePageFragment);
                }

                break;
            case R.id.radioButton_my:
                NetWorkUtil.getInitialize().getLogEvent(MainActivity.this, "tab_my");

                if (isBackTop) {
                    isSwitch = true;
                    squareRaButton.setText(getResources().getString(R.string.string_shouye));
                    squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);
                }
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    getNewsNumByServer();
                } else {
                    imageView_my_point.setVisibility(View.GONE);
                }
                EventBus.getDefault().post("isLive");
                if (myFragment == null) {
                    myFragment = new MineFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, myFragment);
                }
                if (!myFragment.isVisible()) {
                    selectFragment = myFragment;
                    fragmentTransaction.show(myFragment);
                }

                break;
            case R.id.radioButton_record:
                if (isBackTop) {
                    isSwitch = true;
                    squareRaButton.setText(getResources().getString(R.string.string_shouye));
                    squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);
                }
                if (viewMapFragment == null) {
                    viewMapFragment = new ViewMapFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, viewMapFragment);
                }
                if (!viewMapFragment.isVisible()) {
                    selectFragment = viewMapFragment;
                    fragmentTransaction.show(viewMapFragment);
                }
                SPUtils.getInstance(this).saveData("IS_FIRST_RECORD", "firstRecord");
                break;
            case R.id.radioButton_square:
                NetWorkUtil.getInitialize().getLogEvent(MainActivity.this, "tab_yanba");
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, homeFragment);
                }
                if (!homeFragment.isVisible()) {
                    selectFragment = homeFragment;
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case R.id.radioButton_video:
                if (isBackTop) {
                    isSwitch = true;
                    squareRaButton.setText(getResources().getString(R.string.string_shouye));
                    squareRaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_menu_button_gc), null, null);
                }
                if (topicVideoListFragment == null) {
                    topicVideoListFragment = new TopicVideoListFragment();
                    fragmentTransaction.add(R.id.frameLayout_main, topicVideoListFragment);
                }
                if (!topicVideoListFragment.isVisible()) {
                    selectFragment = topicVideoListFragment;
                    fragmentTransaction.show(topicVideoListFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    private void HideAllFragment() {
        if (selectFragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(selectFragment).commit();
        }
    }

    @Subscribe
    public void onEventMainThread(String str) {
        LogUtils.e("onEvent--" + str);
        if (str != null && "yes_news".equals(str)) {

        } else if (str != null && "no_news".equals(str)) {


        }
    }

    @Subscribe
    public void onEventMainThread(NewsNumberBean.NewsNumBean newsNumBean) {
        if (newsNumBean != null && (newsNumBean.getSystems() + newsNumBean.getReplys() + newsNumBean.getPraises() + newsNumBean.getAts() + newsNumBean.getComments() + newsNumBean.getFeaturesPraise() + newsNumBean.getFeaturesReply() + newsNumBean.getTopicPraise() + newsNumBean.getTopicReply()) > 0) {
            String.valueOf(newsNumBean.getSystems());
            setDongTaiNumber();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e("onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断当前是否是全屏播放
            if (homePageFragment != null && homePageFragment.setOnNoFullScreen()) {
                return true;
            } else if (viewMapFragment != null && viewMapFragment.isVisible() && viewMapFragment.getWebMap() != null && viewMapFragment.getWebMap().canGoBack()) {
                viewMapFragment.getWebMap().goBack();
                return true;
            } else {
                if (!isBack) {
                    Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                    isBack = true;
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            isBack = false;
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 3000);
                    return true;
                }

                if (homePageFragment != null) {
                    homePageFragment.saveCommoneData();
                }
                //计算用户在线时长
                CloudVideoApplication.endTime = System.currentTimeMillis();
                getOnlineTime();
                //清除glide缓存
                deleteDir(Glide.getPhotoCacheDir(MainActivity.this));
                //清除上传标记
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");

                //停止正在执行的后台服务
                stopService(new Intent(this, VideoUpLoaderService.class));
                //清除缓存
                ShareSDK.deleteCache();
                ShareSDK.stopSDK();

                //隐藏badge动画数字
                VideoHiddenStatus videoHiddenStatus = new VideoHiddenStatus();
                videoHiddenStatus.setBiaoji("all");
                videoHiddenStatus.setStatus(1);
                EventBus.getDefault().post(videoHiddenStatus);
                ImageLoader.getInstance().stop();
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().destroy();
                RongIM.getInstance().disconnect();
                //释放定位内存
                if (CloudVideoApplication.mLocationClient != null) {
                    CloudVideoApplication.mLocationClient.stop();
                }
                MobclickAgent.onKillProcess(getApplicationContext());
                ExitUtil.getInstance().exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交在线时长数据
     */
    private void getOnlineTime() {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(CloudVideoApplication.startTime));
        params.put("endTime", String.valueOf(CloudVideoApplication.endTime));
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/pub/log/onlineTime", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static void deleteDir(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PLNetworkManager.getInstance().stopDnsCacheService(this);
        ShareSDK.stopSDK(this);
        System.gc();
    }

    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }
}
