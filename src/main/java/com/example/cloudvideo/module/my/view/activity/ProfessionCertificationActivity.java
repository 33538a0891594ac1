/*
 * Lets the user fill in and submit a career certification. initData requests the saved data under
 * a progress dialog; getProfessionInfoSuccess fills only the fields the user has left empty and
 * shows the review state. A tap on the ID image opens PhotoPicker, and onActivityResult keeps the
 * chosen file path in idImagePath. commit checks the inputs and the network, then uploads the
 * fields with that file. onComplete closes the dialog after either request, and onFailure shows
 * the message.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.impl.UploadProfessionInfoModelimpl;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * 职业认证: loads the user's certification (user/findCareerCertificat) into the form with its
 * state (未认证 / 审核中 / 认证失败 / 已认证), then sends
 * the real name, career and company with the picked ID photo (user/careerCertificat, field
 * idImg) through UploadProfessionInfoModelimpl. "保存成功" closes the screen.
 */
public class ProfessionCertificationActivity extends BaseActivity implements UploadProfessionInfoModelimpl.MyRequestBackListener {

    private EditText editName;
    private EditText editCareer;
    private EditText editCompany;
    private ImageView imageIdCard;
    private TextView tvStatus;
    private TextView tvCommit;
    private IUploadProfessionInfoModle uploadModel;
    /**
     * Path of a local photo picked on this screen; it stays null until one is picked, and commit
     * refuses to send without it, even when the server already holds an image.
     */
    private String idImagePath;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_profession_certification);
        new TitleBarManager(this, "职业认证", true, false);
        editName = (EditText) findViewById(R.id.edit_name);
        editCareer = (EditText) findViewById(R.id.edit_career);
        editCompany = (EditText) findViewById(R.id.edit_company);
        imageIdCard = (ImageView) findViewById(R.id.image_id_card);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {
        uploadModel = new UploadProfessionInfoModelimpl(this, this);
        showProgressDialog("正在加载,请稍后...");
        // No parameters are added; the dialog opened above is closed in onComplete.
        uploadModel.getProfessionInfoToServer(new HashMap<String, String>());
    }

    @Override
    public void addLisenter() {
        imageIdCard.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageIdCard) {
            // One still photo, with no camera, GIF or preview; the result comes back to
            // onActivityResult under PhotoPicker.REQUEST_CODE.
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).setShowGif(false).setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else if (v == tvCommit) {
            commit();
        }
    }

    private void commit() {
        // Fields are trimmed, so input made only of spaces counts as empty.
        String name = editName.getText().toString().trim();
        String career = editCareer.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastAlone.showToast(this, "请输入真实姓名", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(career)) {
            ToastAlone.showToast(this, "请输入职业", Toast.LENGTH_SHORT);
            return;
        }
        if (idImagePath == null) {
            ToastAlone.showToast(this, "请上传证件照片", Toast.LENGTH_SHORT);
            return;
        }
        // Checked last, after the local checks, so the offline notice only shows for an otherwise
        // complete form.
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("realName", name);
        map.put("career", career);
        // Company is optional; left blank, it is sent as an empty string.
        map.put("company", editCompany.getText().toString().trim());
        showProgressDialog("正在提交,请稍后...");
        uploadModel.uploadProfessionInfoToServer(map, idImagePath, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first selection is used, and only if it names an existing file; otherwise a
            // previous pick stays.
            if (photos != null && !photos.isEmpty() && new File(photos.get(0)).isFile()) {
                idImagePath = photos.get(0);
                Glide.with(this).load(new File(idImagePath)).into(imageIdCard);
            }
        }
    }

    /** Fills the form with what the server holds and shows its state; null: nothing sent yet. */
    @Override
    public void getProfessionInfoSuccess(UserProfessionInfoBean userProfessionInfoBean) {
        if (userProfessionInfoBean == null) {
            tvStatus.setText("未认证");
            return;
        }
        setIfEmpty(editName, userProfessionInfoBean.getRealName());
        setIfEmpty(editCareer, userProfessionInfoBean.getCareer());
        setIfEmpty(editCompany, userProfessionInfoBean.getCompany());
        // The server's image is shown only when no local photo was picked, and it never sets
        // idImagePath.
        if (idImagePath == null && !TextUtils.isEmpty(userProfessionInfoBean.getIdImg())) {
            Glide.with(this).load(userProfessionInfoBean.getIdImg()).into(imageIdCard);
        }
        // Example: status 2 shows 认证失败; 0, or any value other than 1 to 3, falls to 未认证.
        switch (userProfessionInfoBean.getStatus()) {
            case 1:
                tvStatus.setText("审核中");
                break;
            case 2:
                tvStatus.setText("认证失败");
                break;
            case 3:
                tvStatus.setText("已认证");
                break;
            default:
                tvStatus.setText("未认证");
                break;
        }
    }

    private static void setIfEmpty(EditText editText, String text) {
        // Text the user has already typed is never overwritten by a late server response.
        if (editText.getText().length() == 0 && !TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
    }

    @Override
    public void uploadProfessionInfoSuccess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_SHORT);
        // RESULT_OK tells the opening screen that the data was saved.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // The error goes through showErrMess; the dialog is closed separately in onComplete.
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
