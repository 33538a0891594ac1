/*
 * Collects identity details, sends an SMS code to the phone and submits all four fields for
 * review. initData asks the server for details it already holds and fills only empty fields. The
 * code button disables itself while the SMS request runs and then through a 60-second countdown,
 * and the counting flag tells onFailure whether it may enable the button again. A successful
 * upload closes the screen with RESULT_OK.
 */
package com.example.cloudvideo.module.left.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.impl.IPocketModelimpl;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份认证 (from ZhanHaoSettingActivity, for result): real name, ID number and phone with an SMS
 * code (user/auth/smsPhone), sent to user/auth/upload through IPocketModelimpl; the form is
 * pre-filled from user/auth/details. A successful upload returns RESULT_OK with an Intent.
 */
public class UserRenZhengActivity extends BaseActivity implements IPocketModelimpl.PocketRequestListener {

    private EditText editName;
    private EditText editIdCard;
    private EditText editPhone;
    private EditText editCode;
    private TextView tvGetCode;
    private TextView tvCommit;
    private IPocketModelimpl pocketModel;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from a sent code until the countdown finishes; it stops onFailure from enabling the
     * button mid-countdown.
     */
    private boolean counting;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_renzheng);
        new TitleBarManager(this, "身份认证", true, false);
        editName = (EditText) findViewById(R.id.edit_name);
        editIdCard = (EditText) findViewById(R.id.edit_id_card);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {
        pocketModel = new IPocketModelimpl(this, this);
        // Sends an empty map; the answer fills the form in getAuthDetailsSuccess.
        pocketModel.getAuthDetails(new HashMap<String, String>());
    }

    @Override
    public void addLisenter() {
        tvGetCode.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two request buttons are blocked while offline; any other click falls through
        // and matches neither branch.
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE && (v == tvGetCode || v == tvCommit)) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // Read before branching because both the code request and the submit send it.
        String phone = editPhone.getText().toString().trim();
        if (v == tvGetCode) {
            if (TextUtils.isEmpty(phone)) {
                ToastAlone.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            // Disabled before sending so repeated taps cannot request several codes; onFailure or
            // the countdown's end enables it again.
            tvGetCode.setEnabled(false);
            pocketModel.getAuthSmsPhone(map);
        } else if (v == tvCommit) {
            String name = editName.getText().toString().trim();
            String idCard = editIdCard.getText().toString().trim();
            String code = editCode.getText().toString().trim();
            // All four fields must be non-blank after trimming before anything is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastAlone.showToast(this, "请填写完整的认证信息", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("realName", name);
            map.put("idCard", idCard);
            map.put("phone", phone);
            map.put("code", code);
            // onComplete closes this dialog.
            showProgressDialog("正在提交,请稍后...");
            pocketModel.getAuthUpload(map);
        }
    }

    /** Fills the empty fields with what the server holds (realName, idCard, phone). */
    @Override
    public void getAuthDetailsSuccess(UserAuthDetailsBean authDetailsBean) {
        if (authDetailsBean == null) {
            return;
        }
        fill(editName, authDetailsBean.getRealName());
        fill(editIdCard, authDetailsBean.getIdCard());
        fill(editPhone, authDetailsBean.getPhone());
    }

    /**
     * Leaves fields that already have text, so anything typed before the details arrive is kept,
     * and ignores empty server values.
     */
    private static void fill(EditText editText, String text) {
        if (editText.getText().length() == 0 && !TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
    }

    @Override
    public void getAuthSmsPhoneSuccess() {
        ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_SHORT);
        counting = true;
        // Runs 60000 ms in 1000 ms steps; each tick shows the whole seconds left, so 42500 ms left
        // shows "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before enabling the button, so a later failure leaves it usable.
                counting = false;
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void getAuthUploadSuccess(UserAuthUploadBean authUploadBean) {
        // A null body counts as a failed submit, and the screen stays open for another try.
        if (authUploadBean == null) {
            ToastAlone.showToast(this, "提交失败", Toast.LENGTH_SHORT);
            return;
        }
        ToastAlone.showToast(this, "提交成功,请等待审核", Toast.LENGTH_SHORT);
        // RESULT_OK with an empty Intent tells the caller the upload went through.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void getWalletHomeSuccess(WalletHomeBean walletHome) {
    }

    @Override
    public void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> jiaoYiDetailBeanList) {
    }

    @Override
    public void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean jiaoYiDetailBean) {
    }

    @Override
    public void onFailure(String msg) {
        // The button comes back only when no countdown is running, so a failed SMS request can be
        // retried at once.
        tvGetCode.setEnabled(!counting);
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks do not write to the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
