/*
 * Builds a video detail screen from three requests started together in initData: the video detail
 * with cover, url, author and counts, the praise list and the first 50 comments. Follow and praise
 * go through GuanZhuPresenter and PreaisePresenter, while comments, deletes and the @ list go
 * straight to a PingLunModelimpl; every reply lands in a callback on this activity, which edits
 * videoInfo, userInfo or commentList and redraws the header or adapter. Shown counts come from
 * videoInfo once loaded, and each praise or comment change is also posted as a HomeEventBean. The
 * KMediaPlayer follows the activity's pause, resume and destroy.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.HomeEventBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.impl.PingLunModelimpl;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.model.IPingLunModel;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.video.KMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 视频详情: plays the video (extra "videoId", optional "position" of the home feed row it was
 * opened from), shows the author with a follow button, the praise count and praisers, and the
 * comment list with adding (the @ button picks followed users to mention) and deleting (long
 * press on one's own comment). Praise and comment
 * changes are posted as HomeEventBean type 1 so the home feed row follows.
 */
public class SquareDetailActivity extends BaseActivity implements BaseGuanZhuView, BasePreaiseView,
        PingLunModelimpl.PingLunRequestBackLisenter {

    private KMediaPlayer kMediaPlayer;
    private ListView lvComment;
    private EditText etComment;
    private Button btnSendComment;
    private TextView tvAite;
    private TextView tvVideoName, tvDescribe, tvNikeName, tvGuanZhu, tvPraiseNum, tvPraiseUsers, tvCommentNum;
    private ImageView cImageViewHead, imagePraise;

    /**
     * Read from the extra, 0 when absent, and sent as the id in every request.
     */
    private int videoId;
    /**
     * -1 when the screen was not opened from a feed row; passed unchanged in every HomeEventBean.
     */
    private int homePosition;
    /**
     * Set in onPause so onResume resumes the player only after a real pause, not on the first
     * resume after creation.
     */
    private boolean isPause;
    /**
     * Null until the detail reply; praise clicks and the server's counts wait for it.
     */
    private SquareMoreInfoBean.VideoInfo videoInfo;
    private SquareMoreInfoBean.UserInfo userInfo;
    private List<SquareMoreInfoBean.CommentInfo> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * The comment a delete request is for, kept because the delete reply carries only a message.
     */
    private SquareMoreInfoBean.CommentInfo deletingComment;
    /**
     * Users picked with the @ button for the comment being written, sent as atUserIds.
     */
    private List<AiTeUserInfoDB> aiteUsers = new ArrayList<>();

    private IPingLunModel pingLunModel;
    private GuanZhuPresenter guanZhuPresenter;
    private PreaisePresenter preaisePresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_square_detail);
        new TitleBarManager(this, "视频详情", true, false);
        kMediaPlayer = (KMediaPlayer) findViewById(R.id.kMediaPlayer);
        lvComment = (ListView) findViewById(R.id.lvComment);
        etComment = (EditText) findViewById(R.id.etComment);
        btnSendComment = (Button) findViewById(R.id.btnSendComment);
        tvAite = (TextView) findViewById(R.id.tvAite);
        // Title, author and counts sit in a list header inflated against lvComment, so they scroll
        // with the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_square_detail_header, lvComment, false);
        tvVideoName = (TextView) headerView.findViewById(R.id.tvVideoName);
        tvDescribe = (TextView) headerView.findViewById(R.id.tvDescribe);
        cImageViewHead = (ImageView) headerView.findViewById(R.id.cImageView_head);
        tvNikeName = (TextView) headerView.findViewById(R.id.tvNikeName);
        tvGuanZhu = (TextView) headerView.findViewById(R.id.tvGuanZhu);
        imagePraise = (ImageView) headerView.findViewById(R.id.imagePraise);
        tvPraiseNum = (TextView) headerView.findViewById(R.id.tvPraiseNum);
        tvPraiseUsers = (TextView) headerView.findViewById(R.id.tvPraiseUsers);
        tvCommentNum = (TextView) headerView.findViewById(R.id.tvCommentNum);
        // Added as not selectable; with this header, list positions run one ahead of commentList
        // indexes.
        lvComment.addHeaderView(headerView, null, false);
        commentAdapter = new CommentAdapter();
        lvComment.setAdapter(commentAdapter);

        // The player is set up before any data; playback starts in showVideoDetail once a url is
        // known.
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setKeepScreenOn(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setNextVideoInfo(null);
        kMediaPlayer.runInForeground();
    }

    @Override
    public void initData() {
        videoId = getIntent().getIntExtra("videoId", 0);
        homePosition = getIntent().getIntExtra("position", -1);
        pingLunModel = new PingLunModelimpl(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        preaisePresenter = new PreaisePresenter(this, this);
        // The three requests run in parallel and none waits for another, so list and praise
        // replies may arrive before videoInfo is set.
        getVideoDetailByServer();
        getPraiseListByServer();
        getCommentListByServer();
    }

    @Override
    public void addLisenter() {
        btnSendComment.setOnClickListener(this);
        tvAite.setOnClickListener(this);
        imagePraise.setOnClickListener(this);
        tvGuanZhu.setOnClickListener(this);
        lvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes away the header rows; example: with one header, position 1 is commentList
                // index 0, and the header itself gives -1 and is ignored.
                int index = position - lvComment.getHeaderViewsCount();
                if (index < 0 || index >= commentList.size()) {
                    return false;
                }
                SquareMoreInfoBean.CommentInfo comment = commentList.get(index);
                String loginUser = getLoginUser();
                // Only the comment's author may delete it, compared as strings of the ids;
                // returning false leaves the long press unhandled.
                if (loginUser == null || !loginUser.equals(String.valueOf(comment.getUserId()))) {
                    return false;
                }
                confirmDeleteComment(comment);
                return true;
            }
        });
    }

    private String getLoginUser() {
        // An empty stored id counts as logged out, so callers only test for null.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        return TextUtils.isEmpty(userId) ? null : userId;
    }

    /**
     * Returns true when a user is logged in, otherwise opens the login screen.
     */
    private boolean checkLogin() {
        if (getLoginUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void getVideoDetailByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(videoId));
        showProgressDialog("正在加载，请稍后...");
        // The dialog opened above is closed in onComplete whether the request succeeds or fails.
        NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.GET_VIDEO_DETAIL, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                SquareMoreInfoBean.MoreBean moreBean = GsonUtil.jsonToBean(result, SquareMoreInfoBean.MoreBean.class);
                // A reply without a videoInfo counts as a missing video.
                if (moreBean != null && moreBean.getVideoInfo() != null) {
                    showVideoDetail(moreBean);
                } else {
                    showErrMess("视频不存在");
                }
            }

            @Override
            public void onFailure(String msg) {
                showErrMess(msg);
            }

            @Override
            public void onComplete() {
                canleProgressDialog();
            }
        });
    }

    private void showVideoDetail(SquareMoreInfoBean.MoreBean moreBean) {
        videoInfo = moreBean.getVideoInfo();
        userInfo = moreBean.getUserInfo();
        tvVideoName.setText(videoInfo.getName());
        tvDescribe.setText(videoInfo.getDescript());
        showPraiseState();
        showCommentNum();
        // With no author in the reply, the author views and follow button are left untouched.
        if (userInfo != null) {
            tvNikeName.setText(userInfo.getNickName());
            Glide.with(this).load(userInfo.getImg()).error(R.drawable.icon_head_moren_nv).into(cImageViewHead);
            String loginUser = getLoginUser();
            // The follow button is hidden on one's own video.
            boolean isSelf = loginUser != null && loginUser.equals(String.valueOf(userInfo.getId()));
            tvGuanZhu.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            showFocusState();
        }
        // Playback starts only with a non-empty url; the header is filled either way.
        if (!TextUtils.isEmpty(videoInfo.getUrl())) {
            kMediaPlayer.setVideoCover(videoInfo.getImg());
            kMediaPlayer.setVideoUrl(videoInfo.getUrl());
            kMediaPlayer.setVideoId(String.valueOf(videoInfo.getId()));
            kMediaPlayer.startPlay();
        } else {
            ToastAlone.showToast(this, "视频地址有误！", Toast.LENGTH_LONG);
        }
    }

    private void showPraiseState() {
        if (videoInfo == null) {
            return;
        }
        imagePraise.setSelected(videoInfo.isPraise());
        tvPraiseNum.setText(String.valueOf(videoInfo.getPraiseNum()));
    }

    private void showCommentNum() {
        // Prefers the server's count once the detail has loaded; before that it falls back to the
        // comments loaded so far, at most 50.
        int num = videoInfo != null ? videoInfo.getCommentNum() : commentList.size();
        tvCommentNum.setText("评论 " + num);
    }

    private void showFocusState() {
        tvGuanZhu.setText(userInfo.isFocus() ? "已关注" : "关注");
    }

    private void getPraiseListByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(videoId));
        preaisePresenter.getPreaiseListByServer(params);
    }

    private void getCommentListByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(videoId));
        params.put("page", "1");
        // Only this first page of 50 is ever requested.
        params.put("pageSize", "50");
        pingLunModel.getPunLunListByServer(params);
    }

    private void confirmDeleteComment(final SquareMoreInfoBean.CommentInfo comment) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这条评论吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remembered before the request, since onDelPingLunSuccess gets only a
                        // message back.
                        deletingComment = comment;
                        Map<String, String> params = new HashMap<>();
                        params.put("commentId", String.valueOf(comment.getId()));
                        params.put("videoId", String.valueOf(videoId));
                        showProgressDialog("正在删除，请稍后...");
                        pingLunModel.deletePingLunToServer(params);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Called with +1 or -1 for the count that changed and 0 for the other, along with homePosition
     * and videoId so the feed can find its row.
     */
    private void postHomeEvent(int commentNum, int praiseNum) {
        HomeEventBean eventBean = new HomeEventBean();
        eventBean.setType(1);
        eventBean.setPosition(homePosition);
        eventBean.setItemDataId(videoId);
        eventBean.setCommentNum(commentNum);
        eventBean.setPraiseNum(praiseNum);
        EventBus.getDefault().post(eventBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendComment:
                String content = etComment.getText().toString().trim();
                // Empty text is refused before the login check, so a logged-out user with an empty
                // box sees only the toast.
                if (TextUtils.isEmpty(content)) {
                    ToastAlone.showToast(this, "请输入评论内容", Toast.LENGTH_SHORT);
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("videoId", String.valueOf(videoId));
                params.put("content", content);
                // Builds a comma-separated id list; example: picked users with ids 5 and 9 whose
                // names both remain in the text give "5,9".
                StringBuilder atUserIds = new StringBuilder();
                for (AiTeUserInfoDB aiteUser : aiteUsers) {
                    // Only users whose @name is still in the text are told.
                    if (content.contains("@" + aiteUser.getNickName())) {
                        atUserIds.append(atUserIds.length() > 0 ? "," : "").append(aiteUser.getUserId());
                    }
                }
                if (atUserIds.length() > 0) {
                    params.put("atUserIds", atUserIds.toString());
                }
                showProgressDialog("正在提交，请稍后...");
                pingLunModel.pingLunToServer(params);
                break;
            case R.id.tvAite:
                if (!checkLogin()) {
                    return;
                }
                showProgressDialog("正在加载，请稍后...");
                pingLunModel.getAiteUserInfoListByServer(new HashMap<String, String>());
                break;
            case R.id.imagePraise:
                // Praise waits for the detail, because the toggle direction comes from
                // videoInfo.isPraise().
                if (videoInfo == null || !checkLogin()) {
                    return;
                }
                Map<String, String> praiseParams = new HashMap<>();
                praiseParams.put("videoId", String.valueOf(videoId));
                if (videoInfo.isPraise()) {
                    preaisePresenter.canclePreaiseToServer(praiseParams);
                } else {
                    preaisePresenter.preaiseToServer(praiseParams);
                }
                break;
            case R.id.tvGuanZhu:
                // Follow waits for userInfo; isFocus picks follow or unfollow for the author's id.
                if (userInfo == null || !checkLogin()) {
                    return;
                }
                Map<String, String> focusParams = new HashMap<>();
                focusParams.put("focusId", String.valueOf(userInfo.getId()));
                if (userInfo.isFocus()) {
                    guanZhuPresenter.cancleGuanZhuServer(focusParams);
                } else {
                    guanZhuPresenter.guanZhuToServer(focusParams);
                }
                break;
        }
    }

    // 关注

    @Override
    public void guanZhuSuccess() {
        // userInfo is set here, because the click that sent the request required it.
        userInfo.setFocus(true);
        showFocusState();
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        userInfo.setFocus(false);
        showFocusState();
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_SHORT);
    }

    // 点赞

    @Override
    public void praiseSuccess(String result) {
        // The count is raised locally rather than refetched, and the praise list is reloaded to
        // show the new name.
        videoInfo.setPraise(true);
        videoInfo.setPraiseNum(videoInfo.getPraiseNum() + 1);
        showPraiseState();
        postHomeEvent(0, 1);
        getPraiseListByServer();
    }

    @Override
    public void canclePraiseSuccess() {
        videoInfo.setPraise(false);
        // Clamped at 0 so a stale count cannot drop below zero.
        videoInfo.setPraiseNum(Math.max(0, videoInfo.getPraiseNum() - 1));
        showPraiseState();
        postHomeEvent(0, -1);
        getPraiseListByServer();
    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
        // Joins nicknames with 、; a null or empty list clears the line.
        StringBuilder names = new StringBuilder();
        if (listMess != null) {
            for (VideoPraiseListBean.PraiseUserBean praiseUser : listMess) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(praiseUser.getNickName());
            }
        }
        tvPraiseUsers.setText(names.toString());
    }

    @Override
    public void getPraiseListFailure() {
        tvPraiseUsers.setText("");
    }

    @Override
    public void bangDingPhone() {
        ToastAlone.showToast(this, "请先绑定手机号", Toast.LENGTH_LONG);
    }

    @Override
    public void praiseFailure() {
        // Redraws from videoInfo, which a failed request left unchanged.
        showPraiseState();
    }

    // 评论

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        etComment.setText("");
        // The picked @ users are cleared with the text, so the next comment starts without them.
        aiteUsers.clear();
        Utils.ColoseJianPan(this, etComment);
        // Inserted at index 0, so the new comment shows first under the header without reloading
        // the list.
        commentList.add(0, commentInfo);
        commentAdapter.notifyDataSetChanged();
        if (videoInfo != null) {
            videoInfo.setCommentNum(videoInfo.getCommentNum() + 1);
        }
        showCommentNum();
        postHomeEvent(1, 0);
    }

    @Override
    public void onDelPingLunSuccess(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
        // With no remembered comment, only the count and the feed event are updated.
        if (deletingComment != null) {
            commentList.remove(deletingComment);
            deletingComment = null;
            commentAdapter.notifyDataSetChanged();
        }
        if (videoInfo != null) {
            videoInfo.setCommentNum(Math.max(0, videoInfo.getCommentNum() - 1));
        }
        showCommentNum();
        postHomeEvent(-1, 0);
    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
        // Replaces the whole list with the reply; a null list leaves it empty.
        commentList.clear();
        if (pingLunListResultBean.getList() != null) {
            commentList.addAll(pingLunListResultBean.getList());
        }
        commentAdapter.notifyDataSetChanged();
        showCommentNum();
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(final List<AiTeUserInfoDB> userInfoList) {
        // A null or empty list ends with a toast and no picker.
        if (userInfoList == null || userInfoList.isEmpty()) {
            ToastAlone.showToast(this, "还没有可以@的好友", Toast.LENGTH_SHORT);
            return;
        }
        String[] names = new String[userInfoList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = userInfoList.get(i).getNickName();
        }
        new AlertDialog.Builder(this)
                .setTitle("选择要@的人")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AiTeUserInfoDB aiteUser = userInfoList.get(which);
                        // The pick is recorded and its @name appended; if the name is edited out
                        // later, the send step leaves its id out.
                        aiteUsers.add(aiteUser);
                        etComment.append("@" + aiteUser.getNickName() + " ");
                    }
                })
                .show();
    }

    @Override
    public void onGetPingLunListFailure() {
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        showCommentNum();
    }

    @Override
    public void onPingLunFailure() {
        // The typed text is kept so the user can send it again.
        etComment.requestFocus();
    }

    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }

    // 播放器

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full screen and is consumed; only a second back leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && kMediaPlayer.isFullScreen()) {
            kMediaPlayer.setOnNoFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            kMediaPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        kMediaPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kMediaPlayer.onDestory();
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the adapter has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when none is passed in, and every field is
            // set again either way.
            if (convertView == null) {
                convertView = LayoutInflater.from(SquareDetailActivity.this).inflate(R.layout.layout_square_comment_item, parent, false);
            }
            SquareMoreInfoBean.CommentInfo comment = commentList.get(position);
            ImageView ivHead = (ImageView) convertView.findViewById(R.id.cImageView_head);
            Glide.with(SquareDetailActivity.this).load(comment.getImg()).error(R.drawable.icon_head_moren_nv).into(ivHead);
            ((TextView) convertView.findViewById(R.id.tvNikeName)).setText(comment.getNickName());
            ((TextView) convertView.findViewById(R.id.tvContent)).setText(comment.getContent());
            TextView tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
            // A createTime of 0 shows blank; other values go through Utils.dateAndNowDateChanBie.
            tvCreateTime.setText(comment.getCreateTime() != 0 ? Utils.dateAndNowDateChanBie(comment.getCreateTime()) : "");
            return convertView;
        }
    }
}
