/*
 * A single screen uses five models, and initData builds all of them with this activity as their
 * listener. initData always requests the competition list and the headlines, requests red-packet
 * and upload status only when the user is logged in, and then loads the 战况 tab. The three tabs
 * share one videoList and one adapter, and currentTab decides which answer may refill them. A 赞 or
 * 赔 tap stores its row in pendingVideo, which blocks further taps until the answer or onFailure
 * clears it. A success flips that bean's flag and count and redraws the list.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.TouTiaoListBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.impl.ArenaDetailsModelimpl;
import com.example.cloudvideo.module.arena.impl.ArenaModelimpl;
import com.example.cloudvideo.module.arena.impl.InviteDaLeiModelimpl;
import com.example.cloudvideo.module.arena.impl.TalkMeetingModelimpl;
import com.example.cloudvideo.module.arena.impl.ZanPeiModelimpl;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
import com.example.cloudvideo.module.arena.model.IArenaModel;
import com.example.cloudvideo.module.arena.model.IInviteDaLeiModel;
import com.example.cloudvideo.module.arena.model.ITalkMeetingModel;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.UrlToTargetUitl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题赛 (extra competitionId, int): the competition's name and headline, the red packet, the 战况 /
 * 人气 / 关注 lists with 赞 and 赔 on each video, and inviting a user to the challenge.
 */
