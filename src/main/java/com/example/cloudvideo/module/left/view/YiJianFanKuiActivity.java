/*
 * Collects feedback text and an optional contact, caps the text at MAX_LENGTH characters with a
 * live counter, and on a commit click builds the parameter map that LeftPresenter sends. Answers
 * come back through the BaseLeftView callbacks, and yiJianToSuccess toasts and closes the screen.
 * initData and addLisenter use the views looked up in initViews, so they depend on it having run
 * first.
 */
package com.example.cloudvideo.module.left.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the user's text (up to 200 characters) and an optional contact, sent to
 * pub/advice/saveAdvice; "提交成功" closes the screen.
 */
public class YiJianFanKuiActivity extends BaseActivity implements BaseLeftView {

    /**
     * Used both to cut the text in afterTextChanged and to build the counter label, so changing it
     * changes both.
     */
    private static final int MAX_LENGTH = 200;

    private EditText editContent;
    private EditText editContact;
    private TextView tvNum;
    private TextView tvCommit;
    private LeftPresenter leftPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_yijian_fankui);
        new TitleBarManager(this, "意见反馈", true, false);
        editContent = (EditText) findViewById(R.id.edit_content);
        editContact = (EditText) findViewById(R.id.edit_contact);
        tvNum = (TextView) findViewById(R.id.textview_num);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {
        // This activity is passed as both the context and the BaseLeftView that receives the
        // answers.
        leftPresenter = new LeftPresenter(this, this);
        // The counter starts at "0/200" before any text is typed.
        tvNum.setText("0/" + MAX_LENGTH);
    }

    @Override
    public void addLisenter() {
        // Clicks go to onClick, which acts only when the clicked view is tvCommit.
        tvCommit.setOnClickListener(this);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again, but then the length
                // equals MAX_LENGTH and nothing more is cut. For example, pasting 250 characters
                // keeps the first 200.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                // The length is read after any cut, so the label never goes past "200/200".
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvCommit) {
            String content = editContent.getText().toString();
            // Text made only of whitespace counts as empty. The trimmed text is what gets sent.
            if (TextUtils.isEmpty(content.trim())) {
                ToastAlone.showToast(this, "请输入您的意见", Toast.LENGTH_SHORT);
                return;
            }
            if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
                ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", content.trim());
            String contact = editContact.getText().toString().trim();
            // The contact key is left out entirely when the trimmed contact is empty.
            if (!TextUtils.isEmpty(contact)) {
                map.put("contact", contact);
            }
            // The stored login id is sent when present, so feedback from a user who is not logged
            // in goes without userId.
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                map.put("userId", userId.trim());
            }
            map.put("platform", "android");
            map.put("appversion", Utils.getSofftVersion(this));
            leftPresenter.yiJianFanKuiToServer(map);
        }
    }

    @Override
    public void yiJianToSuccess() {
        ToastAlone.showToast(this, "提交成功", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void updateSofftVersionSuccess(String msg) {
    }

    @Override
    public void updateUserInfoToSuccess(String userJson) {
    }
}
