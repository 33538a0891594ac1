package com.example.cloudvideo.module.my.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.base.BaseRecyclerAdapter;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPasterStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.MineView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.activity.FenSiOrGuanZhuActivity;
import com.example.cloudvideo.module.my.view.activity.MyClipActivity;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.MyLiveListActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskActivity;
import com.example.cloudvideo.module.my.view.activity.PlayHistoryActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.adapter.MyAdapter;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.DrawableRightTextView;
import com.example.cloudvideo.view.XRecyclerView.DividerGridItemDecoration;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineView {

    private RelativeLayout relativePasterStatus;
    /**
     * Whether this tab is hidden behind another one; a new instance starts shown.
     */
    private boolean isHidden = false;
    private TextView tvVideoPasterStatus;
    private ImageView imageClosePaster;
    private View myView;
    private ImageButton ib_my_news;
    private ImageView iv_point_news;
    private RecyclerView myRecyclerView;
    private MyAdapter myAdapter;
    private View headerView;
    private CircleImageView imageHeader;
    private DrawableRightTextView tvNikeName;
    private TextView tvPersonl;
    private boolean isPuase = false;
    private boolean isPasterFailure = false;
    private ProgressBar prbVideoUpload;
    private boolean isLive;
    private int insertLivePos;
    private int insertTaskPos;
    private boolean isInsertLive;
    private boolean isInsertTask;
    private boolean showTask;
    private MyPresenter myPresenter;
    private UserInfoDB userInfoDB;
    private String userId;
    private ImageView imageView_v;
    private RelativeLayout relativeLayout_title;
    /**
     * 每个HashMap保存一个格子的图片（ItemImage）和文字（ItemText），
     * 用ArrayList的add()方法依次添加到集合中
     */
    private ArrayList<HashMap<String, Object>> imageItems = new ArrayList<>();
    /**
     * names and images are parallel arrays and must stay in the same order. initData only adds the
     * first seven entries. Index 7 (live) and index 8 (task) are inserted into the grid later,
     * only when the account qualifies.
     */
    private int[] names = new int[]{R.string.string_wode_shouchang, R.string.string_my_attention, R.string.string_my_clip, R.string.sttring_my_msg_manager, R.string.sttring_my_play_history, R.string.string_renzheng, R.string.string_setting,R.string.string_my_livew, R.string.string_my_task};
    private int[] images = new int[]{R.drawable.icon_my_collection, R.drawable.icon_my_attention, R.drawable.icon_my_clip, R.drawable.icon_my_msg_manager, R.drawable.icon_my_play_histroy, R.drawable.icon_my_identify_auth, R.drawable.icon_my_setting, R.drawable.icon_my_live, R.drawable.icon_my_task};
    public MineFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_layout, container, false);
        // The source label is set here and again when the tab is shown, so events from this screen
        // are tagged with it.
        CloudVideoApplication.sourceName = "我的";
        return myView;
    }

    @Override
    public void initViews() {

        relativePasterStatus = (RelativeLayout) myView.findViewById(R.id.relativePasterStatus);
        tvVideoPasterStatus = (TextView) myView.findViewById(R.id.tvVideoPasterStatus);
        imageClosePaster = (ImageView) myView.findViewById(R.id.imageClosePaster);
        prbVideoUpload = (ProgressBar) myView.findViewById(R.id.prbVideoUpload);
        relativeLayout_title = (RelativeLayout) myView.findViewById(R.id.relativeLayout_title);
        ib_my_news = (ImageButton) myView.findViewById(R.id.ib_my_news);
        iv_point_news = (ImageView) myView.findViewById(R.id.iv_point_news);
        myRecyclerView = (RecyclerView) myView.findViewById(R.id.myRecyclerView);
        // The grid has three columns, and the header view is supplied to the adapter.
        myRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), true));
        initHeaderView();
    }

    private void initHeaderView() {
        // With a null root, the layout params on the header's root element are ignored.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_headerview, null);
        imageHeader = (CircleImageView) headerView.findViewById(R.id.imageHeader);
        tvNikeName = (DrawableRightTextView) headerView.findViewById(R.id.tvNikeName);
        tvPersonl = (TextView) headerView.findViewById(R.id.tvPersonl);
        imageView_v = (ImageView) headerView.findViewById(R.id.imageView_v);
        tvPersonl.setOnClickListener(this);
        imageHeader.setOnClickListener(this);
    }

    @Override
    public void addListener() {
        relativeLayout_title.setOnClickListener(this);
        imageClosePaster.setOnClickListener(this);
        ib_my_news.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only names.length minus 2 base cells are added, i.e. indexes 0 to 6.
        for (int i = 0; i < names.length - 2; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", images[i]);
            map.put("ItemText", names[i]);
            imageItems.add(map);
        }
        myAdapter = new MyAdapter(getContext());
        myAdapter.addDatas(imageItems);
        myAdapter.setHeaderView(headerView);
        myAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The login state is read again on each click, so a login or logout made since
                // initData is respected.
                String userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
                // Position 7 holds whichever extra cell was inserted first in the grid. The live
                // list is placed ahead of the task cell, so position 7 means live whenever
                // isInsertLive is set and the task page otherwise.
                if (position == 7) {
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        if (isInsertLive) {
                            startActivity(new Intent(getActivity(), MyLiveListActivity.class));
                        }else {
                            startActivity(new Intent(getActivity(), MyTaskActivity.class));
                            if (myAdapter != null) {
                                myAdapter.setShowTaskPoint(false, 0);
                            }
                        }
                    }else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }else {
                    switch (position) {
                        case 0:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                MobclickAgent.onEvent(getActivity(), "mine_click_collect");
                                NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_click_collect");
                                startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            break;
                        case 1:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                Intent intent = new Intent(getActivity(), FenSiOrGuanZhuActivity.class);
                                intent.putExtra("queryType", 2);
                                intent.putExtra("otherUserId", userId);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            break;

                        case 2:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                startActivity(new Intent(getActivity(), MyClipActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            break;
                        case 3:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())){
                                MobclickAgent.onEvent(getActivity(),"mine_click_comment");
                                NetWorkUtil.getInitialize().getLogEvent(getActivity(),"mine_click_comment");
                                getActivity().startActivity(new Intent(getActivity(), MyHistoryNewsActivity.class));
                                if (myAdapter!=null){
                                    myAdapter.setShowMsgPoint(false,0);
                                }
                                // The main tab badge is hidden only once both grid dots are off.
                                // The news button dot is checked as well.
                                if (myAdapter!=null&&iv_point_news.getVisibility()==View.GONE&&!myAdapter.isShowMsgPoint()&&!myAdapter.isShowTaskPoint()){
                                    MainActivity.hidenDongTaiNumber();
                                }
                            }else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }

                            break;
                        case 4:
                            // Play history and settings open without a login. Every other cell
                            // needs one.
                            startActivity(new Intent(getActivity(), PlayHistoryActivity.class));
                            break;
                        case 5:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                getActivity().startActivity(new Intent(getActivity(), ProfessionCertificationActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            break;
                        case 6:
                            getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                            break;
                        case 8:
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                startActivity(new Intent(getActivity(), MyTaskActivity.class));
                                if (myAdapter != null) {
                                    myAdapter.setShowTaskPoint(false, 0);
                                }
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            break;
                    }
                }

            }
        });
        myRecyclerView.setAdapter(myAdapter);
        myPresenter = new MyPresenter(getActivity(), this);
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        // A stored id that is null or only whitespace counts as logged out.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {

            getUserInfoByServer();
            tvPersonl.setText("查看个人主页");
        } else {


            iv_point_news.setVisibility(View.GONE);
            imageView_v.setVisibility(View.GONE);
            if (myAdapter!=null){
                myAdapter.setShowMsgPointAndTaskPoint(false,false,0,0);
            }
            tvNikeName.setText("未登录");

            // Clearing the compound drawables removes the gender icon before the placeholder name
            // is centred.
            tvNikeName.setCompoundDrawables(null, null, null, null);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNikeName.getLayoutParams();
            tvNikeName.setGravity(Gravity.CENTER_HORIZONTAL);
            tvNikeName.setLayoutParams(params);
            tvPersonl.setText("立即登录看看我的主页");
            imageHeader.setImageResource(R.drawable.my_default_header);
            // Removal requires more than 8 items, so the seven base cells plus header are never
            // removed. The stored insert positions are used as they were recorded when the cells
            // were added.
            if (myAdapter != null && isInsertTask && myAdapter.getItemCount() > 8) {
                myAdapter.remove(insertTaskPos);
                isInsertTask = false;
            }
            if (myAdapter != null && isInsertLive && myAdapter.getItemCount() > 8) {
                myAdapter.remove(insertLivePos);
                isInsertLive = false;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks on the title bar are consumed and ignored. Every other clickable view, including
        // the paster close button, needs a login and opens LoginActivity when there is none.
        if (v != relativeLayout_title) {
            String userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (v == ib_my_news) {
                    startActivity(new Intent(getActivity(), NewActivity.class).putExtra("type", 0));
                    iv_point_news.setVisibility(View.GONE);
                    if (myAdapter!=null&&!myAdapter.isShowMsgPoint()&&!myAdapter.isShowTaskPoint()){
                        MainActivity.hidenDongTaiNumber();
                    }
                    MobclickAgent.onEvent(getActivity(), "click_push");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(), "click_push");
                }
                if (v == imageHeader) {
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    // Integer.valueOf throws NumberFormatException if the stored id is not
                    // numeric.
                    userinfo.setId(Integer.valueOf(userId));
                    startActivity(new Intent(getActivity(), MyPersonalPageActivity.class).putExtra("userInfo", userinfo));
                }
                if (v == tvPersonl) {
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    userinfo.setId(Integer.valueOf(userId));
                    startActivity(new Intent(getActivity(), MyPersonalPageActivity.class).putExtra("userInfo", userinfo));
                }
                if (v == imageClosePaster){
                    relativePasterStatus.setVisibility(View.GONE);
                }
            }else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isPuase = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause. Registering here also redelivers
        // the last sticky VideoPasterStatus.
        EventBus.getDefault().register(this);
        // A value of "1" means an upload is in progress. Calling equals on the literal keeps a
        // null stored value from throwing.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("1".equals(code)) {
            prbVideoUpload.setVisibility(View.VISIBLE);
            VideoUploadBean videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
            // The bar's maximum is the total plus a tenth of it, so a finished transfer does not
            // show as full. For example, a total of 1000 gives a max of 1100, and a current value
            // of 1000 shows about 91%.
            int max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
            prbVideoUpload.setMax(max);
            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        }
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            // This is a LitePal query on the local table. Only the first match is used.
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    // Only an isLive value of 2 enables the live cell. Any other value removes it
                    // if it was inserted.
                    isLive = userInfoDB.getIsLive() == 2;
                    if (isLive) {
                        if (myAdapter != null && !isInsertLive) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("ItemImage", images[7]);
                            map.put("ItemText", names[7]);
                            isInsertLive = true;
                            // The item count must exceed 7 before inserting, so nothing is added
                            // until the seven base cells are in place.
                            if (myAdapter.getItemCount() > 7) {
                                if (isInsertTask) {
                                    // If the task cell is already present, live goes one slot
                                    // before it and task stays last. Otherwise live takes the last
                                    // slot, just as the task cell does when it is added.
                                    insertLivePos = myAdapter.getItemCount() - 2;
                                    myAdapter.add(map, myAdapter.getItemCount() - 2);
                                    insertTaskPos++;
                                } else {
                                    insertLivePos = myAdapter.getItemCount() - 1;
                                    myAdapter.add(map, myAdapter.getItemCount() - 1);
                                }
                            }
                        }
                    } else {
                        if (myAdapter != null && isInsertLive && myAdapter.getItemCount() > 8) {
                            myAdapter.remove(insertLivePos);
                            isInsertLive = false;
                            if (isInsertTask) {
                                insertTaskPos--;
                            }
                        }
                    }

                }
            }
        }
        // Resuming after a pause refreshes from the server only while this tab is visible. A
        // return from the hidden state is handled in onHiddenChanged instead. The flag is cleared
        // so a single resume does not refresh twice.
        if (isPuase && !isHidden) {
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {

                // The cached user is dropped so that stale data is not shown while the new request
                // runs.
                userInfoDB = null;
                getUserInfoByServer();
                // The main tab badge is hidden only when the news dot and both grid dots are all
                // cleared.
                if (myAdapter!=null&&iv_point_news.getVisibility()==View.GONE&&!myAdapter.isShowMsgPoint()&&!myAdapter.isShowTaskPoint()){
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
            } else {
                iv_point_news.setVisibility(View.GONE);
                imageView_v.setVisibility(View.GONE);
                if (myAdapter!=null){
                    myAdapter.setShowMsgPointAndTaskPoint(false,false,0,0);
                }
                tvPersonl.setText("立即登录看看我的主页");
                tvNikeName.setText("未登录");
                tvNikeName.setCompoundDrawables(null, null, null, null);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNikeName.getLayoutParams();
                tvNikeName.setGravity(Gravity.CENTER_HORIZONTAL);
                tvNikeName.setLayoutParams(params);
                imageHeader.setImageResource(R.drawable.my_default_header);
                if (myAdapter != null && isInsertTask && myAdapter.getItemCount() > 8) {
                    myAdapter.remove(insertTaskPos);
                    isInsertTask = false;
                }
                if (myAdapter != null && isInsertLive && myAdapter.getItemCount() > 8) {
                    myAdapter.remove(insertLivePos);
                    isInsertLive = false;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only on a real hidden-to-shown change, not on the first show. It reloads user
        // info and resets the login-dependent views the same way onResume does.
        if (!hidden && isHidden) {
            CloudVideoApplication.sourceName = "我的";
            isHidden = false;
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                userInfoDB = null;
                getUserInfoByServer();
                if (myAdapter!=null&&iv_point_news.getVisibility()==View.GONE&&!myAdapter.isShowMsgPoint()&&!myAdapter.isShowTaskPoint()){
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
            } else {
                iv_point_news.setVisibility(View.GONE);
                imageView_v.setVisibility(View.GONE);
                if (myAdapter!=null){
                    myAdapter.setShowMsgPointAndTaskPoint(false,false,0,0);
                }
                tvPersonl.setText("立即登录看看我的主页");
                tvNikeName.setText("未登录");
                tvNikeName.setCompoundDrawables(null, null, null, null);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNikeName.getLayoutParams();
                tvNikeName.setGravity(Gravity.CENTER_HORIZONTAL);
                tvNikeName.setLayoutParams(params);
                imageHeader.setImageResource(R.drawable.my_default_header);
                if (myAdapter != null && isInsertTask && myAdapter.getItemCount() > 8) {
                    myAdapter.remove(insertTaskPos);
                    isInsertTask = false;
                }
                if (myAdapter != null && isInsertLive && myAdapter.getItemCount() > 8) {
                    myAdapter.remove(insertLivePos);
                    isInsertLive = false;
                }
            }
        } else if (hidden) {
            // Recording the hidden state stops onResume from refreshing a tab the user cannot see.
            isHidden = true;
        }
    }

    /**
     * 接收消息数量
     *
     * @param newsBean
     */
    @Subscribe
    public void onEventMainThread(NewsNumberBean.NewsNumBean newsBean) {
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (newsBean != null) {
                if (newsBean.getSystems() > 0) {
                    iv_point_news.setVisibility(View.VISIBLE);
                } else {
                    iv_point_news.setVisibility(View.GONE);
                }
                // hudongNum counts interaction messages only. System messages drive the news
                // button dot, and tasks drive the task cell dot.
                int hudongNum = newsBean.getAts() + newsBean.getComments() + newsBean.getPraises()+newsBean.getReplys()+newsBean.getTopicPraise()+newsBean.getTopicReply()+newsBean.getFeaturesReply()+newsBean.getFeaturesPraise();
                if (hudongNum > 0 && newsBean.getTasks() > 0) {
                    if (myAdapter != null) {
                        myAdapter.setShowMsgPointAndTaskPoint(true, true, hudongNum, newsBean.getTasks());
                    }
                }else if (hudongNum > 0){
                    if (myAdapter != null) {
                        myAdapter.setShowMsgPointAndTaskPoint(true, false, hudongNum, 0);
                    }
                }else if (newsBean.getTasks() > 0) {
                    if (myAdapter != null) {
                        myAdapter.setShowMsgPointAndTaskPoint(false, true, 0, newsBean.getTasks());
                    }
                }else {
                    if (myAdapter != null) {
                        myAdapter.setShowMsgPointAndTaskPoint(false, false, 0, 0);
                    }
                }
                // The main tab badge shows if any of system, interaction or task counts is
                // positive.
                if (newsBean.getSystems() + hudongNum + newsBean.getTasks() > 0) {
                    MainActivity.setDongTaiNumber();
                } else {
                    MainActivity.hidenDongTaiNumber();
                }
            }
        } else {
            if (myAdapter != null) {
                myAdapter.setShowMsgPointAndTaskPoint(false,false,0,0);
            }
            iv_point_news.setVisibility(View.GONE);
            MainActivity.hidenDongTaiNumber();
        }
    }


    /**
     * 视频上传
     *
     * @param videoUploadBean
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name+onEventMainThread" + getClass().getName());
        if (videoUploadBean.isUploading()) {
            // The maximum is fixed only when the bar first appears or has no max yet. Later events
            // in the same upload only move the progress, so the scale comes from the first event's
            // total.
            if (prbVideoUpload.getVisibility() == View.GONE||prbVideoUpload.getMax()==0) {
                prbVideoUpload.setVisibility(View.VISIBLE);
                int max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
                prbVideoUpload.setMax(max);
            }
            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        } else {
            prbVideoUpload.setVisibility(View.GONE);
        }
    }

    /**
     * 视频贴片
     *
     * @param pasterStatus
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(VideoPasterStatus pasterStatus) {
        // This locks on the fragment, the same monitor any other synchronized use of this instance
        // would take.
        synchronized (this) {
            // A null status hides the banner.
            if (pasterStatus != null) {
                if (pasterStatus.isPastering()) {
                    isPasterFailure = false;
                    LogUtils.e("onEventMainThread--pasterStatus=Pastering");
                    relativePasterStatus.setVisibility(View.VISIBLE);
                    tvVideoPasterStatus.setText("正在贴片中，请等待...");
                } else if (!pasterStatus.isPastering() && pasterStatus.isPasterFailure() && !pasterStatus.isPasterSuccess()) {
                    LogUtils.e("onEventMainThread--pasterStatus=Failure");
                    // This event is sticky, so it is delivered again on every register in
                    // onResume. The flag keeps a failure banner the user already closed from
                    // reappearing until a new pastering round resets it.
                    if (!isPasterFailure) {
                        relativePasterStatus.setVisibility(View.VISIBLE);
                        tvVideoPasterStatus.setText("贴片失败");
                        isPasterFailure = true;
                    }

                } else if (!pasterStatus.isPastering() && pasterStatus.isPasterSuccess() && !pasterStatus.isPasterFailure()) {
                    LogUtils.e("onEventMainThread--pasterStatus=Success");
                    relativePasterStatus.setVisibility(View.GONE);
                }
            }else{
                relativePasterStatus.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 从服务器获取用户信息
     */
    private void getUserInfoByServer() {
        // A network status of 0 means no request is sent and only a toast is shown.
        if (Utils.getNetWorkStatus(getActivity()) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            // Without a login the request is still sent, but with empty params.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
                params.put("otherUserId", userId);
            }
            myPresenter.getUserInfoByServer(params);
        }
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        if (otherBean != null) {
            userInfoDB = otherBean.getUserInfo();
            if (otherBean.isShowTask()) {
                showTask = true;
                if (myAdapter != null && !isInsertTask && myAdapter.getItemCount() > 7) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ItemImage", images[8]);
                    map.put("ItemText", names[8]);
                    insertTaskPos = myAdapter.getItemCount() - 1;
                    // The task cell goes in at the current count minus one, e.g. at 7 when the
                    // count is 8. The position is saved so it can be removed later.
                    myAdapter.add(map, myAdapter.getItemCount() - 1);
                    isInsertTask = true;
                }
            } else {
                showTask = false;
                if (myAdapter != null && isInsertTask && myAdapter.getItemCount() > 8) {
                    myAdapter.remove(insertTaskPos);
                    isInsertTask = false;
                }
            }
            OtherUserInfoBean.MessInfo messInfo = otherBean.getMessInfo();
            otherBean.getSubVideos();
            if (userInfoDB != null) {
                // The local table is keyed by the userId string column, which is filled from the
                // server id before any query or save.
                userInfoDB.setUserId("" + userInfoDB.getId());
                List<UserInfoDB> listuser = DataSupport.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    listuser.get(0).getId();
                    // updateAll returns the number of rows changed. Zero (or -1) means no row
                    // matched the userId, so the record is inserted instead.
                    int index = userInfoDB.updateAll("userId=?", userInfoDB.getUserId());
                    if (index == -1 || index == 0) {
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                // This is passed the userId field as it was before the request, not the server id
                // saved to LOGIN_USER on the next line.
                MainActivity.userStatusChange(userId, userInfoDB);
                // LOGIN_USER is overwritten with the id returned by the server, so later login
                // checks use the server's value.
                SPUtils.getInstance(getActivity()).saveData("LOGIN_USER", userInfoDB.getUserId());
                showUserInfo();
                int dongtaiNumber1=0;
                // Only positive counts are added to the badge total, so a negative field cannot
                // cancel the others. The hudongNum sum below adds the raw values.
                if (messInfo != null) {
                    if (messInfo.getComments() > 0) {
                      dongtaiNumber1 =  dongtaiNumber1+messInfo.getComments();
                        LogUtils.e("messInfo.getComments()"+messInfo.getComments());
                    }
                    if (messInfo.getPraises() > 0) {
                       dongtaiNumber1 =  dongtaiNumber1+messInfo.getPraises();
                        LogUtils.e("messInfo.getPraises()"+messInfo.getPraises());
                    }
                    if (messInfo.getAts() > 0) {
                      dongtaiNumber1 =  dongtaiNumber1+messInfo.getAts();
                        LogUtils.e("messInfo.getAts()"+messInfo.getAts());
                    }
                    if (messInfo.getSystems() > 0) {
                      dongtaiNumber1 =  dongtaiNumber1+messInfo.getSystems();
                    }

                    if (messInfo.getReplys() >0 ) {
                        dongtaiNumber1 =  dongtaiNumber1+messInfo.getReplys();
                    }
                    if (messInfo.getTopicPraise() >0 ) {
                        dongtaiNumber1 =  dongtaiNumber1+messInfo.getTopicPraise();
                    }
                    if (messInfo.getTopicReply() >0 ) {
                        dongtaiNumber1 =  dongtaiNumber1+messInfo.getTopicReply();
                    }
                    if (messInfo.getFeaturesPraise() > 0) {
                        dongtaiNumber1 = dongtaiNumber1 + messInfo.getFeaturesPraise();
                    }
                    if (messInfo.getFeaturesReply() > 0) {
                        dongtaiNumber1 = dongtaiNumber1 + messInfo.getFeaturesReply();
                    }
                    if (messInfo.getTasks() > 0) {
                        dongtaiNumber1 = dongtaiNumber1 + messInfo.getTasks();
                    }

                    if (dongtaiNumber1 > 0) {
                        MainActivity.setDongTaiNumber();
                    } else {
                        MainActivity.hidenDongTaiNumber();
                    }

                    int hudongNum = messInfo.getAts() + messInfo.getComments() + messInfo.getPraises()+messInfo.getReplys()+messInfo.getTopicPraise()+messInfo.getTopicReply()+messInfo.getFeaturesReply()+messInfo.getFeaturesPraise();
                    if (hudongNum > 0 && messInfo.getTasks() > 0) {
                        if (myAdapter != null) {
                            myAdapter.setShowMsgPointAndTaskPoint(true, true, hudongNum, messInfo.getTasks());
                        }
                    }else if (hudongNum > 0){
                        if (myAdapter != null) {
                            myAdapter.setShowMsgPointAndTaskPoint(true, false, hudongNum, 0);
                        }
                    }else if (messInfo.getTasks() > 0) {
                        if (myAdapter != null) {
                            myAdapter.setShowMsgPointAndTaskPoint(false, true, 0, messInfo.getTasks());
                        }
                    }else {
                        if (myAdapter != null) {
                            myAdapter.setShowMsgPointAndTaskPoint(false, false, 0, 0);
                        }
                    }
                }else {
                    MainActivity.hidenDongTaiNumber();
                }
            } else {
                ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
            }
        } else {
            ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
        }
    }

    private void showUserInfo() {
        try {
            if (userInfoDB != null) {
                if (userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName().trim())) {
                    tvNikeName.setText(userInfoDB.getNickName());
                }
                // Genders 0 and 1 use the boy icon, 2 uses the girl icon, and any other value
                // shows no icon.
                Drawable drawable = null;
                int sex = 0;
                if (userInfoDB.getGender() != 0) {
                    sex = userInfoDB.getGender();
                }
                if (sex == 0) {
                    drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
                    // setCompoundDrawables draws using the drawable's bounds, so bounds are set
                    // from the minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else if (1 == sex) {
                    drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else if (2 == sex) {
                    drawable = getResources().getDrawable(R.drawable.icon_gender_girl);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
                Glide.with(this).fromString().load(userInfoDB.getImg()).error(R.drawable.my_default_header).into(imageHeader);
                // Auth types 3, 2 and 1 pick a badge and 0 hides it. Any other value leaves the
                // badge as it was.
                if (3 == userInfoDB.getUserAuthType()) {
                    imageView_v.setVisibility(View.VISIBLE);
                    imageView_v.setImageResource(R.drawable.zhiye_auth_big);
                } else if (2 == userInfoDB.getUserAuthType()) {
                    imageView_v.setVisibility(View.VISIBLE);
                    imageView_v.setImageResource(R.drawable.business_auth_big);
                } else if (1 == userInfoDB.getUserAuthType()) {
                    imageView_v.setVisibility(View.VISIBLE);
                    imageView_v.setImageResource(R.drawable.personal_auth_big);
                } else if (userInfoDB.getUserAuthType() == 0) {
                    imageView_v.setVisibility(View.GONE);
                }
            } else {
                ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }
}