public class TopicActivity extends BaseActivity implements ArenaModelimpl.ArenaRequestBackListerner,
        ArenaDetailsModelimpl.ArenaDetailsRequestListener, TalkMeetingModelimpl.TalkMeetingRequestListener,
        InviteDaLeiModelimpl.InviteDaLeiRequestListener, ZanPeiModelimpl.ZanPeiRequestListener,
        ZhanKuangAdapter.OnZanPeiClickListener {

    /**
     * Tab ids; loadTab sends 1, 2 or 3 as type for them.
     */
    private static final int TAB_ZHANKUANG = 0;
    private static final int TAB_RENQI = 1;
    private static final int TAB_GUANZHU = 2;

    private TextView tvCompetitionName, tvHeadline, tvHongBao, tvZhanKuang, tvRenQi, tvGuanZhu, tvInvite;
    private ListView listZhanKuang;

    /**
     * Stays -1 when the extra is missing; no competition then matches in getArenaInfoSuccess, so
     * the name is never set.
     */
    private int competitionId = -1;
    /**
     * The last tab requested; showVideos drops answers for any other tab.
     */
    private int currentTab = TAB_ZHANKUANG;
    /**
     * The last status from the server, 0 until an answer arrives; only 1 lets a tap claim the red
     * packet.
     */
    private int hongBaoStatus = 0;
    private int zanPeiPosition = -1;
    /**
     * The video whose 赞 or 赔 request is in flight; while it is non-null, new taps are ignored.
     */
    private ZhanKuangJsonBean.UserVideo pendingVideo;
    /**
     * Null until headlines arrive, so an early headline tap does nothing.
     */
    private TouTiaoListBean.ResultBean headline;
    /**
     * Kept as a field because the dialog's click listener reads the chosen entry from it by index.
     */
    private List<InviteDaLeiListBean.ResultBean> inviteList = new ArrayList<>();
    private List<ZhanKuangJsonBean.UserVideo> videoList = new ArrayList<>();
    private ZhanKuangAdapter zhanKuangAdapter;

    private IArenaModel arenaModel;
    private IArenaDetailsModel arenaDetailsModel;
    private ITalkMeetingModel talkMeetingModel;
    private IInviteDaLeiModel inviteDaLeiModel;
    private IZanPeiModel zanPeiModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_topic);
        new TitleBarManager(this, "主题赛", true, false);
        tvCompetitionName = (TextView) findViewById(R.id.tvCompetitionName);
        tvHeadline = (TextView) findViewById(R.id.tvHeadline);
        tvHongBao = (TextView) findViewById(R.id.tvHongBao);
        tvZhanKuang = (TextView) findViewById(R.id.tvZhanKuang);
        tvRenQi = (TextView) findViewById(R.id.tvRenQi);
        tvGuanZhu = (TextView) findViewById(R.id.tvGuanZhu);
        tvInvite = (TextView) findViewById(R.id.tvInvite);
        listZhanKuang = (ListView) findViewById(R.id.listZhanKuang);
    }

    @Override
    public void initData() {
        competitionId = getIntent().getIntExtra("competitionId", -1);
        zhanKuangAdapter = new ZhanKuangAdapter(this, videoList);
        zhanKuangAdapter.setOnZanPeiClickListener(this);
        listZhanKuang.setAdapter(zhanKuangAdapter);
        arenaModel = new ArenaModelimpl(this, this);
        arenaDetailsModel = new ArenaDetailsModelimpl(this, this);
        talkMeetingModel = new TalkMeetingModelimpl(this, this);
        inviteDaLeiModel = new InviteDaLeiModelimpl(this, this);
        zanPeiModel = new ZanPeiModelimpl(this, this);

        // Both are sent with empty maps, whether or not the user is logged in.
        arenaModel.getAreanaInfoByServer(new HashMap<String, String>());
        talkMeetingModel.getHeaderNewsByServer(new HashMap<String, String>());
        // These two requests need a user id, so they are only made when logged in.
        if (isLogin()) {
            arenaModel.getHongBaoStatusByServer(baseParams());
            arenaDetailsModel.getUploadStatus(baseParams());
        }
        loadTab(TAB_ZHANKUANG);
    }

    @Override
    public void addLisenter() {
        tvHeadline.setOnClickListener(this);
        tvHongBao.setOnClickListener(this);
        tvZhanKuang.setOnClickListener(this);
        tvRenQi.setOnClickListener(this);
        tvGuanZhu.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvZhanKuang) {
            loadTab(TAB_ZHANKUANG);
        } else if (v == tvRenQi) {
            loadTab(TAB_RENQI);
        } else if (v == tvGuanZhu) {
            // 关注 needs a user; without one, LoginActivity opens and the tab stays as it was.
            if (checkLogin()) {
                loadTab(TAB_GUANZHU);
            }
        } else if (v == tvHeadline) {
            if (headline != null && !TextUtils.isEmpty(headline.getUrl())) {
                UrlToTargetUitl.GoToTarget(this, headline.getUrl(), headline.getTitle(), -1);
            }
        } else if (v == tvHongBao) {
            // Only status 1 sends a claim; any other status ignores the tap.
            if (hongBaoStatus == 1 && checkLogin()) {
                arenaDetailsModel.getHongBaoByServer(baseParams());
            }
        } else if (v == tvInvite) {
            if (checkLogin()) {
                showProgressDialog("正在加载,请稍后...");
                inviteDaLeiModel.getInviteDaLeiListBySerVer(baseParams());
            }
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(SPUtils.getInstance(this).getData("LOGIN_USER", null));
    }

    /**
     * Returns false after sending the user to log in, so callers just stop.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Builds a fresh map on each call, since callers add type, videoId or inviteUserId to it.
     */
    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("competitionId", "" + competitionId);
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    private void loadTab(int tab) {
        // currentTab is set before the request, so a slow answer from an earlier tab is dropped.
        // Example: tap 人气 then 战况; a late 人气 answer fails the check in showVideos and is ignored.
        currentTab = tab;
        tvZhanKuang.setSelected(tab == TAB_ZHANKUANG);
        tvRenQi.setSelected(tab == TAB_RENQI);
        tvGuanZhu.setSelected(tab == TAB_GUANZHU);
        Map<String, String> params = baseParams();
        showProgressDialog("正在加载,请稍后...");
        if (tab == TAB_ZHANKUANG) {
            params.put("type", "1");
            arenaDetailsModel.getZhangKuangByServer(params);
        } else if (tab == TAB_RENQI) {
            params.put("type", "2");
            arenaDetailsModel.getRenQiByServer(params);
        } else {
            params.put("type", "3");
            arenaDetailsModel.getGuanZhuByServer(params);
        }
    }

    private void showVideos(int tab, ZhanKuangJsonBean.ZhangKuangResult result) {
        if (tab != currentTab) {
            return;
        }
        // Refills the shared list in place; a null result or a null list leaves it empty.
        videoList.clear();
        if (result != null && result.getList() != null) {
            videoList.addAll(result.getList());
        }
        zhanKuangAdapter.notifyDataSetChanged();
    }

    //赞/赔
    @Override
    public void onZanClick(int position) {
        // Only one request runs at a time: a tap is ignored while pendingVideo is set, and also
        // when the user is not logged in.
        if (!checkLogin() || pendingVideo != null) {
            return;
        }
        zanPeiPosition = position;
        pendingVideo = videoList.get(position);
        Map<String, String> params = baseParams();
        params.put("videoId", "" + videoList.get(position).getVideoId());
        // The current praise flag picks the direction, so each tap toggles 赞.
        if (videoList.get(position).isPraise()) {
            zanPeiModel.cancelZanToServer(params);
        } else {
            zanPeiModel.zanToServer(params);
        }
    }

    @Override
    public void onPeiClick(ZhanKuangAdapter.ViewHodel viewHodel, int position) {
        if (!checkLogin()) {
            // The 赔 button is re-enabled on each early return, because no request is sent that
            // would re-enable it.
            viewHodel.peiTextView.setEnabled(true);
            return;
        }
        if (pendingVideo != null) {
            viewHodel.peiTextView.setEnabled(true);
            return;
        }
        zanPeiPosition = position;
        pendingVideo = videoList.get(position);
        Map<String, String> params = baseParams();
        params.put("videoId", "" + videoList.get(position).getVideoId());
        if (videoList.get(position).isHate()) {
            zanPeiModel.cancelPeiToServer(params, viewHodel, position);
        } else {
            zanPeiModel.peiToServer(params, viewHodel, position);
        }
    }

    /**
     * Takes and clears pendingVideo, so each answer updates at most one video and frees the next
     * tap.
     */
    private ZhanKuangJsonBean.UserVideo zanPeiVideo() {
        ZhanKuangJsonBean.UserVideo video = pendingVideo;
        pendingVideo = null;
        return video;
    }

    /** ZanPeiModelimpl hands over the whole answer: true when its code is "0", else its msg is shown. */
    private boolean answerOk(String result) {
        // A null parse also counts as failure, and an empty msg falls back to 请求失败.
        JsonBean bean = JsonBeanUtil.getJsonBean(result);
        if (bean != null && "0".equals(bean.getCode())) {
            return true;
        }
        ToastAlone.showToast(this, bean == null || TextUtils.isEmpty(bean.getMsg()) ? "请求失败" : bean.getMsg(), Toast.LENGTH_SHORT);
        return false;
    }

    @Override
    public void zanToSuccess(String result) {
        ZhanKuangJsonBean.UserVideo video = zanPeiVideo();
        // pendingVideo is already cleared before the code check, so a refused 赞 still frees the
        // next tap. Example: praiseNum 5 becomes 6 only when the code is "0".
        if (video != null && answerOk(result)) {
            video.setPraise(true);
            video.setPraiseNum(video.getPraiseNum() + 1);
            zhanKuangAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancelZanSuccess() {
        ZhanKuangJsonBean.UserVideo video = zanPeiVideo();
        if (video != null) {
            video.setPraise(false);
            // Cancel answers carry no body to check. The count drops by one but never below 0, so
            // 0 stays 0.
            video.setPraiseNum(Math.max(0, video.getPraiseNum() - 1));
            zhanKuangAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void peiToSuccess(String result) {
        ZhanKuangJsonBean.UserVideo video = zanPeiVideo();
        if (video != null && answerOk(result)) {
            video.setHate(true);
            video.setHatesNum(video.getHatesNum() + 1);
            zhanKuangAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancelPeiSuccess() {
        ZhanKuangJsonBean.UserVideo video = zanPeiVideo();
        if (video != null) {
            video.setHate(false);
            // Same floor at 0 as for 赞.
            video.setHatesNum(Math.max(0, video.getHatesNum() - 1));
            zhanKuangAdapter.notifyDataSetChanged();
        }
    }

    //赛事信息
    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoList) {
        if (arenaInfoList == null) {
            return;
        }
        // Matches by id; the first match sets the label and rebuilds the title bar with the
        // competition's name.
        for (ArenaJsonBean.ArenaInfoBean info : arenaInfoList) {
            if (info.getId() == competitionId) {
                tvCompetitionName.setText(info.getName());
                new TitleBarManager(this, info.getName(), true, false);
                return;
            }
        }
    }

    @Override
    public void onArenaInfoPage() {
        tvCompetitionName.setText("");
    }

    //红包
    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean redMore) {
        // Status 1 offers the claim, 2 shows the claimed text plus the money when given, and
        // anything else shows 暂无红包.
        hongBaoStatus = redMore.getStatus();
        tvHongBao.setVisibility(View.VISIBLE);
        if (hongBaoStatus == 1) {
            tvHongBao.setText("领取红包");
        } else if (hongBaoStatus == 2) {
            tvHongBao.setText("红包已领取" + (TextUtils.isEmpty(redMore.getMoney()) ? "" : "：" + redMore.getMoney()));
        } else {
            tvHongBao.setText("暂无红包");
        }
    }

    @Override
    public void onHongBaoStatusFailure(String msg) {
        // When the status request fails, the button is hidden.
        tvHongBao.setVisibility(View.GONE);
    }

    @Override
    public void getHongBaoSuccess(JSONObject jsonObject2) {
        // Code "0" counts as claimed; otherwise the msg, or 请求失败 when absent, goes to
        // onHongBaoFailure.
        if ("0".equals(jsonObject2.optString("code"))) {
            getHongBaoSuccess();
        } else {
            onHongBaoFailure(jsonObject2.optString("msg", "请求失败"));
        }
    }

    @Override
    public void onHongBaoFailure(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void getHongBaoSuccess() {
        ToastAlone.showToast(this, "领取成功", Toast.LENGTH_SHORT);
        // After a claim the status is asked for again, so the button moves to its claimed text.
        arenaModel.getHongBaoStatusByServer(baseParams());
    }

    @Override
    public void bangDingWXSuccess(String openId) {
        ToastAlone.showToast(this, "绑定成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {
        // Status 1 means a work has been uploaded; any other status, or a null answer, adds the
        // 未上传作品 note.
        tvInvite.setText(uploadStatus != null && uploadStatus.getStatus() == 1 ? "邀请打擂" : "邀请打擂（未上传作品）");
    }

    //战况 / 人气 / 关注
    @Override
    public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        showVideos(TAB_ZHANKUANG, zhangKuangResult);
    }

    @Override
    public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        showVideos(TAB_RENQI, zhangKuangResult);
    }

    @Override
    public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        showVideos(TAB_GUANZHU, zhangKuangResult);
    }

    @Override
    public void onGrideViewPage() {
        // Empties the list whichever tab is current.
        videoList.clear();
        zhanKuangAdapter.notifyDataSetChanged();
    }

    //头条
    @Override
    public void getHeaderNewsSuccess(List<TouTiaoListBean.ResultBean> resultBeanList) {
        if (resultBeanList != null && resultBeanList.size() > 0) {
            // Only the first headline is shown and opened on tap.
            headline = resultBeanList.get(0);
            tvHeadline.setVisibility(View.VISIBLE);
            tvHeadline.setText(headline.getTitle());
        } else {
            tvHeadline.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCompetitionSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeen) {
        // The hall's competition list goes through the same id match as the arena list.
        getArenaInfoSuccess(arenaInfoBeen);
    }

    //邀请打擂
    @Override
    public void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> inviteDaLeiListBeen) {
        inviteList.clear();
        if (inviteDaLeiListBeen != null) {
            inviteList.addAll(inviteDaLeiListBeen);
        }
        if (inviteList.isEmpty()) {
            ToastAlone.showToast(this, "暂时没有可邀请的用户", Toast.LENGTH_SHORT);
            return;
        }
        // Dialog items are nick names in list order, so which picks the same entry of inviteList.
        String[] names = new String[inviteList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = inviteList.get(i).getNickName();
        }
        new AlertDialog.Builder(this).setTitle("邀请打擂").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = baseParams();
                // The chosen user's id is added to a fresh baseParams map.
                params.put("inviteUserId", "" + inviteList.get(which).getUserId());
                inviteDaLeiModel.getInviteDaLeiBySerVer(params);
            }
        }).show();
    }

    @Override
    public void getInviteDaLeiSuccess() {
        ToastAlone.showToast(this, "邀请成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(String msg) {
        // Any failure clears pendingVideo so 赞 and 赔 taps work again, even when the failed request
        // was a different one.
        pendingVideo = null;
        canleProgressDialog();
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {
        // Closes the progress dialog opened by a tab load or the invite list request.
        canleProgressDialog();
    }
}
