/*
 * initData asks for the winner's earlier submission, and getUploadInfoSuccess turns its status
 * into a text and shows any stored photos. Each photo tap opens a single-photo picker under its
 * own request code; onActivityResult stores the chosen path in frontPath or backPath and previews
 * it. Commit uploads only once both paths are set, and a true answer closes the screen. Both
 * requests use baseParams, so they carry the same competitionId and, when logged in, the userId.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.impl.UploadInfoModelimpl;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * 获奖信息认证 (extra competitionId, int): shows the state of what was sent before, lets the winner pick
 * the front and back photos of the ID card and uploads both.
 */
public class CommitIdentifyActivity extends BaseActivity implements UploadInfoModelimpl.UploadInfoRequestListener {

    /**
     * Two distinct codes let onActivityResult tell which side the picked photo belongs to.
     */
    private static final int REQUEST_FRONT = 41;
    private static final int REQUEST_BACK = 42;

    private TextView tvIdentifyState;
    private ImageView imageFront;
    private ImageView imageBack;
    private TextView tvCommit;

    /**
     * Stays -1 when the extra is missing and is then sent as "-1".
     */
    private int competitionId = -1;
    /**
     * Only photos picked in the picker set these paths; photos shown from the server answer do
     * not, so commit still needs both sides picked here.
     */
    private String frontPath;
    private String backPath;
    private IUploadInfoModel uploadInfoModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_commit_identify);
        new TitleBarManager(this, "获奖信息认证", true, false);
        tvIdentifyState = (TextView) findViewById(R.id.tvIdentifyState);
        imageFront = (ImageView) findViewById(R.id.imageFront);
        imageBack = (ImageView) findViewById(R.id.imageBack);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
    }

    @Override
    public void initData() {
        competitionId = getIntent().getIntExtra("competitionId", -1);
        uploadInfoModel = new UploadInfoModelimpl(this, this);
        showProgressDialog("正在加载,请稍后...");
        uploadInfoModel.getWinnerInfoByServer(baseParams());
    }

    @Override
    public void addLisenter() {
        imageFront.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("competitionId", "" + competitionId);
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // When no user is stored, userId is left out rather than sent empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v == imageFront) {
            pickPhoto(REQUEST_FRONT);
        } else if (v == imageBack) {
            pickPhoto(REQUEST_BACK);
        } else if (v == tvCommit) {
            // Both sides are required; if either is missing, a toast is shown and nothing is
            // uploaded.
            if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
                ToastAlone.showToast(this, "请选择身份证正反面照片", Toast.LENGTH_SHORT);
                return;
            }
            showProgressDialog("正在上传，请稍后...");
            uploadInfoModel.upLoadIdentifyInfoToServer(baseParams(), frontPath, backPath);
        }
    }

    private void pickPhoto(int requestCode) {
        // One photo from the gallery only: no camera, no GIFs and no preview. The result comes
        // back to onActivityResult with the given request code.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the earlier path and preview unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        if (requestCode == REQUEST_FRONT) {
            // setPhotoCount(1) makes the first entry the only one.
            frontPath = photos.get(0);
            showImage(frontPath, imageFront);
        } else if (requestCode == REQUEST_BACK) {
            backPath = photos.get(0);
            showImage(backPath, imageBack);
        }
    }

    private void showImage(String path, ImageView imageView) {
        // The same loader previews picked local paths and the image strings from the server
        // answer.
        Glide.with(this).fromString().load(path).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageView);
    }

    @Override
    public void getUploadInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean) {
        // A null answer is treated as nothing submitted yet.
        if (winnerUploadInfoBean == null) {
            tvIdentifyState.setText("请上传身份证正反面照片");
            return;
        }
        // Status 1, 2 and 3 give the pending, passed and rejected texts; any other value asks for
        // an upload.
        switch (winnerUploadInfoBean.getStatus()) {
            case 1:
                tvIdentifyState.setText("审核中");
                break;
            case 2:
                tvIdentifyState.setText("已通过");
                break;
            case 3:
                tvIdentifyState.setText("未通过，请重新上传");
                break;
            default:
                tvIdentifyState.setText("请上传身份证正反面照片");
                break;
        }
        if (!TextUtils.isEmpty(winnerUploadInfoBean.getImg1())) {
            showImage(winnerUploadInfoBean.getImg1(), imageFront);
        }
        if (!TextUtils.isEmpty(winnerUploadInfoBean.getImg2())) {
            showImage(winnerUploadInfoBean.getImg2(), imageBack);
        }
    }

    @Override
    public void upLoadIdentifyInfoSuccess(boolean isTrue) {
        // A false answer keeps the screen and the picked paths, so the user can commit again.
        if (isTrue) {
            ToastAlone.showToast(this, "提交成功", Toast.LENGTH_SHORT);
            finish();
        } else {
            ToastAlone.showToast(this, "提交失败，请重试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(String msg) {
        // Closes the progress dialog here as well, then shows the server's message.
        canleProgressDialog();
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
