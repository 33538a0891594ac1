/*
 * Drives the login, registration and password screens against the test server, reaching them from
 * the my tab as a person would. Each test starts the app through AccountFlow, types into fields by
 * id and taps. Server replies arrive asynchronously, so each step then waits for a toast text or
 * for the screen to finish. Results are checked on both sides: the shared preferences and
 * UserInfoDB rows the app keeps, and the records in server.store(). Screens started for a result
 * hand it back through AccountFlow.returnResult, so the reaction of the screen that started them
 * can be asserted.
 */
package com.example.cloudvideo.account;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterNextActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.example.cloudvideo.account.AccountFlow.click;
import static com.example.cloudvideo.account.AccountFlow.loginUser;
import static com.example.cloudvideo.account.AccountFlow.next;
import static com.example.cloudvideo.account.AccountFlow.tap;
import static com.example.cloudvideo.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1 (log in, login-required clicks), B2 (register by SMS or e-mail code, country list) and B3 (change and recover the password). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest extends ServerTestSupport {

    /**
     * Polls until the most recent toast reads exactly this text. An earlier toast with the same
     * words already counts, so each wait in these tests follows a toast with different text.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the logged-out prompt and pauses the main screen, as the system does when another
     * screen covers it. The later resume is what makes the my tab reload. The returned controller
     * keeps the login screen so results can be delivered to it later.
     */
    private ActivityController<LoginActivity> loginFromMyTab(ActivityController<MainActivity> main) {
        tap(main.get().getWindow().getDecorView(), "立即登录看看我的主页");
        main.pause();
        return next(LoginActivity.class);
    }

    /**
     * Fills both fields and taps login without waiting; callers wait for the toast or for the
     * screen to finish.
     */
    private static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.edit_account, account);
        type(login, R.id.edit_password, password);
        click(login, R.id.tv_login);
    }

    @Test
    public void logInFromTheMyTabShowsTheServerMessageThenKeepsTheUser() {
        ActivityController<MainActivity> main = AccountFlow.startOnMyTab();
        LoginActivity login = loginFromMyTab(main).get();

        // A wrong password must keep the login screen open and store no login user. A null and an
        // empty LOGIN_USER both count as logged out.
        logIn(login, "13800000002", "654321");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertTrue(loginUser() == null || loginUser().isEmpty());

        // The right password closes the screen and stores user id "2" with LOGIN_TYPE "0". It also
        // writes a local UserInfoDB row whose nickname comes from the server.
        logIn(login, "13800000002", "123456");
        waitFor(login::isFinishing);
        assertEquals("2", loginUser());
        assertEquals("0", SPUtils.getInstance(login).getData("LOGIN_TYPE", null));
        List<UserInfoDB> rows = DataSupport.where("userId=?", "2").find(UserInfoDB.class);
        assertEquals("小鹿", rows.get(0).getNickName());

        // On resume the my tab reloads and must show the nickname in place of the login prompt.
        main.resume();
        View screen = main.get().getWindow().getDecorView();
        waitFor(() -> AppHost.texts(screen).contains("小鹿"));
        assertTrue(AppHost.texts(screen).contains("查看个人主页"));
    }

    @Test
    public void loggedOutTheMyTabCellsThatNeedALoginLeadToLogin() {
        View root = AccountFlow.startOnMyTab().get().getWindow().getDecorView();
        // Each of these cells must ask for LoginActivity while logged out. getNextStartedActivity
        // removes the intent it returns, so each pass checks only its own tap.
        for (String cell : new String[]{"我的收藏", "我的关注", "我的剪辑", "消息管理", "职业认证"}) {
            tap(root, cell);
            assertEquals(cell, LoginActivity.class.getName(),
                    shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings is the one cell here that opens without a login.
        tap(root, "设置");
        assertEquals(SettingsActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerByPhoneWithAnSmsCodeAndAnotherCountry() {
        LoginActivity login = loginFromMyTab(AccountFlow.startOnMyTab()).get();
        click(login, R.id.tv_register);
        RegisterNextActivity register = next(RegisterNextActivity.class).get();

        click(register, R.id.linear_country);
        // The country picker is an AlertDialog built after the click, so the wait also checks that
        // its title text is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择国家或地区"));
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int hongKong = -1;
        // Looks for the row whose item text is exactly "中国香港 +852"; picking it must copy that text
        // into tv_country.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("中国香港 +852".equals(countries.getAdapter().getItem(i).toString())) {
                hongKong = i;
            }
        }
        countries.performItemClick(null, hongKong, hongKong);
        assertEquals("中国香港 +852", ((TextView) register.findViewById(R.id.tv_country)).getText().toString());

        // Only the local number is typed. After registering, the server must hold country code
        // "852" for the user, taken from the chosen row.
        type(register, R.id.edit_account, "51234567");
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // latestCode reads the code the server issued for this target, as a person would read the
        // SMS.
        String code = server.store().latestCode("51234567");
        type(register, R.id.edit_code, code);
        type(register, R.id.edit_password, "abc123");
        type(register, R.id.edit_nickname, "港仔");
        click(register, R.id.tv_commit);
        waitFor(register::isFinishing);

        JsonObject user = server.store().userByAccount("51234567");
        assertEquals("852", user.get("countryCode").getAsString());
        assertEquals("港仔", user.get("nickName").getAsString());
        // Registering also logs in the new user. Returning the form's result to the login screen
        // must close that screen too.
        assertEquals(user.get("userId").getAsString(), loginUser());
        AccountFlow.returnResult(login, register);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerByEmailRejectsEmptyWrongAndExpiredCodes() {
        LoginActivity login = loginFromMyTab(AccountFlow.startOnMyTab()).get();
        click(login, R.id.tv_register);
        RegisterNextActivity register = next(RegisterNextActivity.class).get();

        // This number is already registered, so the server refuses to send a code.
        type(register, R.id.edit_account, "13800000001");
        click(register, R.id.tv_get_code);
        waitForToast("该手机号已注册");

        // The title bar's right button switches to e-mail registration, which hides the country
        // row.
        click(register, R.id.titleBar_right);
        assertEquals(View.GONE, register.findViewById(R.id.linear_country).getVisibility());
        type(register, R.id.edit_account, "new@example.com");
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        String code = server.store().latestCode("new@example.com");
        type(register, R.id.edit_password, "abc123");
        click(register, R.id.tv_commit);
        // An empty code is refused on the device before any request, so the toast is asserted at
        // once rather than waited for.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        type(register, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_commit);
        waitForToast("验证码错误");

        // An expireTime of 1 lies long in the past, so the correct code now counts as expired and
        // no user may be created.
        server.store().table("codes").first("target", "new@example.com").addProperty("expireTime", 1L);
        type(register, R.id.edit_code, code);
        click(register, R.id.tv_commit);
        waitForToast("验证码已过期");
        assertFalse(register.isFinishing());
        assertTrue(server.store().userByAccount("new@example.com") == null);

        // Long.MAX_VALUE makes the code valid again. Committing reuses what the fields already
        // hold.
        server.store().table("codes").first("target", "new@example.com").addProperty("expireTime", Long.MAX_VALUE);
        click(register, R.id.tv_commit);
        waitFor(register::isFinishing);
        JsonObject user = server.store().userByAccount("new@example.com");
        assertNotNull(user);
        assertEquals(user.get("userId").getAsString(), loginUser());
    }

    @Test
    public void changeThePasswordFromSettingsThenOnlyTheNewOneLogsIn() {
        // The user is logged in before the app starts, so settings shows the change-password row.
        AppHost.logIn("2", "小鹿");
        tap(AccountFlow.startOnMyTab().get().getWindow().getDecorView(), "设置");
        SettingsActivity settings = next(SettingsActivity.class).get();
        tap(settings.getWindow().getDecorView(), "修改密码");
        RegisterNextActivity change = next(RegisterNextActivity.class).get();
        // In change-password mode the account field is hidden.
        assertEquals(View.GONE, change.findViewById(R.id.edit_account).getVisibility());

        type(change, R.id.edit_old_password, "wrong12");
        type(change, R.id.edit_password, "newpass1");
        click(change, R.id.tv_commit);
        waitForToast("原密码错误");
        // Only the old password is retyped; the new-password field still holds "newpass1".
        type(change, R.id.edit_old_password, "123456");
        click(change, R.id.tv_commit);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        JsonObject user = server.store().user(2);
        // checkPassword checks against the server's stored user, so the new password must match
        // and the old one must not.
        assertTrue(server.store().checkPassword(user, "newpass1"));
        assertFalse(server.store().checkPassword(user, "123456"));
    }

    @Test
    public void recoverThePasswordBySmsThenLogInWithTheNewOne() {
        LoginActivity login = loginFromMyTab(AccountFlow.startOnMyTab()).get();
        click(login, R.id.tv_forget);
        RegisterNextActivity recover = next(RegisterNextActivity.class).get();
        type(recover, R.id.edit_account, "13800000003");
        click(recover, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(recover, R.id.edit_code, server.store().latestCode("13800000003"));
        type(recover, R.id.edit_password, "reset66");
        click(recover, R.id.tv_commit);
        waitFor(recover::isFinishing);
        // After a reset the login screen must stay open so the person logs in again, unlike after
        // registration.
        assertEquals("密码已重置,请重新登录", ShadowToast.getTextOfLatestToast());
        AccountFlow.returnResult(login, recover);
        assertFalse(login.isFinishing());

        // The old password must now be refused and only "reset66" logs user 3 in.
        logIn(login, "13800000003", "123456");
        waitForToast("密码错误");
        logIn(login, "13800000003", "reset66");
        waitFor(login::isFinishing);
        assertEquals("3", loginUser());
    }
}
