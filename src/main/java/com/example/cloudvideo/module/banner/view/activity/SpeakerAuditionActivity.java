/*
 * Shows one banner activity with its comment list and lets a logged-in user add a comment.
 * initData sends the banner-info request and the first-page comment request together through
 * SpeakerTitleModel, and each answer fills its own views in the matching callback, while
 * onComplete closes the progress dialog. Sending needs a stored LOGIN_USER id and non-blank text.
 * A successful add clears the box and reloads the first comment page, so both the list and the
 * count come from the server rather than from a local insert.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.impl.SpeakerTitleModelimpl;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事报名 (extra bannerId, int): the banner activity's title, picture and text, its comments and a box to
 * add one; "查看参赛视频" opens the audition videos.
 */
public class SpeakerAuditionActivity extends BaseActivity implements SpeakerTitleModelimpl.SpeakRequestBackLisenter {

    private ImageView imageBanner;
    private TextView tvBannerName;
    private TextView tvBannerDescript;
    private TextView tvSeeVideos;
    private TextView tvCommentNum;
    private ListView listComment;
    private EditText etComment;
    private TextView tvSend;

    private int bannerId = -1;
    private SpeakerTitleModel speakerTitleModel;
    /**
     * The adapter holds this list itself, so the comment callback refills it in place and then
     * notifies.
     */
    private List<String> commentTexts = new ArrayList<>();
    private ArrayAdapter<String> commentAdapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_speaker_audition);
        new TitleBarManager(this, "赛事报名", true, false);
        imageBanner = (ImageView) findViewById(R.id.imageBanner);
        tvBannerName = (TextView) findViewById(R.id.tvBannerName);
        tvBannerDescript = (TextView) findViewById(R.id.tvBannerDescript);
        tvSeeVideos = (TextView) findViewById(R.id.tvSeeVideos);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        listComment = (ListView) findViewById(R.id.listComment);
        etComment = (EditText) findViewById(R.id.etComment);
        tvSend = (TextView) findViewById(R.id.tvSend);
    }

    @Override
    public void initData() {
        bannerId = getIntent().getIntExtra("bannerId", -1);
        commentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, commentTexts);
        listComment.setAdapter(commentAdapter);
        speakerTitleModel = new SpeakerTitleModelimpl(this, this);
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", "" + bannerId);
        // One dialog covers both requests started here; getCommentList opens none of its own.
        showProgressDialog("正在加载,请稍后...");
        speakerTitleModel.getBannerTitleInfoByServer(params);
        getCommentList();
    }

    /**
     * Always asks for page 1 of 20, so at most the first 20 comments are listed, after a send as
     * well.
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", "" + bannerId);
        params.put("page", "1");
        params.put("pageSize", "20");
        speakerTitleModel.getPunLunListByServer(params);
    }

    @Override
    public void addLisenter() {
        tvSeeVideos.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSeeVideos) {
            // requestType 2 keeps SignupResultActivity's signup notice hidden, since only 1 shows
            // it.
            startActivity(new Intent(this, SignupResultActivity.class).putExtra("requestType", 2).putExtra("bannerId", bannerId));
        } else if (v == tvSend) {
            // With no stored LOGIN_USER value the user is sent to LoginActivity and nothing is
            // posted.
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // Trimming makes a comment of only spaces fail the emptiness check below.
            String content = etComment.getText() == null ? "" : etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", "" + bannerId);
            params.put("userId", userId);
            params.put("content", content);
            showProgressDialog("正在提交,请稍后...");
            speakerTitleModel.addPingLunToServer(params);
        }
    }

    /**
     * Builds a row as nickname, a full-width colon, then content, showing each null part as empty
     * text.
     */
    private static String commentText(SquareMoreInfoBean.CommentInfo info) {
        return (info.getNickName() == null ? "" : info.getNickName()) + "：" + (info.getContent() == null ? "" : info.getContent());
    }

    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean bannerInfoBean) {
        tvBannerName.setText(bannerInfoBean.getName());
        tvBannerDescript.setText(bannerInfoBean.getDescript());
        // Rebuilds the title bar so it shows the banner's name in place of the fixed "赛事报名".
        new TitleBarManager(this, bannerInfoBean.getName(), true, false);
        // The same placeholder stands in while the image loads and when it cannot be loaded.
        Glide.with(this).fromString().load(bannerInfoBean.getImg()).placeholder(R.drawable.icon_banner_none).error(R.drawable.icon_banner_none).centerCrop().into(imageBanner);
    }

    @Override
    public void getBannerTitleInfoFailure() {
        tvBannerName.setText("暂无赛事信息");
    }

    @Override
    public void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
        commentTexts.clear();
        if (pingLunListResultBean.getList() != null) {
            for (SquareMoreInfoBean.CommentInfo info : pingLunListResultBean.getList()) {
                commentTexts.add(commentText(info));
            }
        }
        // Shows the server's total, which can exceed the rows listed because only one page is
        // fetched; a total of 35 shows "评论（35）" above 20 rows.
        tvCommentNum.setText("评论（" + pingLunListResultBean.getTotal() + "）");
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPingLunListFailure() {
        // Only the count label changes; any rows already listed stay in place.
        tvCommentNum.setText("暂无评论");
    }

    @Override
    public void addPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        etComment.setText("");
        ToastAlone.showToast(this, "评论成功", Toast.LENGTH_SHORT);
        // Reloads instead of inserting commentInfo, so the new comment appears where the server
        // puts it.
        getCommentList();
    }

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
