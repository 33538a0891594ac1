/*
 * Drives three account flows from one form, chosen by the type extra and, for types 1 and 2, by a
 * phone/e-mail toggle. For register and recovery, a code is requested first, and a successful
 * answer starts a 60-second resend countdown. commit then checks the code, and only that check's
 * success callback submits the account request; a registration then logs in with the same account
 * and password. Because requests chain from inside success callbacks, the chained flag keeps the
 * progress dialog up across the earlier request's onComplete. This relies on onComplete arriving
 * after the success callback of the same request.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.CodeModelimpl;
import com.example.cloudvideo.module.login.impl.CountryModelimpl;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.ICodeModel;
import com.example.cloudvideo.module.login.model.ICountryModel;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册 / 找回密码 / 修改密码, by extra "type":
 * <ul>
 * <li>1 register: phone (with the country code picked from pub/country/list) or e-mail, a code
 * sent by SMS or e-mail, password and nickname. The code is checked, the account registered, and
 * the new user logged in with the same account and password (saved as LoginActivity does).</li>
 * <li>2 recover the password: phone or e-mail, code, new password (pub/vip/updatepassword or
 * pub/vip/emailFindPwd).</li>
 * <li>3 change the password of the logged-in user: old and new password (user/vip/updatePassword).</li>
 * </ul>
 * Finishes with RESULT_OK when done.
 */
