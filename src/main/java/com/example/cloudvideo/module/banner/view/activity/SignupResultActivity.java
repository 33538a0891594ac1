/*
 * Lists one banner's audition videos under three tabs and plays the one tapped. loadTab records
 * the tab as currentTab, highlights it and sends either a hot/new page request through
 * ISignupResultModel or a same-audition request through IParticpatingVideoModel. The answers come
 * back to the listener methods here, which rebuild the parallel videoIds and videoNames lists
 * behind one shared ArrayAdapter only while their tab is still current. A row tap stores
 * selectedVideoId, which both the info request and the 同类 tab read through videoParams, so 同类 only
 * loads after some row has been tapped.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.banner.impl.ParticpatingVideoModelimpl;
import com.example.cloudvideo.module.banner.impl.SignupResultModelimpl;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名结果 / 参赛视频 (extras bannerId int, requestType int: 1 right after the upload, which shows
 * "报名成功"). Tabs 最热 / 最新 list the audition videos; a tap loads that video's info and plays it, and
 * the 同类 tab then lists the videos of the same audition.
 */
public class SignupResultActivity extends BaseActivity implements SignupResultModelimpl.SignupRequestListener,
        ParticpatingVideoModelimpl.ParticpatingVideoRequestBackLisenter {

    /**
     * Tab codes kept in currentTab and passed to showVideos so each answer can be matched to the
     * tab that asked for it.
     */
    private static final int TAB_HOT = 0;
    private static final int TAB_NEW = 1;
    private static final int TAB_SAME = 2;

    private TextView tvSignupState, tvHot, tvNew, tvSame;
    private ListView listVideo;

    /**
     * Stays -1 when the intent carries no bannerId, and is then sent as the string "-1" in every
     * request.
     */
    private int bannerId = -1;
    private int currentTab = TAB_HOT;
    private int selectedVideoId = -1;
    /** videoId of each row shown, parallel to videoNames. */
    private List<Integer> videoIds = new ArrayList<>();
    private List<String> videoNames = new ArrayList<>();
    /**
     * Wraps videoNames itself, so a reload only needs to refill that list and call
     * notifyDataSetChanged; videoIds must be refilled in step so positions match.
     */
    private ArrayAdapter<String> videoAdapter;
    private ISignupResultModel signupResultModel;
    private IParticpatingVideoModel particpatingVideoModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_signup_result_list);
        new TitleBarManager(this, "参赛视频", true, false);
        tvSignupState = (TextView) findViewById(R.id.tvSignupState);
        tvHot = (TextView) findViewById(R.id.tvHot);
        tvNew = (TextView) findViewById(R.id.tvNew);
        tvSame = (TextView) findViewById(R.id.tvSame);
        listVideo = (ListView) findViewById(R.id.listVideo);
    }

    @Override
    public void initData() {
        bannerId = getIntent().getIntExtra("bannerId", -1);
        int requestType = getIntent().getIntExtra("requestType", 0);
        // Only requestType 1 shows the notice; 2 (sent from SpeakerAuditionActivity) or a missing
        // extra (0) hides it.
        tvSignupState.setVisibility(requestType == 1 ? View.VISIBLE : View.GONE);
        tvSignupState.setText("报名成功，视频审核通过后将出现在参赛视频中");
        videoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videoNames);
        listVideo.setAdapter(videoAdapter);
        signupResultModel = new SignupResultModelimpl(this, this);
        particpatingVideoModel = new ParticpatingVideoModelimpl(this, this);
        loadTab(TAB_HOT);
    }

    @Override
    public void addLisenter() {
        tvHot.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        tvSame.setOnClickListener(this);
        listVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap whose position has no matching id, so videoIds.get never goes out
                // of range.
                if (position < 0 || position >= videoIds.size()) {
                    return;
                }
                selectedVideoId = videoIds.get(position);
                showProgressDialog("正在加载,请稍后...");
                particpatingVideoModel.getParticpatingVideoInfo(videoParams());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvHot) {
            loadTab(TAB_HOT);
        } else if (v == tvNew) {
            loadTab(TAB_NEW);
        } else if (v == tvSame) {
            // videoParams would otherwise send videoId "-1", so the tab is refused until a row has
            // been tapped.
            if (selectedVideoId == -1) {
                ToastAlone.showToast(this, "请先选择一个视频", Toast.LENGTH_SHORT);
                return;
            }
            loadTab(TAB_SAME);
        }
    }

    private Map<String, String> videoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", "" + bannerId);
        params.put("videoId", "" + selectedVideoId);
        return params;
    }

    /**
     * Sets currentTab before sending, so an answer to an earlier tab is dropped when it arrives;
     * hot and new both ask for page 1 of 20, with type "1" or "2".
     */
    private void loadTab(int tab) {
        currentTab = tab;
        tvHot.setSelected(tab == TAB_HOT);
        tvNew.setSelected(tab == TAB_NEW);
        tvSame.setSelected(tab == TAB_SAME);
        showProgressDialog("正在加载,请稍后...");
        if (tab == TAB_SAME) {
            particpatingVideoModel.getParticpatingVideoListSuccess(videoParams());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", "" + bannerId);
        params.put("page", "1");
        params.put("pageSize", "20");
        if (tab == TAB_HOT) {
            params.put("type", "1");
            signupResultModel.getHotVideoByServer(params);
        } else {
            params.put("type", "2");
            signupResultModel.getNewVideoByServer(params);
        }
    }

    private void showVideos(int tab, List<BannerAuditionVideoInfoBean.VideoInfoBean> list) {
        // Drops an answer for a tab the user has left: tapping 最热 then 最新 before the hot list
        // arrives gives tab TAB_HOT against currentTab TAB_NEW, so the new list is not
        // overwritten.
        if (tab != currentTab) {
            return;
        }
        videoIds.clear();
        videoNames.clear();
        // A null list, which both failure callbacks pass in, empties the tab instead of leaving
        // the previous tab's rows.
        if (list != null) {
            for (BannerAuditionVideoInfoBean.VideoInfoBean bean : list) {
                videoIds.add(bean.getVideoId());
                videoNames.add(bean.getName());
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        showVideos(TAB_HOT, videoInfoBeanList);
    }

    @Override
    public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        showVideos(TAB_NEW, videoInfoBeanList);
    }

    /**
     * A failed hot or new request clears that tab through the same path and the same current-tab
     * check.
     */
    @Override
    public void getHotVideoFailure() {
        showVideos(TAB_HOT, null);
    }

    @Override
    public void getNewVideoFailure() {
        showVideos(TAB_NEW, null);
    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean videoInfoMap) {
        // Passes the tapped video's url, id and image to TopicPlayActivity; selectedVideoId stays
        // set, so 同类 can use it afterwards.
        startActivity(new Intent(this, TopicPlayActivity.class)
                .putExtra("videoUrl", videoInfoMap.getUrl())
                .putExtra("videoId", videoInfoMap.getVideoId())
                .putExtra("videoImg", videoInfoMap.getImg()));
    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoInfoBeanList) {
        // Same staleness check as showVideos, for the same-audition answer, which carries
        // AuditionInfoBean rows.
        if (currentTab != TAB_SAME) {
            return;
        }
        videoIds.clear();
        videoNames.clear();
        if (videoInfoBeanList != null) {
            for (BannerAuditionVideoInfoBean.AuditionInfoBean bean : videoInfoBeanList) {
                videoIds.add(bean.getVideoId());
                videoNames.add(bean.getName());
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the dialog that loadTab or a row tap opened and shows the message; the list is left
     * as it was.
     */
    @Override
    public void onFailure(String msg) {
        canleProgressDialog();
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
