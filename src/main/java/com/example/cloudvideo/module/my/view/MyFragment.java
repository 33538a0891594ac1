/*
 * Drives the profile tab. It shows either the signed-in header and menu rows or a signed-out
 * placeholder, and it decides which each time from the LOGIN_USER value in SPUtils. initViews,
 * initData and addListener set the screen up. onResume and onHiddenChanged repeat the sign-in
 * check and call getUserInfoByServer, whose reply comes back through MyPresenter into
 * onGetUserInfoSuccess; that method stores the user in the LitePal UserInfoDB table and renders it
 * with showUserInfo. EventBus delivers unread-count and upload-progress events to the two
 * onEventMainThread handlers, which set the badges and progress bar and tell MainActivity to show
 * or hide its own badge. The record button runs a camera-then-microphone permission chain before
 * startRecordVideo checks the upload state kept in SPUtils.
 */
package com.example.cloudvideo.module.my.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.YiJianFanKuiActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.activity.CanYuTopicActivity;
import com.example.cloudvideo.module.my.view.activity.MyClipActivity;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.MyLiveListActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.MySubscribeAlbumActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskActivity;
import com.example.cloudvideo.module.my.view.activity.PlayHistoryActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.activity.ShowHeaderImageActivity;
import com.example.cloudvideo.module.my.view.adapter.MyAlbumVideoAdapter;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.qnlive.view.activity.CreateLiveRoomActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyScrollView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.daltenia.RecordActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements BaseMyView so MyPresenter can report back to it. Of the presenter callbacks shown
 * here, only onGetUserInfoSuccess has a body; the rest are empty.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, BaseMyView {
    private RelativeLayout relativeMyTopic;
    /**
     * Built in initData. getUserInfoByServer dereferences it, so no refresh path may run before
     * initData.
     */
    private MyPresenter myPresenter;
    /**
     * Inflated in onCreateView. Every findViewById in initViews reads from it, the popup is shown
     * anchored to it, and onDismiss passes it to the share helper.
     */
    private View myView;
    /**
     * Badge on the notice row. Its number is the sum of eight interaction counts, either from an
     * EventBus event or from the user-info reply.
     */
    private BadgeView bv_notice;
    /**
     * Built in initViews with no target view. It is attached to relative_Mytask only when the
     * user-info reply sets showTask, and onResume detaches it on sign-out.
     */
    private BadgeView bvTaskNum;
    private RelativeLayout relative_shootVideo, relative_dongtai, relative_shoucang;
    private ImageButton ib_my_news;
    private LinearLayout linear_login, linear_Nlogin;
    private CircleImageView cImageView_head;
    private ImageView image_sex, image_personal, image_v;
    private TextView tvname, tvqian_ming, tvTakeVideo, tvPersonl, tv_zhiye;
    private ImageView iv_edit, iv_point_news;
    /**
     * These are static so MainActivity-side calls can reach the dot without holding this fragment.
     * setDongTaiVisiablePoint and hidenDongTaiPoint do nothing before initViews has run or after
     * the view is destroyed, because this field is null then.
     */
    private static ImageView iv_dongtai_point;
    /**
     * Shared by every instance. onHiddenChanged sets it when the tab is hidden and clears it when
     * the tab is shown again. While it is true, onResume skips the full refresh.
     */
    private static boolean isHidden = false;
    private static int dongtaiNumber = 0;
    private String isRead;
    private String[] eff_dirs;
    private String nikeName;
    private RelativeLayout relative_top, relative_subscribe_album, relative_play_history, relative_renzheng, relative_leitai, relative_my_live, relative_tongzhi, relative_setting,
            relative_Mytask, linear_yijian,relativeLayout_title,relative_MyClip;
    private ProgressBar prbVideoUpload;
    private MyScrollView scrollView;
    private View liveLine, title_line;
    private TextView tv_title;
    private ImageView iv_jiantou;
    /**
     * Set by onPause. onResume does the full refresh only when this is true and the fragment is
     * not hidden, then clears it. onHiddenChanged clears it because it has already refreshed.
     */
    private boolean isPuase = false;

    /**
     * onResume, onHiddenChanged and onClick read this dot's visibility when they decide whether
     * MainActivity's badge can be hidden.
     */
    public static void setDongTaiVisiablePoint() {
        if (iv_dongtai_point != null) {
            iv_dongtai_point.setVisibility(View.VISIBLE);
        }
    }

    public static void hidenDongTaiPoint() {
        if (iv_dongtai_point != null) {
            iv_dongtai_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both onEventMainThread handlers receive
        // events from creation until destruction.
        EventBus.getDefault().register(this); //注册EventBus
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_fragment, container, false);
        // Marks this tab as the source in application-wide state. onHiddenChanged sets the same
        // value again when the tab is shown.
        CloudVideoApplication.sourceName = "我的";
        return myView;
    }

    @Override
    public void initViews() {
        // Only looks up views and builds the badges. initData and addListener dereference these
        // fields, so this method must run before them.
        relativeLayout_title = (RelativeLayout) myView.findViewById(R.id.relativeLayout_title);
        tv_title = (TextView) myView.findViewById(R.id.tv_title);
        title_line = myView.findViewById(R.id.title_line);
        relative_shootVideo = (RelativeLayout) myView.findViewById(R.id.relative_ShootVideo);
        iv_edit = (ImageView) myView.findViewById(R.id.iv_edit);
        ib_my_news = (ImageButton) myView.findViewById(R.id.ib_my_news);
        scrollView = (MyScrollView) myView.findViewById(R.id.myscrollview);
        iv_point_news = (ImageView) myView.findViewById(R.id.iv_point_news);
        prbVideoUpload = (ProgressBar) myView.findViewById(R.id.prbVideoUpload);
        linear_login = (LinearLayout) myView.findViewById(R.id.linear_login);
        linear_Nlogin = (LinearLayout) myView.findViewById(R.id.linear_no_login);
        relative_top = (RelativeLayout) myView.findViewById(R.id.relative_top);
        cImageView_head = (CircleImageView) myView.findViewById(R.id.cImageView_head);
        image_v = (ImageView) myView.findViewById(R.id.imageView_v);
        tvname = (TextView) myView.findViewById(R.id.textview_name);
        image_sex = (ImageView) myView.findViewById(R.id.imageView_sex);
        image_personal = (ImageView) myView.findViewById(R.id.image_personal);
        tvqian_ming = (TextView) myView.findViewById(R.id.textView_qian_ming);
        tvPersonl = (TextView) myView.findViewById(R.id.tvPersonl);
        tvTakeVideo = (TextView) myView.findViewById(R.id.tvTakeVideo);
        tv_zhiye = (TextView) myView.findViewById(R.id.tv_zhiye);
        relative_shoucang = (RelativeLayout) myView.findViewById(R.id.relative_shoucang);
        relativeMyTopic = (RelativeLayout) myView.findViewById(R.id.relativeMyTopic);
        relative_subscribe_album = (RelativeLayout) myView.findViewById(R.id.relative_subscribe_album);
        album_gridview = (NoScrollGridView) myView.findViewById(R.id.album_gridview);
        relative_leitai = (RelativeLayout) myView.findViewById(R.id.relative_leitai);
        relative_my_live = (RelativeLayout) myView.findViewById(R.id.relative_my_live);
        liveLine = myView.findViewById(R.id.liveLine);
        relative_play_history = (RelativeLayout) myView.findViewById(R.id.relative_play_history);
        relative_dongtai = (RelativeLayout) myView.findViewById(R.id.relative_dongtai);
        relative_Mytask = (RelativeLayout) myView.findViewById(R.id.relative_Mytask);
        relative_MyClip = (RelativeLayout) myView.findViewById(R.id.relative_MyClip);
        // Stored in the static field so the static show and hide methods can reach the dot.
        // onDestroyView clears it again.
        iv_dongtai_point = (ImageView) myView.findViewById(R.id.iv_dongtai_point);
        relative_renzheng = (RelativeLayout) myView.findViewById(R.id.relative_renzheng);
        relative_tongzhi = (RelativeLayout) myView.findViewById(R.id.relative_tongzhi);
        relative_setting = (RelativeLayout) myView.findViewById(R.id.relative_setting);
        linear_yijian = (RelativeLayout) myView.findViewById(R.id.linear_yijian);
        iv_jiantou = (ImageView) myView.findViewById(R.id.iv_jiantou);

        // Attaches the notice badge to the right side of the notice row, vertically centred, with
        // background values 12 and red and a text size of 12.
        bv_notice = new BadgeView(getActivity());
        bv_notice.setTargetView(relative_tongzhi);
        bv_notice.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bv_notice.setBackground(12, Color.RED);
        bv_notice.setTextSize(12);

        // No target view yet. onGetUserInfoSuccess attaches it and styles it the same way as
        // bv_notice when the server allows tasks.
        bvTaskNum = new BadgeView(getActivity());
    }

    private String userId;

    private UserInfoDB userInfoDB;

    @Override
    public void initData() {
        // The presenter calls back into this fragment through the BaseMyView methods below.
        myPresenter = new MyPresenter(getActivity(), this);

        // The user counts as signed in only when the stored id is non-null and not blank after
        // trim. For example, "  " takes the signed-out branch.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            linear_login.setVisibility(View.VISIBLE);
            linear_Nlogin.setVisibility(View.GONE);
            // Dropping the cached user means a tap on the avatar does nothing until the server
            // reply fills userInfoDB again.
            userInfoDB = null;
            // The request is asynchronous. The header and badges update later, in
            // onGetUserInfoSuccess.
            getUserInfoByServer();
            tvPersonl.setText("查看个人主页");
        } else {
            // Signed-out layout: hides every badge, dot and signed-in panel and shows the default
            // avatar.
            bv_notice.setVisibility(View.GONE);
            bvTaskNum.setVisibility(View.GONE);
            relative_Mytask.setVisibility(View.GONE);
            iv_point_news.setVisibility(View.GONE);
            linear_login.setVisibility(View.GONE);
            image_v.setVisibility(View.GONE);
            linear_Nlogin.setVisibility(View.VISIBLE);
            image_personal.setVisibility(View.GONE);
            cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
            tvPersonl.setText("立即登录看看我的主页");

        }
    }

    /**
     * Public hook for the record hint. onResume sets its visibility again from FIRST_TAKE_VIDEO,
     * so a value set here lasts only until the next resume.
     */
    public void setTakeVideoVisible(int visble) {
        tvTakeVideo.setVisibility(visble);
    }

    @Override
    public void addListener() {
        // Every registered view goes to onClick, which tells them apart by comparing identity.
        ib_my_news.setOnClickListener(this);
        relative_shootVideo.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        relative_top.setOnClickListener(this);
        relative_shoucang.setOnClickListener(this);
        relativeMyTopic.setOnClickListener(this);
        relative_subscribe_album.setOnClickListener(this);
        relative_leitai.setOnClickListener(this);
        relative_my_live.setOnClickListener(this);
        relative_play_history.setOnClickListener(this);
        relative_dongtai.setOnClickListener(this);
        relative_renzheng.setOnClickListener(this);
        relative_tongzhi.setOnClickListener(this);
        relative_setting.setOnClickListener(this);
        relative_Mytask.setOnClickListener(this);
        linear_yijian.setOnClickListener(this);
        relativeLayout_title.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
        relative_MyClip.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPuase=true;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The record hint is visible whenever FIRST_TAKE_VIDEO holds any value, and hidden when it
        // is absent.
        String firstMyFragment = SPUtils.getInstance(getActivity()).getData("FIRST_TAKE_VIDEO", null);
        if (firstMyFragment != null) {
            tvTakeVideo.setVisibility(View.VISIBLE);
        } else {
            tvTakeVideo.setVisibility(View.GONE);
        }

        // VIDEO_IS_UPLOAD takes the values "0" (the default), "1", "2" and "3". Here only "1"
        // matters: it shows the bar. startRecordVideo and onDismiss act on the other values.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("1".equals(code)) {
            prbVideoUpload.setVisibility(View.VISIBLE);
            VideoUploadBean videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
            // The maximum is the total plus a tenth of it. For example, a total of 1000 gives a
            // maximum of 1100, so a current value of 1000 fills about 91% of the bar. The upload
            // event handler uses the same formula.
            int total = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
            prbVideoUpload.setMax(total);
            // Restores the progress from the shared upload bean, because events may have arrived
            // while this view was not showing.
            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        }

        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);

        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            //判断是否直播
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    isLive = userInfoDB.getIsLive() == 2;
                    if (isLive) {
                        relative_my_live.setVisibility(View.VISIBLE);
                        liveLine.setVisibility(View.VISIBLE);
                    } else {
                        relative_my_live.setVisibility(View.GONE);
                        liveLine.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Full refresh only when returning from a pause while the tab is visible. A hidden tab is
        // refreshed by onHiddenChanged when it is shown instead.
        if (isPuase&&!isHidden){
            isPuase=false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                userInfoDB = null;
                getUserInfoByServer();
                // MainActivity's badge is hidden only when all four local indicators are gone.
                // These still show the state from before the new server reply, which may change
                // them.
                if (iv_dongtai_point.getVisibility() == View.GONE && iv_point_news.getVisibility() == View.GONE && bv_notice.getVisibility() == View.GONE && bvTaskNum.getVisibility() == View.GONE) {
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
                image_personal.setVisibility(View.VISIBLE);
            } else {//未登陆
                album_gridview.setVisibility(View.GONE);

                bv_notice.setVisibility(View.GONE);
                bvTaskNum.setVisibility(View.GONE);
                // Detaches the task badge from its row. onGetUserInfoSuccess attaches it again if
                // the next signed-in reply allows tasks.
                bvTaskNum.removeTargetView();
                relative_Mytask.setVisibility(View.GONE);
                iv_point_news.setVisibility(View.GONE);
                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                relative_my_live.setVisibility(View.GONE);
                liveLine.setVisibility(View.GONE);
                image_personal.setVisibility(View.GONE);
                cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
                tvPersonl.setText("立即登录看看我的主页");
            }
        }

        isRead = SPUtils.getInstance(getActivity()).getData("isRead", "0");
    }


    /**
     * Posts with an empty parameter map and only logs the reply text or the failure message.
     * Nothing on screen changes.
     */
    private void getUserRecordByServer() {
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(getActivity(), "http://api.videoapp.example/twitter/v13/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("onFailure==" + msg);
            }
        });
    }

    /**
     * Called when the fragment's hidden state changes.
     *
     * @param hidden True if the fragment is not visible.  False if the fragment is
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The show branch needs isHidden to have been set by an earlier hide, so the first display
        // after creation does not pass through here.
        if (!hidden && isHidden) {//show
            CloudVideoApplication.sourceName = "我的";
            isHidden = false;
            // Clearing isPuase stops the next onResume from repeating the refresh done here.
            isPuase=false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {//登陆了
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                userInfoDB = null;
                getUserInfoByServer();
                // Same test as in onResume: MainActivity's badge is cleared only when the dot, the
                // news point, the notice badge and the task badge are all gone.
                if (iv_dongtai_point.getVisibility() == View.GONE && iv_point_news.getVisibility() == View.GONE && bv_notice.getVisibility() == View.GONE && bvTaskNum.getVisibility() == View.GONE) {
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
                image_personal.setVisibility(View.VISIBLE);
            } else {//未登陆

                album_gridview.setVisibility(View.GONE);

                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                relative_my_live.setVisibility(View.GONE);
                liveLine.setVisibility(View.GONE);
                cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
                bv_notice.setVisibility(View.GONE);
                bvTaskNum.setVisibility(View.GONE);
                relative_Mytask.setVisibility(View.GONE);
                iv_point_news.setVisibility(View.GONE);
                // Unlike the signed-out branch of onResume, this also hides the dynamic dot.
                iv_dongtai_point.setVisibility(View.GONE);
                tvPersonl.setText("立即登录看看我的主页");
                image_personal.setVisibility(View.GONE);
            }
        } else if (hidden) {//hide
            // Marks the tab as hidden, which blocks onResume's refresh until the next show.
            isHidden = true;
        }
    }

    /**
     * Handles unread counts. System messages drive the news point, eight interaction counts are
     * summed into the notice badge, and tasks drive the task badge. Example: comments 2, praises
     * 3, systems 1 and all else 0 give a badge of "5", a visible point, and a total of 6, so
     * MainActivity shows its badge.
     */
    @Subscribe
    public void onEventMainThread(NewsNumberBean.NewsNumBean newsNumBean) {
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);//判断是否有此数据
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (newsNumBean != null) {
                if (newsNumBean.getSystems() > 0) {
                    iv_point_news.setVisibility(View.VISIBLE);
                } else {
                    iv_point_news.setVisibility(View.GONE);
                }

                //@  评论 点赞 回复 合计
                int comments = newsNumBean.getComments();
                int praises = newsNumBean.getPraises();
                int ats = newsNumBean.getAts();
                int replys = newsNumBean.getReplys();
                int topicPraise = newsNumBean.getTopicPraise();
                int topicReply = newsNumBean.getTopicReply();
                int featuresReplys = newsNumBean.getFeaturesReply();
                int featuresPraises = newsNumBean.getFeaturesPraise();
                int hudongNum = comments + praises + ats + replys + topicPraise + topicReply + featuresReplys + featuresPraises;
                if (hudongNum > 0) {
                    bv_notice.setBadgeMargin(0, 0, 40, 0);
                    bv_notice.setText(String.valueOf(hudongNum));
                    bv_notice.setVisibility(View.VISIBLE);
                } else {
                    bv_notice.setVisibility(View.GONE);
                }

                if (newsNumBean.getTasks() > 0) {
                    bvTaskNum.setBadgeMargin(0, 0, 40, 0);
                    bvTaskNum.setText(String.valueOf(newsNumBean.getTasks()));
                    bvTaskNum.setVisibility(View.VISIBLE);
                } else {
                    bvTaskNum.setVisibility(View.GONE);
                }

                //是否有新的点亮动态主动触发动态Fragment显示圆点
                if ((newsNumBean.getSystems() + hudongNum + newsNumBean.getTasks()) > 0) {
                    MainActivity.setDongTaiNumber();
                } else {
                    MainActivity.hidenDongTaiNumber();
                }
            }
        } else {
            // Signed out: hides the notice badge, the news point and MainActivity's badge. The
            // task badge is left as it is.
            bv_notice.setVisibility(View.GONE);
            iv_point_news.setVisibility(View.GONE);
            MainActivity.hidenDongTaiNumber();
        }
    }

    /**
     * 短视频上传进度监听
     *
     * @param videoUploadBean
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name+onEventMainThread" + MyFragment.this.getClass().getName());
        if (videoUploadBean.isUploading()) {
            // The maximum is set only when the bar is hidden or has a maximum of 0, so the total
            // is read once per upload and later events only move the progress. Example: a total of
            // 500 gives a maximum of 550.
            if (prbVideoUpload.getVisibility() == View.GONE || prbVideoUpload.getMax() == 0) {
                prbVideoUpload.setVisibility(View.VISIBLE);
                int total = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
                prbVideoUpload.setMax(total);
            }

            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        } else {
            // When no upload is running, the bar is hidden but keeps its maximum. The next upload
            // finds the bar hidden and sets a new maximum.
            prbVideoUpload.setVisibility(View.GONE);
        }

    }

    /**
     * Set only by onResume from the local user row, and false until then. onClick uses it to
     * choose between the chooser popup and direct recording.
     */
    private boolean isLive;

    @Override
    public void onClick(View v) {
        // Record button. A live-enabled user with a non-empty id gets the record-or-live chooser,
        // which is built once on first use. Everyone else goes straight into the permission chain.
        if (v == relative_shootVideo) {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (isLive) {
                if (!TextUtils.isEmpty(userId)) {
                    if (popupWindow == null) {
                        initMorePoupWindow();
                    }
                    popupWindow.showAtLocation(myView, Gravity.BOTTOM, 0, 0);
                } else {
                    recordVideo();
                }
            } else {


                recordVideo();
            }
        } else if (v == relative_setting) {
            getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (v == linear_yijian) {
            MobclickAgent.onEvent(getActivity(), "mine_click_feedback");
            NetWorkUtil.getInitialize().getLogEvent(getActivity(),"mine_click_feedback");
            startActivity(new Intent(getActivity(), YiJianFanKuiActivity.class));

        } else if (v == relative_play_history) {//播放历史
            startActivity(new Intent(getActivity(), PlayHistoryActivity.class));
        } else if (v != relativeLayout_title) {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {//判断是否登录
                if (v == ib_my_news) {//动态
                    startActivity(new Intent(getActivity(), NewActivity.class).putExtra("type", 0));
                    // Opening the news list clears its point. MainActivity's badge is then hidden
                    // only if the dynamic dot is gone too; this check ignores the two badges.
                    iv_point_news.setVisibility(View.GONE);
                    if (iv_dongtai_point.getVisibility() == View.GONE && iv_point_news.getVisibility() == View.GONE) {
                        MainActivity.hidenDongTaiNumber();
                    }
                    MobclickAgent.onEvent(getActivity(), "click_push");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(),"click_push");

                }
                if (v == iv_edit) {
                    getActivity().startActivity(new Intent(getActivity(), ZhanHaoSettingActivity.class));
                }
                if (v == relative_shoucang) {
                    MobclickAgent.onEvent(getActivity(), "mine_click_collect");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(),"mine_click_collect");
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                }
                if (v == relativeMyTopic) {//我的话题
                    startActivity(new Intent(getActivity(),CanYuTopicActivity.class).putExtra("otherUserId", userId));
                }
                if (v == relative_subscribe_album) {//已订阅列表
                    MobclickAgent.onEvent(getActivity(), "mine_click_wallet");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(),"mine_click_wallet");
                    startActivity(new Intent(getActivity(), MySubscribeAlbumActivity.class));
                }
                //专业认证
                if (v == relative_renzheng) {
                    getActivity().startActivity(new Intent(getActivity(), ProfessionCertificationActivity.class)); //认证界面
                }

                //个人通知
                if (v == relative_tongzhi) {//@ 评论消息列表
                    MobclickAgent.onEvent(getActivity(), "mine_click_comment");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(),"mine_click_comment");
                    getActivity().startActivity(new Intent(getActivity(), MyHistoryNewsActivity.class));
                    // Opening the notice history clears the notice badge. The same two-indicator
                    // test then decides MainActivity's badge.
                    bv_notice.setVisibility(View.GONE);
                    if (iv_dongtai_point.getVisibility() == View.GONE && iv_point_news.getVisibility() == View.GONE) {
                        MainActivity.hidenDongTaiNumber();
                    }
                }

                if (v == relative_my_live) { //我的直播
                    startActivity(new Intent(getActivity(), MyLiveListActivity.class));
                }
                if (v == cImageView_head) {//查看头像
                    // Works only once a server reply has cached a non-empty image URL. The
                    // avatar's on-screen x, y, width and height travel with the URL, and
                    // overridePendingTransition(0, 0) turns off the default window animation.
                    if (userInfoDB != null && !TextUtils.isEmpty(userInfoDB.getImg())) {
                        Intent intent = new Intent(getActivity(), ShowHeaderImageActivity.class);
                        intent.putExtra("imageUrl", userInfoDB.getImg());
                        int[] location = new int[2];
                        cImageView_head.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        intent.putExtra("width", cImageView_head.getWidth());
                        intent.putExtra("height", cImageView_head.getHeight());
                        startActivity(intent);

                        getActivity().overridePendingTransition(0, 0);
                    }
                }
                if (v == relative_top) {
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    // The stored id must be a decimal integer, or Integer.valueOf throws
                    // NumberFormatException.
                    userinfo.setId(Integer.valueOf(userId));
                    startActivity(new Intent(getActivity(), MyPersonalPageActivity.class).putExtra("userInfo", userinfo));
                }
                if (v == relative_Mytask) {//我的任务
                    startActivity(new Intent(getActivity(), MyTaskActivity.class));
                }

                if (v == relative_MyClip){
                    startActivity(new Intent(getActivity(), MyClipActivity.class));

                }
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    /**
     * Created on the first record tap by a live-enabled user, then reused for later taps.
     */
    private PopupWindow popupWindow;

    /**
     * 初始化更多的弹出框
     */
    public void initMorePoupWindow() {
        // Builds a full-screen, focusable chooser with three actions; each action dismisses the
        // popup after it runs.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_live_record, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set alongside setOutsideTouchable; on older platform releases a
        // PopupWindow dismisses on outside touches only when it has one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_record, tv_live;
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        tv_live = (TextView) view.findViewById(R.id.tv_live);
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording still goes through the permission chain before RecordActivity opens.
                recordVideo();
                popupWindow.dismiss();
            }
        });
        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live-room setup screen directly, with no permission checks in this
                // class.
                getActivity().startActivity(new Intent(getActivity(), CreateLiveRoomActivity.class));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The request codes tell onRequestPermissionsResult which step of the chain has just been
     * answered.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1, MY_REQUEST_PERMISSION_AUDIO = 2;

    /**
     * Starts the chain at the camera permission. The microphone is checked only after the camera
     * has been granted.
     */
    private void recordVideo() {
        checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
    }

    /**
     * Reached only after both permissions are granted, or directly on releases below API 23. Code
     * "0" opens the recorder, "1" and "2" show explanatory dialogs, and any other value such as
     * "3" does nothing.
     */
    private void startRecordVideo() {
        MobclickAgent.onEvent(getActivity(), "mine_record_video");
        NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_record_video");
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("0".equals(code)) {
            startActivity(new Intent(getActivity(), RecordActivity.class));
        } else if ("1".equals(code)) {
            new AlertDialog.Builder(getActivity()).setTitle("稍后").setMessage("你有视频正在上传,请稍后录制视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else if ("2".equals(code)) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("你有视频上传失败,请在动态中进行处理！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Opens the recorder with no permission or upload-state check, unlike startRecordVideo.
     */
    private void record() {
        startActivity(new Intent(getActivity(), RecordActivity.class));
    }

    /**
     * 检查系统版本是否为6.0以上
     * 如果操作这个方法传递一个权限，则检查该权限是否已经被允许
     */
    public void checkPermission(String permission, int tag) {
        if (Utils.getAndroidOSVersion() >= 23) { // 6.0以上的版本
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                requestPermissions(new String[]{permission}, tag);
            } else {// 已经赋予了此权限
                if (tag == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (tag == MY_REQUEST_PERMISSION_AUDIO) {
                    startRecordVideo();
                }
            }
        } else {
            // Below API 23 there are no runtime permissions, so recording starts at once whatever
            // the tag.
            startRecordVideo();
        }

    }

    /**
     * 提醒用户开启权限
     *
     * @param message 要提醒用户的内容
     */
    public void showPermissionsDialog(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle("提示").setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开应用权限详情
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                });
        builder.create().show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA:
                // An empty grantResults array, as when a request is interrupted, is handled like a
                // denial and shows the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {//用户拒绝了该权限
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_REQUEST_PERMISSION_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecordVideo();
                } else {//用户拒绝了该权限
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Acts only when the upload state is "3". It resets the state to "0" before starting the
        // share, so a second dismissal does not share again.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(getActivity(), myView, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
        }
    }

    /**
     * 客户端获取次用户的信息
     */
    private void getUserInfoByServer() {
        // With no network, only a toast appears. userInfoDB stays null, as the callers left it.
        if (Utils.getNetWorkStatus(getActivity()) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The same id is sent as both userId and otherUserId, so the request asks for the
                // user's own profile. Without an id, the request goes out with empty parameters.
                params.put("userId", userId);
                params.put("otherUserId", userId);
            }

            myPresenter.getUserInfoByServer(params);
        }
    }

    private String circleUrl;

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        if (otherBean != null) {
            circleUrl = otherBean.getCircleUrl();

            userInfoDB = otherBean.getUserInfo();

            boolean showTask = otherBean.isShowTask();
            // The task row and its badge appear only when the server allows them. The badge
            // styling matches the notice badge set up in initViews.
            if (showTask) {
                relative_Mytask.setVisibility(View.VISIBLE);
                bvTaskNum.setTargetView(relative_Mytask);
                bvTaskNum.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                bvTaskNum.setBackground(12, Color.RED);
                bvTaskNum.setTextSize(12);
            } else {
                relative_Mytask.setVisibility(View.GONE);
            }

            final OtherUserInfoBean.MessInfo messInfo = otherBean.getMessInfo();

            otherBean.getSubVideos();

            if (userInfoDB != null) {
                // The server id becomes the userId column used as the LitePal lookup key; for
                // example, id 42 becomes "42".
                userInfoDB.setUserId(userInfoDB.getId() + "");
                //把登陆成功的用户信息保存到本地数据库中，可以用于显示一些用户的信息，和调用一些与用户相关的方法
                List<UserInfoDB> listuser = DataSupport.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    listuser.get(0).getId();
                    // updateAll returns the number of rows changed. If it returns 0 or -1, the row
                    // is inserted with save instead.
                    int index = userInfoDB.updateAll("userId=?", userInfoDB.getUserId());
                    if (index == -1 || index == 0) {
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                MainActivity.userStatusChange(userId, userInfoDB);

                // Overwrites LOGIN_USER with the server id string, so later sign-in checks and the
                // database lookup in onResume use the same key.
                SPUtils.getInstance(getActivity()).saveData("LOGIN_USER", userInfoDB.getUserId());
                showUserInfo();
                // The local count adds only the positive values of ten fields, including systems
                // and tasks, and decides MainActivity's badge. Example: comments 2 and praises -1
                // give 2 here, while hudongNum below adds the raw values and gives 1.
                int dongtaiNumber = 0;
                if (messInfo != null) {
                    if (messInfo.getComments() > 0) {//评论
                        dongtaiNumber = dongtaiNumber + messInfo.getComments();
                        LogUtils.e("messInfo.getComments()" + messInfo.getComments());
                    }
                    if (messInfo.getPraises() > 0) {//点赞
                        dongtaiNumber = dongtaiNumber + messInfo.getPraises();
                        LogUtils.e("messInfo.getPraises()" + messInfo.getPraises());
                    }
                    if (messInfo.getAts() > 0) {//@
                        dongtaiNumber = dongtaiNumber + messInfo.getAts();
                        LogUtils.e("messInfo.getAts()" + messInfo.getAts());
                    }
                    if (messInfo.getSystems() > 0) {//系统
                        dongtaiNumber += messInfo.getSystems();
                    }
                    if (messInfo.getReplys() > 0) {//回复评论
                        dongtaiNumber += messInfo.getReplys();
                    }
                    if (messInfo.getTopicPraise() > 0) {
                        dongtaiNumber += messInfo.getTopicPraise();
                    }
                    if (messInfo.getTopicReply() > 0) {
                        dongtaiNumber += messInfo.getTopicReply();
                    }
                    if (messInfo.getFeaturesPraise() > 0) {
                        dongtaiNumber += messInfo.getFeaturesPraise();
                    }
                    if (messInfo.getFeaturesReply() > 0) {
                        dongtaiNumber += messInfo.getFeaturesReply();
                    }
                    if (messInfo.getTasks() > 0) {//任务
                        dongtaiNumber += messInfo.getTasks();
                    }
                    if (dongtaiNumber > 0) {
                        MainActivity.setDongTaiNumber();
                    } else {
                        MainActivity.hidenDongTaiNumber();
                    }
                    int hudongNum = messInfo.getAts() + messInfo.getComments() + messInfo.getPraises() + messInfo.getReplys() + messInfo.getTopicPraise() + messInfo.getTopicReply() + messInfo.getFeaturesReply() + messInfo.getFeaturesPraise();
                    if (hudongNum > 0) {
                        bv_notice.setBadgeMargin(0, 0, 40, 0);
                        bv_notice.setText(String.valueOf(hudongNum));
                        bv_notice.setVisibility(View.VISIBLE);
                    } else {
                        bv_notice.setVisibility(View.GONE);
                    }
                    if (messInfo.getTasks() > 0) {
                        bvTaskNum.setBadgeMargin(0, 0, 40, 0);
                        bvTaskNum.setText(String.valueOf(messInfo.getTasks()));
                        bvTaskNum.setVisibility(View.VISIBLE);
                    } else {
                        bvTaskNum.setVisibility(View.GONE);
                    }
                    if (messInfo.getCircles() > 0) {
                    }
                } else {
                    // With no messInfo, only MainActivity's badge is hidden; the notice and task
                    // badges keep their earlier state.
                    MainActivity.hidenDongTaiNumber();
                }
            } else {
                ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
            }
        } else {
            ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onCommonPage() {
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    private NoScrollGridView album_gridview;
    private MyAlbumVideoAdapter albumVideoAdapter;
    private List<OtherUserInfoBean.SubAlbumVideos> subAlbumVideos;

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    /**
     * Fills the header from userInfoDB. Any exception is caught and turned into the same toast as
     * a missing user.
     */
    private void showUserInfo() {
        try {
            if (userInfoDB != null) {
                // The nickname is replaced only when it is not blank, so a blank name leaves the
                // previous text in place.
                if (userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName().trim()))
                    tvname.setText(userInfoDB.getNickName());
                // Gender 0 or 1 shows the boy icon and 2 shows the girl icon. Any other value
                // leaves image_sex as it was.
                int sex = 0;
                if (userInfoDB.getGender() != 0) {//用户没有性别信息   默认给男
                    sex = userInfoDB.getGender();
                }
                if (sex == 0) {//未设置，默认男
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_boy);
                } else if (1 == sex) {//男
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_boy);
                } else if (2 == sex) {//女
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_girl);
                }
                // The view's tag holds the last URL it loaded, so the image is fetched again only
                // when the URL changes.
                if (!TextUtils.isEmpty(userInfoDB.getImg()) && !userInfoDB.getImg().equals(cImageView_head.getTag())) {
                    cImageView_head.setTag(userInfoDB.getImg());
                    ImageLoader.getInstance().displayImage(userInfoDB.getImg(), cImageView_head, ILDisplayOptionConfig.headerOptions);
                }
                // Auth types 3, 2 and 1 each show their own badge icon, 0 hides the badge, and any
                // other value leaves it unchanged.
                if (3 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.zhiye_auth_big);
                } else if (2 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.business_auth_big);
                } else if (1 == userInfoDB.getUserAuthType()) {//1个人 2 企业 3 专业
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.personal_auth_big);
                } else if (userInfoDB.getUserAuthType() == 0) {
                    image_v.setVisibility(View.GONE);
                }
                // A non-empty career takes precedence: it replaces the signature line, so only one
                // of the two is ever shown.
                if (userInfoDB != null && !(TextUtils.isEmpty(userInfoDB.getCareer()))){
                    tv_zhiye.setVisibility(View.VISIBLE);
                    tvqian_ming.setVisibility(View.GONE);
                    tv_zhiye.setText(userInfoDB.getCareer());
                }else {
                    tv_zhiye.setVisibility(View.GONE);
                    tvqian_ming.setVisibility(View.VISIBLE);

                    if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                        tvqian_ming.setText(userInfoDB.getRemark());

                    } else {
                        // A blank remark clears the text rather than leaving the previous user's
                        // signature.
                        tvqian_ming.setText("");
                    }

                }

            } else {
                ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
    }

    @Override
    public void onGetUserInfoFailure() {
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static dot so the static show and hide methods do nothing and no longer hold
        // the destroyed view.
        iv_dongtai_point = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
