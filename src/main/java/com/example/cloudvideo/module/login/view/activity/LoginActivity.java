package com.example.cloudvideo.module.login.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: account (phone or e-mail) and password through UserModelimpl (pub/vip/login). The user
 * the server answers is kept the way the app reads it back: the UserInfoDB row keyed by userId
 * (the server id as text), SP LOGIN_USER = that id and LOGIN_TYPE = "0" (password login); then
 * the main screen is told, and the screen closes with RESULT_OK. Register and forgotten password
 * open RegisterNextActivity (type 1 and 2); coming back from a registration that logged in
 * closes this screen too.
 */
public class LoginActivity extends BaseActivity implements UserModelimpl.LoginRequestCallBackListener {

    private static final int REGISTER_CODE = 0x21;

    private CircleImageView imageHeader;
    private EditText editAccount;
    private EditText editPassword;
    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvForget;
    private IUserModel iUserModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        new TitleBarManager(this, "登录", true, false);
        imageHeader = (CircleImageView) findViewById(R.id.cImageView_head);
        editAccount = (EditText) findViewById(R.id.edit_account);
        editPassword = (EditText) findViewById(R.id.edit_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForget = (TextView) findViewById(R.id.tv_forget);
    }

    @Override
    public void initData() {
        iUserModel = new UserModelimpl(this, this);
        // The avatar of the last user, kept by SettingsActivity at logout.
        String lastPicture = SPUtils.getInstance(this).getData("LOGIN_USER_PICTURE", null);
        if (lastPicture != null && !TextUtils.isEmpty(lastPicture.trim())) {
            Glide.with(this).load(lastPicture).error(R.drawable.my_default_header).into(imageHeader);
        }
    }

    @Override
    public void addLisenter() {
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvLogin) {
            login();
        } else if (v == tvRegister) {
            startActivityForResult(new Intent(this, RegisterNextActivity.class).putExtra("type", RegisterNextActivity.TYPE_REGISTER), REGISTER_CODE);
        } else if (v == tvForget) {
            startActivityForResult(new Intent(this, RegisterNextActivity.class).putExtra("type", RegisterNextActivity.TYPE_FIND_PASSWORD), REGISTER_CODE);
        }
    }

    private void login() {
        String account = editAccount.getText().toString().trim();
        String password = editPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastAlone.showToast(this, "请输入手机号或邮箱", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", account);
        map.put("password", password);
        map.put("platform", "android");
        showProgressDialog("正在登录,请稍后...");
        iUserModel.loginServer(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration logs the new user in; a recovered password leaves the user here to log in.
        if (requestCode == REGISTER_CODE && resultCode == RESULT_OK && isLoggedIn()) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private boolean isLoggedIn() {
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        return userId != null && !TextUtils.isEmpty(userId.trim());
    }

    @Override
    public void onLoginSuccess(String result) {
        UserInfoDB userInfoDB = GsonUtil.jsonToBean(result, UserInfoDB.class);
        if (userInfoDB == null || userInfoDB.getId() <= 0) {
            JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
            showErrMess(jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg()) ? jsonBean.getMsg() : "登录失败");
            return;
        }
        saveLoginUser(this, iUserModel, userInfoDB, "0");
        ToastAlone.showToast(this, "登录成功", Toast.LENGTH_SHORT);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Keeps userInfoDB as the logged-in user: its row (userId = id as text) is updated or added,
     * LOGIN_USER and LOGIN_TYPE are set, and the main screen is told.
     */
    static void saveLoginUser(android.content.Context context, IUserModel iUserModel, UserInfoDB userInfoDB, String loginType) {
        if (userInfoDB.getRemark() == null) {
            userInfoDB.setRemark("");
        }
        String userId = "" + userInfoDB.getId();
        userInfoDB.setUserId(userId);
        if (iUserModel.getUserInfo(userId) == null || !iUserModel.updateUserInfo(userInfoDB)) {
            iUserModel.saveUserInfo(userInfoDB);
        }
        SPUtils.getInstance(context).saveData("LOGIN_USER", userId);
        SPUtils.getInstance(context).saveData("LOGIN_TYPE", loginType);
        // MainActivity tells its tabs and the push alias; it needs its own context, set once it has
        // been created.
        if (MainActivity.context != null) {
            MainActivity.userStatusChange(userId, userInfoDB);
        }
    }

    @Override
    public void registerSuccesss(UesrInfoBean uesrInfoBean) {
    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
    }

    @Override
    public void updatePassWordSuccess(String result) {
    }

    @Override
    public void emailFindPassWordSuccess(String result) {
    }

    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
