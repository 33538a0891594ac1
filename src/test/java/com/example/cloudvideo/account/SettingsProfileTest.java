/*
 * Walks the settings, profile-edit, identity-check and certification screens against the test
 * server, each reached from the my tab. Helpers play the parts of the system that Robolectric does
 * not run: pickPhoto answers the photo picker's request with a PNG made by writeImage, and popup
 * returns the newest window a screen added, such as the avatar or gender choice. Tests check
 * visible texts and toasts, stored preferences and UserInfoDB rows, and the server store's records
 * afterwards.
 */
package com.example.cloudvideo.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.GuanYuActivity;
import com.example.cloudvideo.module.left.view.UserRenZhengActivity;
import com.example.cloudvideo.module.left.view.YiJianFanKuiActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import static com.example.cloudvideo.account.AccountFlow.click;
import static com.example.cloudvideo.account.AccountFlow.findText;
import static com.example.cloudvideo.account.AccountFlow.loginUser;
import static com.example.cloudvideo.account.AccountFlow.next;
import static com.example.cloudvideo.account.AccountFlow.tap;
import static com.example.cloudvideo.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B4 (log out), B5 (clear cache, feedback, about), B6 (edit profile, identity check) and B7 (profession certification). */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest extends ServerTestSupport {

    /**
     * Done once the latest toast reads exactly this text; an earlier toast with the same words
     * also satisfies it.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The decor view is the root that tap and findText search.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The photo the person picks in the system picker, handed back as PhotoPicker does. */
    private static void pickPhoto(Activity activity) throws Exception {
        // The screen must just have asked for PhotoPickerActivity. That intent is taken off the
        // queue and reused as the request the result answers.
        Intent picker = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        // The image goes under the activity's cache directory. Its path is returned in a list
        // under PhotoPicker.KEY_SELECTED_PHOTOS with RESULT_OK.
        File photo = new File(activity.getCacheDir(), "photopicker/IMG_pick.png");
        writeImage(photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        waitFor(() -> true);
    }

    /**
     * Creates any missing parent directories, then writes a solid 60 by 60 bitmap as PNG. The app
     * gets a real, decodable image to crop or upload; the quality value 100 is ignored for PNG.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4caf50);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The views of the popup the screen shows on top. */
    private static View popup(Activity activity) {
        // The window manager shadow keeps views in the order they were added, so the last one is
        // the window opened most recently.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void logOutFromSettingsLeavesTheMyTabLoggedOut() {
        AppHost.logIn("2", "小鹿");
        ActivityController<MainActivity> main = AccountFlow.startOnMyTab();
        // Waits for the nickname so the my tab has finished loading the logged-in state before
        // settings is opened.
        waitFor(() -> AppHost.texts(screen(main.get())).contains("小鹿"));
        tap(screen(main.get()), "设置");
        main.pause();
        SettingsActivity settings = next(SettingsActivity.class).get();

        // Logout asks for confirmation. The positive button clears LOGIN_USER but keeps
        // LOGIN_USER_PICTURE, which must equal the server's img for user 2.
        tap(screen(settings), "退出登录");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账号吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertTrue(loginUser() == null || loginUser().isEmpty());
        assertEquals(server.store().user(2).get("img").getAsString(),
                SPUtils.getInstance(settings).getData("LOGIN_USER_PICTURE", null));

        // On resume the my tab must show the logged-out texts again.
        main.resume();
        waitFor(() -> AppHost.texts(screen(main.get())).contains("未登录"));
        assertTrue(AppHost.texts(screen(main.get())).contains("立即登录看看我的主页"));
    }

    @Test
    public void settingsClearTheCacheKeepFeedbackAndOfferTheNewVersion() throws Exception {
        tap(screen(AccountFlow.startOnMyTab().get()), "设置");
        SettingsActivity settings = next(SettingsActivity.class).get();
        // Logged out, settings shows neither the change-password nor the logout row.
        assertNull(findText(screen(settings), "修改密码"));
        assertNull(findText(screen(settings), "退出登录"));

        // A file put into the picture cache directory must be deleted by clearing the cache.
        // "正在清除..." shows at once and "清除成功" after the work; the size label then reads "0.0Byte".
        File cached = new File(Contants.PicCachePath, "cached.jpg");
        writeImage(cached);
        tap(screen(settings), "清除缓存");
        assertEquals("正在清除...", ShadowToast.getTextOfLatestToast());
        waitForToast("清除成功");
        assertFalse(cached.exists());
        assertEquals("0.0Byte", ((TextView) settings.findViewById(R.id.textview_size)).getText().toString());

        tap(screen(settings), "意见反馈");
        YiJianFanKuiActivity feedback = next(YiJianFanKuiActivity.class).get();
        // Empty feedback is refused on the device. With content and contact filled in, the server
        // must store both fields in the advices table.
        click(feedback, R.id.tv_commit);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_content, "希望增加夜间模式");
        type(feedback, R.id.edit_contact, "qq 10001");
        click(feedback, R.id.tv_commit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The test expects the first advice record to be the one just sent.
        JsonObject advice = server.store().table("advices").all().get(0);
        assertEquals("希望增加夜间模式", advice.get("content").getAsString());
        assertEquals("qq 10001", advice.get("contact").getAsString());

        tap(screen(settings), "关于我们");
        GuanYuActivity about = next(GuanYuActivity.class).get();
        // The about screen must show the version text "V3.5.1". The update dialog's text must keep
        // the list items and the upgrade button text, with no "<p>" markup left in it.
        assertTrue(AppHost.texts(screen(about)).toString(), AppHost.texts(screen(about)).toString().contains("V3.5.1"));
        click(about, R.id.relative_check_version);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
        String update = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(update, update.contains("马上升级") && update.contains("1. 新增俱乐部地图") && !update.contains("<p>"));
    }

    /**
     * Opens the profile editor for user 2 through header image, personal page and edit button. It
     * returns only once the nickname field shows the server's stored nickname, which means the
     * profile has loaded.
     */
    private ActivityController<ZhanHaoSettingActivity> editProfileFromMyPage() {
        AppHost.logIn("2", "小鹿");
        ActivityController<MainActivity> main = AccountFlow.startOnMyTab();
        click(main.get(), R.id.imageHeader);
        MyPersonalPageActivity myPage = next(MyPersonalPageActivity.class).get();
        click(myPage, R.id.imageEditUser);
        ActivityController<ZhanHaoSettingActivity> edit = next(ZhanHaoSettingActivity.class);
        TextView nickName = (TextView) edit.get().findViewById(R.id.edit_nicheng);
        String stored = server.store().user(2).get("nickName").getAsString();
        waitFor(() -> stored.equals(nickName.getText().toString()));
        return edit;
    }

    @Test
    public void editProfileChangesAvatarGenderNicknameAndSignature() throws Exception {
        ZhanHaoSettingActivity edit = editProfileFromMyPage().get();
        // User 2 starts as "女" and verified; the labels are filled from the loaded profile.
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("已认证", ((TextView) edit.findViewById(R.id.textView_renzheng_zhuangtai)).getText().toString());

        // Tapping the avatar opens a popup; its album option starts the photo picker, and the
        // picked photo then leads to a crop request.
        click(edit, R.id.cImageView_head);
        tap(popup(edit), "从手机相册选择");
        pickPhoto(edit);
        Intent crop = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in MediaStore.EXTRA_OUTPUT. Writing an image there
        // and returning RESULT_OK with no data plays the crop app's part.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(output.getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> true);

        click(edit, R.id.relayout_sex);
        // Choosing "男" in the gender popup must reach the server as gender 1.
        tap(popup(edit), "男");
        type(edit, R.id.edit_nicheng, "小鹿鹿");
        type(edit, R.id.edit_qianming, "爱旅行");
        click(edit, R.id.textView_baocun);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Saving closes the editor with RESULT_OK, which the screen that opened it receives.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject user = server.store().user(2);
        assertEquals("小鹿鹿", user.get("nickName").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals("爱旅行", user.get("remark").getAsString());
        // The avatar must have been uploaded, so its URL lies under baseUrl + "/files/". The local
        // UserInfoDB row must carry the new nickname too.
        assertTrue(user.get("img").getAsString(), user.get("img").getAsString().startsWith(baseUrl + "/files/"));
        assertEquals("小鹿鹿", DataSupport.where("userId=?", "2").find(UserInfoDB.class).get(0).getNickName());
    }

    @Test
    public void editProfileRefusesATakenOrEmptyNicknameAndAForbiddenSignature() {
        ZhanHaoSettingActivity edit = editProfileFromMyPage().get();
        // A nickname of a single space must be refused as empty.
        type(edit, R.id.edit_nicheng, " ");
        click(edit, R.id.textView_baocun);
        waitForToast("昵称不能为空");

        // A nickname another user already holds is refused by the server.
        type(edit, R.id.edit_nicheng, "言值官方");
        click(edit, R.id.textView_baocun);
        waitForToast("该昵称已被使用");

        type(edit, R.id.edit_nicheng, "小鹿鹿");
        // The server refuses this signature for a word in it.
        type(edit, R.id.edit_qianming, "一起赌博");
        click(edit, R.id.textView_baocun);
        waitForToast("签名存在敏感词,请修改！");
        // After all three refusals the editor stays open and the server still holds the old
        // nickname.
        assertFalse(edit.isFinishing());
        assertEquals("小鹿", server.store().user(2).get("nickName").getAsString());
    }

    @Test
    public void editProfileTypingNearTheStartOfALongNicknameOrSignatureTakesTheTypedCharacterOut() {
        // Stores a long nickname and signature before the editor loads them. Inserting one
        // character at position 1 must then leave it out of each field. The check looks only for
        // that character, not at the rest of the text.
        server.store().user(2).addProperty("nickName", "小鹿爱旅行也爱拍视频更爱分享给你们");
        server.store().user(2).addProperty("remark", "每天都想出门走走看看山看看海也看看城市里的人来人往都一一记下来吧");
        ZhanHaoSettingActivity edit = editProfileFromMyPage().get();
        for (int id : new int[]{R.id.edit_nicheng, R.id.edit_qianming}) {
            EditText field = (EditText) edit.findViewById(id);
            field.setSelection(1);
            field.getText().insert(1, "好");
            assertFalse(field.getText().toString(), field.getText().toString().contains("好"));
        }
    }

    @Test
    public void professionCertificationIsSentWithItsPhotoAndShowsItsState() throws Exception {
        // User 3 has no certification yet, so the form must load the state "未认证".
        AppHost.logIn("3", "阿杰");
        ActivityController<MainActivity> main = AccountFlow.startOnMyTab();
        tap(screen(main.get()), "职业认证");
        main.pause();
        ProfessionCertificationActivity form = next(ProfessionCertificationActivity.class).get();
        TextView status = (TextView) form.findViewById(R.id.tv_status);
        waitFor(() -> "未认证".equals(status.getText().toString()));

        // The form checks the name first and then the ID photo. Each refusal is a local toast, so
        // it is asserted right after the click.
        click(form, R.id.tv_commit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_name, "李杰");
        type(form, R.id.edit_career, "摄影师");
        click(form, R.id.tv_commit);
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
        // Tapping the photo slot starts the photo picker, which pickPhoto answers.
        click(form, R.id.image_id_card);
        pickPhoto(form);
        click(form, R.id.tv_commit);
        waitFor(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The server's careers record for user 3 must hold the career and an uploaded ID photo
        // URL.
        JsonObject career = server.store().table("careers").first("userId", 3);
        assertEquals("摄影师", career.get("career").getAsString());
        assertTrue(career.get("idImg").getAsString().startsWith(baseUrl + "/files/"));

        // Reopening the form after the main screen resumes must show "审核中" and the name that was
        // sent.
        main.resume();
        tap(screen(main.get()), "职业认证");
        ProfessionCertificationActivity again = next(ProfessionCertificationActivity.class).get();
        TextView againStatus = (TextView) again.findViewById(R.id.tv_status);
        waitFor(() -> "审核中".equals(againStatus.getText().toString()));
        assertEquals("李杰", ((TextView) again.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void identityCheckFromEditProfileNeedsTheSmsCodeAndShowsUnderReview() {
        AppHost.logIn("3", "阿杰");
        click(AccountFlow.startOnMyTab().get(), R.id.imageHeader);
        click(next(MyPersonalPageActivity.class).get(), R.id.imageEditUser);
        ZhanHaoSettingActivity edit = next(ZhanHaoSettingActivity.class).get();
        TextView status = (TextView) edit.findViewById(R.id.textView_renzheng_zhuangtai);
        // User 3 is not verified, so the editor's label must load as "未认证".
        waitFor(() -> "未认证".equals(status.getText().toString()));

        click(edit, R.id.relative_renzheng);
        UserRenZhengActivity form = next(UserRenZhengActivity.class).get();
        type(form, R.id.edit_phone, "13900000003");
        click(form, R.id.tv_get_code);
        waitForToast("验证码已发送");
        String code = server.store().latestCode("13900000003");
        type(form, R.id.edit_name, "李杰");
        type(form, R.id.edit_id_card, "110101199001011234");
        // Types a code sure to differ from the issued one. The server refuses it and no auths
        // record may exist afterwards.
        type(form, R.id.edit_code, "111111".equals(code) ? "222222" : "111111");
        click(form, R.id.tv_commit);
        // the model reports any refused upload as 请求失败
        waitForToast("请求失败");
        assertNull(server.store().table("auths").first("userId", 3));

        type(form, R.id.edit_code, code);
        click(form, R.id.tv_commit);
        waitFor(form::isFinishing);
        assertEquals("提交成功,请等待审核", ShadowToast.getTextOfLatestToast());
        // Handing the form's result back must update the editor's label to "审核中" at once, and the
        // server must mark userVerified as 1.
        AccountFlow.returnResult(edit, form);
        assertEquals("审核中", status.getText().toString());
        assertEquals(1, server.store().user(3).get("userVerified").getAsInt());

        // the form opens again with what was sent
        click(edit, R.id.relative_renzheng);
        UserRenZhengActivity again = next(UserRenZhengActivity.class).get();
        TextView idCard = (TextView) again.findViewById(R.id.edit_id_card);
        // The form loads the saved ID number from the server, so the test waits for it before
        // checking the name and phone.
        waitFor(() -> "110101199001011234".equals(idCard.getText().toString()));
        assertEquals("李杰", ((TextView) again.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("13900000003", ((TextView) again.findViewById(R.id.edit_phone)).getText().toString());
    }
}