public class RegisterNextActivity extends BaseActivity implements UserModelimpl.LoginRequestCallBackListener,
        CodeModelimpl.CodeRequestCallBackListener, CountryModelimpl.CountryRequestBackLisenter {

    /**
     * These values arrive in the type extra and are also sent as the "type" parameter of a code
     * request, e.g. "2" for recovery.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FIND_PASSWORD = 2;
    public static final int TYPE_UPDATE_PASSWORD = 3;

    /**
     * The label shows the remaining whole seconds on each 1000 ms tick, e.g. 45000 ms left shows
     * "45s".
     */
    private static final long CODE_WAIT_MS = 60 * 1000;

    private int type;
    /** E-mail instead of phone (types 1 and 2). */
    private boolean byEmail;
    /**
     * Used until a country is picked from the dialog. The code is kept without "+" and sent as
     * countryCode in phone mode only.
     */
    private String countryCode = "86";
    private String countryName = "中国";

    private TextView tvSwitch;
    private LinearLayout linearCountry;
    private TextView tvCountry;
    private EditText editAccount;
    private LinearLayout linearCode;
    private EditText editCode;
    private TextView tvGetCode;
    private EditText editOldPassword;
    private EditText editPassword;
    private EditText editNickName;
    private TextView tvCommit;

    private IUserModel iUserModel;
    private ICodeModel iCodeModel;
    private ICountryModel iCountryModel;
    private CountDownTimer countDownTimer;
    /** The account and password of a registration, used to log the new user in. */
    private String registeredAccount;
    private String registeredPassword;
    /** A follow-up request was started from a success callback: its onComplete closes the dialog. */
    private boolean chained;
    /**
     * True while the countdown runs. onFailure reads it so a failed request does not re-enable the
     * code button mid-countdown.
     */
    private boolean counting;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_register_next);
        // A missing extra falls back to registration.
        type = getIntent().getIntExtra("type", TYPE_REGISTER);
        String title = type == TYPE_UPDATE_PASSWORD ? "修改密码" : type == TYPE_FIND_PASSWORD ? "找回密码" : "注册";
        new TitleBarManager(this, title, true, type != TYPE_UPDATE_PASSWORD);
        // The title bar's right view serves as the phone/e-mail switch.
        tvSwitch = (TextView) findViewById(R.id.titleBar_right);
        linearCountry = (LinearLayout) findViewById(R.id.linear_country);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        editAccount = (EditText) findViewById(R.id.edit_account);
        linearCode = (LinearLayout) findViewById(R.id.linear_code);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        editOldPassword = (EditText) findViewById(R.id.edit_old_password);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editNickName = (EditText) findViewById(R.id.edit_nickname);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {
        iUserModel = new UserModelimpl(this, this);
        // Unlike the other two models, this one gets no listener here; each code request passes
        // this activity along with it.
        iCodeModel = new CodeModelimpl(this);
        iCountryModel = new CountryModelimpl(this, this);
        // Runs after the models are built and lays the form out for the starting phone mode.
        showMode();
    }

    @Override
    public void addLisenter() {
        tvSwitch.setOnClickListener(this);
        linearCountry.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /** Shows the rows the type and the phone/e-mail mode use. */
    private void showMode() {
        boolean changePassword = type == TYPE_UPDATE_PASSWORD;
        editAccount.setVisibility(changePassword ? View.GONE : View.VISIBLE);
        linearCode.setVisibility(changePassword ? View.GONE : View.VISIBLE);
        editOldPassword.setVisibility(changePassword ? View.VISIBLE : View.GONE);
        editNickName.setVisibility(type == TYPE_REGISTER ? View.VISIBLE : View.GONE);
        // The country row appears only in phone mode, and never when changing the password.
        linearCountry.setVisibility(!changePassword && !byEmail ? View.VISIBLE : View.GONE);
        editAccount.setHint(byEmail ? "请输入邮箱" : "请输入手机号");
        // The account is cleared on each switch, so a phone number typed earlier is not sent as an
        // e-mail or the reverse.
        editAccount.setText("");
        editPassword.setHint(changePassword ? "请输入新密码(至少6位)" : "请设置密码(至少6位)");
        tvSwitch.setText(byEmail ? "手机号" : "邮箱");
        tvCountry.setText(countryName + " +" + countryCode);
        tvCommit.setText(type == TYPE_REGISTER ? "注册" : "确定");
    }

    @Override
    public void onClick(View v) {
        if (v == tvSwitch) {
            byEmail = !byEmail;
            showMode();
        } else if (v == linearCountry) {
            // The picker dialog appears only when getCountryListSuccess delivers the list.
            iCountryModel.getCountryListByServer(new HashMap<String, String>());
        } else if (v == tvGetCode) {
            getCode();
        } else if (v == tvCommit) {
            commit();
        }
    }

    private boolean checkNetWork() {
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /** The account field, checked; null (after a toast) when it is not filled in right. */
    private String account() {
        String account = editAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastAlone.showToast(this, byEmail ? "请输入邮箱" : "请输入手机号", Toast.LENGTH_SHORT);
            return null;
        }
        // An e-mail only has to contain "@". A phone number only has to be non-empty.
        if (byEmail && !account.contains("@")) {
            ToastAlone.showToast(this, "邮箱格式不正确", Toast.LENGTH_SHORT);
            return null;
        }
        return account;
    }

    private void getCode() {
        String account = account();
        if (account == null || !checkNetWork()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The screen type goes along as text, e.g. "1" when registering.
        map.put("type", "" + type);
        // Disabled before sending so repeated taps do not request twice. codeSent re-enables it on
        // a refused answer, and onFailure does so unless a countdown runs.
        tvGetCode.setEnabled(false);
        if (byEmail) {
            map.put("email", account);
            iCodeModel.getEmailCodeByServer(map, this);
        } else {
            map.put("phone", account);
            map.put("countryCode", countryCode);
            iCodeModel.getCodeByServer(map, this);
        }
    }

    private void commit() {
        if (!checkNetWork()) {
            return;
        }
        // The password is not trimmed, so spaces count toward the six-character minimum.
        String password = editPassword.getText().toString();
        if (type == TYPE_UPDATE_PASSWORD) {
            String oldPassword = editOldPassword.getText().toString();
            if (TextUtils.isEmpty(oldPassword)) {
                ToastAlone.showToast(this, "请输入原密码", Toast.LENGTH_SHORT);
                return;
            }
            if (password.length() < 6) {
                ToastAlone.showToast(this, "密码长度不能少于6位", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            // Falls back to "" when no user id is stored.
            map.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", ""));
            map.put("oldPassword", oldPassword);
            map.put("password", password);
            showProgressDialog("正在提交,请稍后...");
            iUserModel.updatePassWordByServer(map);
            return;
        }
        String account = account();
        if (account == null) {
            return;
        }
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastAlone.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 6) {
            ToastAlone.showToast(this, "密码长度不能少于6位", Toast.LENGTH_SHORT);
            return;
        }
        // The code is checked first; the account request follows in onCheck(Email)CodeSuccess.
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        // This dialog stays open through the chained account request and, for a registration, the
        // login after it.
        showProgressDialog("正在提交,请稍后...");
        if (byEmail) {
            map.put("email", account);
            iCodeModel.checkEmailCodeToServer(map, this);
        } else {
            map.put("phone", account);
            map.put("countryCode", countryCode);
            iCodeModel.checkCodeToServer(map, this);
        }
    }

    /** The code was accepted: register or reset the password with it. */
    private void submitAccount() {
        // Set before the next request so the onComplete of the code check, arriving after this
        // callback, leaves the dialog up.
        chained = true;
        String account = editAccount.getText().toString().trim();
        String password = editPassword.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        // The key follows the mode: e-mail gives {email, password, code}, and phone adds
        // countryCode. Registration also adds platform and the nickname when one is filled in.
        map.put(byEmail ? "email" : "phone", account);
        map.put("password", password);
        map.put("code", editCode.getText().toString().trim());
        if (!byEmail) {
            map.put("countryCode", countryCode);
        }
        showProgressDialog("正在提交,请稍后...");
        if (type == TYPE_REGISTER) {
            String nickName = editNickName.getText().toString().trim();
            if (!TextUtils.isEmpty(nickName)) {
                map.put("nickName", nickName);
            }
            map.put("platform", "android");
            // Kept for loginRegistered, which logs in with these values rather than with the
            // registration answer.
            registeredAccount = account;
            registeredPassword = password;
            if (byEmail) {
                iUserModel.emailRegisterToServer(map);
            } else {
                iUserModel.registerToServer(map);
            }
        } else if (byEmail) {
            iUserModel.emailFindPassWordByServer(map);
        } else {
            iUserModel.findPassWordByServer(map);
        }
    }

    /** The envelope of a raw answer when its code is "0"; otherwise its msg is shown and null returned. */
    private JsonBean okAnswer(String result) {
        JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
        // For example, an envelope with code "1" and msg "验证码错误" shows that msg and returns null.
        // An unparsable answer shows "请求失败".
        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
            return jsonBean;
        }
        showErrMess(jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg()) ? jsonBean.getMsg() : "请求失败");
        return null;
    }

    private void startCountDown() {
        // Any earlier timer is cancelled so two timers never write to the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvGetCode.setEnabled(false);
        counting = true;
        countDownTimer = new CountDownTimer(CODE_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before the button is enabled, so a later onFailure also leaves the
                // button enabled.
                counting = false;
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void codeSent(String result) {
        // A refused answer has already shown its message in okAnswer; re-enabling the button lets
        // the user retry without waiting.
        JsonBean jsonBean = okAnswer(result);
        if (jsonBean != null) {
            ToastAlone.showToast(this, TextUtils.isEmpty(jsonBean.getMsg()) ? "验证码已发送" : jsonBean.getMsg(), Toast.LENGTH_SHORT);
            startCountDown();
        } else {
            tvGetCode.setEnabled(true);
        }
    }

    @Override
    public void onGetCodeSuccess(String result) {
        codeSent(result);
    }

    @Override
    public void onGetEmailCodeSuccess(String result) {
        codeSent(result);
    }

    @Override
    public void onCheckCodeSuccess(String result) {
        // The account request starts only on code "0". Otherwise chained stays false, and this
        // request's onComplete closes the dialog.
        if (okAnswer(result) != null) {
            submitAccount();
        }
    }

    @Override
    public void onCheckEmailCodeSuccess(String result) {
        if (okAnswer(result) != null) {
            submitAccount();
        }
    }

    /** The countries of the list as {name, areaCode without "+"}, offered in a dialog. */
    @Override
    public void getCountryListSuccess(CountryListBean countryListBean) {
        final List<String[]> countries = new ArrayList<String[]>();
        // A missing list leaves countries empty, which ends in the "暂无国家列表" toast.
        if (countryListBean.getList() != null) {
            for (CountryListBean.CountryBean country : countryListBean.getList()) {
                String areaCode = country.getAreaCode();
                // Entries with no area code are skipped. "+44" is stored as "44", and a null name
                // becomes "".
                if (!TextUtils.isEmpty(areaCode)) {
                    countries.add(new String[]{country.getName() == null ? "" : country.getName(),
                            areaCode.startsWith("+") ? areaCode.substring(1) : areaCode});
                }
            }
        }
        if (countries.isEmpty()) {
            ToastAlone.showToast(this, "暂无国家列表", Toast.LENGTH_SHORT);
            return;
        }
        String[] items = new String[countries.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = countries.get(i)[0] + " +" + countries.get(i)[1];
        }
        new AlertDialog.Builder(this).setTitle("选择国家或地区").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes items, and items were built in the same order as countries.
                countryName = countries.get(which)[0];
                countryCode = countries.get(which)[1];
                tvCountry.setText(countryName + " +" + countryCode);
            }
        }).show();
    }

    @Override
    public void registerSuccesss(UesrInfoBean uesrInfoBean) {
        // The returned bean is not used; the login that follows loads the user.
        loginRegistered();
    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {
        loginRegistered();
    }

    /** Logs the new account in; onLoginSuccess keeps the user. */
    private void loginRegistered() {
        // Set again so the register request's onComplete keeps the dialog up for the login.
        chained = true;
        ToastAlone.showToast(this, "注册成功", Toast.LENGTH_SHORT);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", registeredAccount);
        map.put("password", registeredPassword);
        map.put("platform", "android");
        showProgressDialog("正在登录,请稍后...");
        iUserModel.loginServer(map);
    }

    @Override
    public void onLoginSuccess(String result) {
        UserInfoDB userInfoDB = GsonUtil.jsonToBean(result, UserInfoDB.class);
        // An answer with no user id above 0 is treated as refused, and okAnswer shows its message.
        if (userInfoDB == null || userInfoDB.getId() <= 0) {
            okAnswer(result);
            return;
        }
        // Writes LOGIN_USER, which LoginActivity.isLoggedIn reads when this screen returns
        // RESULT_OK.
        LoginActivity.saveLoginUser(this, iUserModel, userInfoDB, "0");
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
        // Phone recovery receives a parsed bean and is not checked against an envelope code here,
        // unlike the e-mail variant below, which receives the raw answer.
        passwordDone("密码已重置,请重新登录");
    }

    @Override
    public void emailFindPassWordSuccess(String result) {
        if (okAnswer(result) != null) {
            passwordDone("密码已重置,请重新登录");
        }
    }

    @Override
    public void updatePassWordSuccess(String result) {
        if (okAnswer(result) != null) {
            passwordDone("密码修改成功");
        }
    }

    private void passwordDone(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_SHORT);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // For example, a failed commit during a countdown keeps the code button disabled until
        // onFinish.
        tvGetCode.setEnabled(!counting);
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        // A true flag is used once, for the first request's onComplete. The chained request's own
        // onComplete then closes the dialog.
        if (chained) {
            chained = false;
        } else {
            canleProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating tvGetCode after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
