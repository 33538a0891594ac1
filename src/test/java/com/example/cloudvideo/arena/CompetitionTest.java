/*
 * Drives the competition, winner ID and banner audition screens under Robolectric against the test
 * server from ServerTestSupport. Each test logs a seed user in and opens a screen the way the app
 * would: a target URL through UrlToTargetUitl, or a LinkedME deep link handed to MiddleActivity.
 * It then clicks views, waits for asynchronous answers with waitFor, and checks both the texts on
 * screen and the rows the server stored. The helpers rows, text and click read views by id, and
 * inviteDialog and pick act as the user's dialog choice and photo picker.
 */
package com.example.cloudvideo.arena;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MiddleActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.banner.view.activity.SignupResultActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.google.gson.JsonObject;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job D7: the competition (TopicActivity: entries, 赞 / 赔, red packet, invitations), the winner's
 * ID photos (CommitIdentifyActivity), the banner audition (SpeakerAuditionActivity: details,
 * comments) and its videos (SignupResultActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the default one leaves the comment list no room
public class CompetitionTest extends ServerTestSupport {

    /**
     * Gives each test a fresh directory for the picked photo files, and JUnit removes it after the
     * test, so names such as front.jpg can be used again in another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A competition link in the app (banner, headline, web page) opens TopicActivity. */
    private TopicActivity openCompetition() {
        // Routes through the same URL handler the app uses for links, so this checks that a
        // competitionId=1 link reaches TopicActivity rather than starting the activity directly.
        UrlToTargetUitl.GoToTarget(AppHost.app(), "yanzhi://yanzhi.cn?type=topic&competitionId=1", "主题赛", -1);
        TopicActivity topic = AppHost.startNext(TopicActivity.class);
        // The list and the header are both filled asynchronously, so the helper returns only once
        // the two seeded entries and the competition title are on screen; callers then index rows
        // 0 and 1 on that basis.
        waitFor(() -> rows(topic).size() == 2 && AppHost.texts(topic.getWindow().getDecorView()).contains("好好说话主题赛"));
        return topic;
    }

    /** A LinkedME deep link with these control params, as the SDK hands it to MiddleActivity. */
    private static void deepLink(String... keyValues) {
        // Reads the arguments as key, value pairs: deepLink("type", "enroll", "bannerId", "4")
        // yields {type=enroll, bannerId=4}; an odd count reads past the end for the last key and
        // throws ArrayIndexOutOfBoundsException.
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // setup() runs create, start and resume on MiddleActivity with the link properties as an
        // extra; the screen it opens is then picked up by the caller with AppHost.startNext.
        Robolectric.buildActivity(MiddleActivity.class, new Intent(AppHost.app(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("web", params, "https://lkme.cc/x", false))).setup();
    }

    /**
     * Collects only the rows the ListView has laid out as children, not every adapter item, which
     * is why the class uses a phone-sized screen qualifier.
     */
    private static List<View> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listZhanKuang);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
     * has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void competitionShowsItsEntriesAndTheWinnerDrawsTheRedPacketOnce() {
        // User 3 is the one the assertions below expect as author of the newest entry and as the
        // user whose red packet draw is stored.
        AppHost.logIn("3", "阿杰");
        TopicActivity topic = openCompetition();
        List<String> texts = AppHost.texts(topic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("好好说话主题赛", "言值主讲人海选开始报名", "领取红包", "邀请打擂")));
        assertEquals("阿杰", text(rows(topic).get(0), R.id.tvName)); // 战况: newest entry first
        assertEquals("言值官方", text(rows(topic).get(1), R.id.tvName));

        // The label changes to the drawn amount only after the server answers, hence the wait on
        // its text rather than an immediate check.
        click(topic, R.id.tvHongBao);
        waitFor(() -> ((TextView) topic.findViewById(R.id.tvHongBao)).getText().toString().equals("红包已领取：8.88"));
        assertEquals(1, server.store().table("redPackets").where("userId", 3).size());
        // A second tap on a drawn packet must not reach the server, so the whole table still holds
        // exactly one row afterwards.
        click(topic, R.id.tvHongBao); // drawn: no second draw is sent
        waitFor(() -> true);
        assertEquals(1, server.store().table("redPackets").size());

        click(topic, R.id.tvHeadline); // the headline's link opens the audition it announces
        // The headline's link carries banner id 4, the same id the audition tests below open by
        // deep link.
        assertEquals(4, AppHost.startNext(SpeakerAuditionActivity.class).getIntent().getIntExtra("bannerId", -1));
    }

    @Test
    public void praiseAndPeiToggleAndARefusedPeiLeavesTheRowAsItWas() {
        // User 2 starts with no praise and no 赔 on either entry, as the 赞 0 and 赔 0 checks further
        // down show.
        AppHost.logIn("2", "小鹿");
        TopicActivity topic = openCompetition();
        rows(topic).get(1).findViewById(R.id.tvZan).performClick(); // 言值官方's entry
        waitFor(() -> text(rows(topic).get(1), R.id.tvZan).equals("赞 1"));
        assertEquals(1, server.store().table("praises").where("videoId", 1).size());
        // Switching to the 人气 order reloads the list; with its one praise the official entry moves
        // from index 1 to index 0 and keeps its selected state.
        click(topic, R.id.tvRenQi); // 人气: most praised first
        waitFor(() -> text(rows(topic).get(0), R.id.tvName).equals("言值官方"));
        assertTrue(rows(topic).get(0).findViewById(R.id.tvZan).isSelected());
        // Tapping a selected 赞 takes the praise back: the label drops to 0 and the server row is
        // deleted.
        rows(topic).get(0).findViewById(R.id.tvZan).performClick();
        waitFor(() -> text(rows(topic).get(0), R.id.tvZan).equals("赞 0"));
        assertEquals(0, server.store().table("praises").size());
        // Back to the 战况 order, so index 1 is again the official entry for the 赔 steps that
        // follow.
        click(topic, R.id.tvZhanKuang);
        waitFor(() -> text(rows(topic).get(0), R.id.tvName).equals("阿杰"));

        TextView pei = (TextView) rows(topic).get(1).findViewById(R.id.tvPei);
        assertEquals("赔 0", pei.getText().toString());
        pei.performClick();
        waitFor(() -> text(rows(topic).get(1), R.id.tvPei).equals("赔 1"));
        assertTrue(rows(topic).get(1).findViewById(R.id.tvPei).isSelected());
        assertEquals(1, server.store().table("hates").where("videoId", 1).size());

        rows(topic).get(1).findViewById(R.id.tvPei).performClick();
        waitFor(() -> text(rows(topic).get(1), R.id.tvPei).equals("赔 0"));
        assertEquals(0, server.store().table("hates").size());

        // given meanwhile on another device: the server refuses a second one and the row stays as it was
        server.store().table("hates").insert(Json.of("userId", 2, "videoId", 1));
        // The row still shows 赔 0, so the app sends a new 赔; the server refuses it because of the
        // row inserted above, and the label must not be bumped on the device.
        rows(topic).get(1).findViewById(R.id.tvPei).performClick();
        waitFor(() -> "已经赔过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赔 0", text(rows(topic).get(1), R.id.tvPei));
        assertEquals(1, server.store().table("hates").size());
    }

    @Test
    public void twoQuickPraisesMarkOnlyTheTappedEntry() {
        AppHost.logIn("2", "小鹿");
        TopicActivity topic = openCompetition();
        // Remembers the other entry's label so any change to it, caused by the answer for the
        // first tap, can be detected.
        String first = text(rows(topic).get(0), R.id.tvZan);
        rows(topic).get(1).findViewById(R.id.tvZan).performClick(); // 言值官方's entry
        // The second tap is sent before the first answer is handled, checking that each answer
        // updates the row it was sent for.
        rows(topic).get(0).findViewById(R.id.tvZan).performClick(); // before the first answer is back
        // Stops as soon as either label changes; idle(500) then gives a late second answer time to
        // land before the asserts.
        waitFor(() -> !text(rows(topic).get(1), R.id.tvZan).equals("赞 0") || !text(rows(topic).get(0), R.id.tvZan).equals(first));
        idle(500);
        assertEquals("赞 1", text(rows(topic).get(1), R.id.tvZan));
        assertEquals(first, text(rows(topic).get(0), R.id.tvZan));
        assertEquals(1, server.store().table("praises").where("videoId", 1).size());
    }

    @Test
    public void aTakeBackThatCannotReachTheServerSaysSoAndKeepsThePei() {
        AppHost.logIn("2", "小鹿");
        TopicActivity topic = openCompetition();
        rows(topic).get(1).findViewById(R.id.tvPei).performClick();
        waitFor(() -> text(rows(topic).get(1), R.id.tvPei).equals("赔 1"));
        // With the server stopped, the take-back request cannot be answered.
        server.stop();
        View pei = rows(topic).get(1).findViewById(R.id.tvPei);
        pei.performClick();
        // Waits only for some toast to appear; its wording is not checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The button is enabled again and the label still reads 赔 1, so the failed request changed
        // nothing on screen.
        assertTrue(pei.isEnabled());
        assertEquals("赔 1", text(rows(topic).get(1), R.id.tvPei));
    }

    @Test
    public void anInvitedUserLeavesTheInviteList() {
        AppHost.logIn("3", "阿杰");
        TopicActivity topic = openCompetition();
        click(topic, R.id.tvInvite);
        // Passing null accepts any list dialog as the first one.
        AlertDialog dialog = inviteDialog(null);
        assertEquals(Arrays.asList("言值官方", "小鹿"), Arrays.asList(shadowOf(dialog).getItems()));
        // Item 1 is the second name in the list, user 2, whose id the stored invitation must
        // carry.
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject invitation = server.store().table("invitations").all().get(0);
        assertEquals(2, invitation.get("inviteUserId").getAsInt());
        // The invitation also adds one unread system message for the invited user 2.
        assertEquals(1, server.store().unreadCounts(2).get("systems").intValue());

        click(topic, R.id.tvInvite);
        // Passing the first dialog makes the helper wait for a new one instead of returning the
        // dialog already handled; the invited user is no longer offered.
        assertEquals(Arrays.asList("言值官方"), Arrays.asList(shadowOf(inviteDialog(dialog)).getItems()));
    }

    /** The list dialog shown after the one given (the progress dialog shown meanwhile is not it). */
    private static AlertDialog inviteDialog(AlertDialog previous) {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; latest != previous
        // skips the dialog passed in.
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && !(latest instanceof ProgressDialog);
        });
        // Reads the latest dialog again after the wait; it is the one the condition matched unless
        // another dialog appears in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The picker hands back one photo, as PhotoPickerActivity does. */
    private void pick(CommitIdentifyActivity identify, int viewId, String name) throws Exception {
        File photo = folder.newFile(name);
        // A few fixed bytes give the file some content for the upload.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        click(identify, viewId);
        // getNextStartedActivity also removes the intent from the queue, so each pick sees only
        // its own picker launch.
        Intent picker = shadowOf(identify).getNextStartedActivity();
        // Compares the class name built from the PhotoPicker package, since the picker activity
        // class is not referenced directly.
        assertEquals(PhotoPicker.class.getPackage().getName() + ".PhotoPickerActivity", picker.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo.getPath()));
        // Delivers the result through the activity's result handling as if the user chose this one
        // file.
        shadowOf(identify).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }

    private CommitIdentifyActivity openWinnerInfo() {
        deepLink("type", "winnerInfoCheck", "competitionId", "1");
        CommitIdentifyActivity identify = AppHost.startNext(CommitIdentifyActivity.class);
        // The state label is empty until the server's answer is shown, so a non-empty label means
        // the check has completed.
        waitFor(() -> ((TextView) identify.findViewById(R.id.tvIdentifyState)).getText().length() > 0);
        return identify;
    }

    @Test
    public void winnerSendsTheIdPhotosAndASecondSendingReplacesThem() throws Exception {
        AppHost.logIn("3", "阿杰");
        CommitIdentifyActivity identify = openWinnerInfo();
        assertEquals("请上传身份证正反面照片", text(identify.getWindow().getDecorView(), R.id.tvIdentifyState));
        // Sending before both photos are chosen only shows a toast, with no request to the server.
        click(identify, R.id.tvCommit);
        assertEquals("请选择身份证正反面照片", ShadowToast.getTextOfLatestToast());
        pick(identify, R.id.imageFront, "front.jpg");
        pick(identify, R.id.imageBack, "back.jpg");
        click(identify, R.id.tvCommit);
        // A successful send finishes the activity, which the wait detects before the stored row is
        // read.
        waitFor(identify::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject info = server.store().table("winnerInfos").all().get(0);
        // The status stored after the send is 1, which the second opening then shows as 审核中.
        assertEquals(1, info.get("status").getAsInt());
        String firstFront = info.get("img1").getAsString();

        CommitIdentifyActivity again = openWinnerInfo();
        assertEquals("审核中", text(again.getWindow().getDecorView(), R.id.tvIdentifyState));
        pick(again, R.id.imageFront, "front2.jpg");
        pick(again, R.id.imageBack, "back2.jpg");
        click(again, R.id.tvCommit);
        waitFor(again::isFinishing);
        assertEquals(1, server.store().table("winnerInfos").size());
        // Still one row, but img1 now names the new upload, so a second sending replaces the first
        // rather than adding to it.
        assertNotEquals(firstFront, server.store().table("winnerInfos").all().get(0).get("img1").getAsString());
    }

    @Test
    public void aUserWhoDidNotWinCannotSendIdPhotos() throws Exception {
        // User 2 is not the winner of competition 1, so the server rejects the send.
        AppHost.logIn("2", "小鹿");
        CommitIdentifyActivity identify = openWinnerInfo();
        pick(identify, R.id.imageFront, "front.jpg");
        pick(identify, R.id.imageBack, "back.jpg");
        click(identify, R.id.tvCommit);
        waitFor(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the activity stays open so the user can try again.
        assertFalse(identify.isFinishing());
        assertEquals(0, server.store().table("winnerInfos").size());
    }

    @Test
    public void auditionShowsItsBannerAndKeepsCommentsButRefusesAnEmptyOne() {
        AppHost.logIn("3", "阿杰");
        deepLink("type", "enroll", "bannerId", "4");
        SpeakerAuditionActivity audition = AppHost.startNext(SpeakerAuditionActivity.class);
        TextView commentNum = (TextView) audition.findViewById(R.id.tvCommentNum);
        // Waits for both the comment count and the banner title, which are shown in separate
        // views.
        waitFor(() -> commentNum.getText().length() > 0
                && AppHost.texts(audition.getWindow().getDecorView()).contains("言值主讲人海选"));
        List<String> texts = AppHost.texts(audition.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("言值主讲人海选", "上传一分钟演讲视频, 人气最高的十位进入决赛", "评论（0）")));

        ((EditText) audition.findViewById(R.id.etComment)).setText("   ");
        // A comment of only spaces is refused on the device like an empty one: a toast and no
        // stored row.
        click(audition, R.id.tvSend);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().table("bannerComments").size());

        ((EditText) audition.findViewById(R.id.etComment)).setText("加油");
        click(audition, R.id.tvSend);
        // The count rising to 1 marks the end of the post's round trip.
        waitFor(() -> commentNum.getText().toString().equals("评论（1）"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is shown in the list as the author's name, a full-width colon and the
        // text.
        assertTrue(AppHost.texts(audition.findViewById(R.id.listComment)).contains("阿杰：加油"));
        assertEquals("加油", server.store().table("bannerComments").all().get(0).get("content").getAsString());
    }

    @Test
    public void auditionVideosListHotNewAndSameAndPlayOne() {
        deepLink("type", "enroll", "bannerId", "4");
        SpeakerAuditionActivity audition = AppHost.startNext(SpeakerAuditionActivity.class);
        click(audition, R.id.tvSeeVideos);
        SignupResultActivity result = AppHost.startNext(SignupResultActivity.class);
        View list = result.findViewById(R.id.listVideo);
        List<String> hot = Arrays.asList("一分钟说清楚什么是好好说话", "大理洱海边的日落", "即兴演讲挑战: 我的城市");
        // The first order shown is compared against the whole list, so an extra or missing video
        // fails too.
        waitFor(() -> AppHost.texts(list).equals(hot));
        assertEquals(View.GONE, result.findViewById(R.id.tvSignupState).getVisibility());

        click(result, R.id.tvNew);
        // The newest-first order lists the same three videos reversed.
        waitFor(() -> AppHost.texts(list).equals(Arrays.asList(hot.get(2), hot.get(1), hot.get(0))));

        click(result, R.id.tvSame);
        // tvSame needs a selected video; with none chosen it only shows a toast.
        assertEquals("请先选择一个视频", ShadowToast.getTextOfLatestToast());
        ListView videos = (ListView) list;
        // Position 2 in the newest-first order is the first hot title; the click both selects it
        // and starts the player.
        videos.performItemClick(videos.getChildAt(2), 2, 2); // 一分钟说清楚什么是好好说话
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent play = shadowOf(result).getNextStartedActivity();
        assertEquals(TopicPlayActivity.class.getName(), play.getComponent().getClassName());
        // The video URL is built from the test server's base URL.
        assertEquals(baseUrl + "/files/seed-video-1.mp4", play.getStringExtra("videoUrl"));

        click(result, R.id.tvSame); // the videos sharing a label with it
        // With that video selected, tvSame lists only the one other video sharing a label with it.
        waitFor(() -> AppHost.texts(list).equals(Arrays.asList(hot.get(2))));
    }
}
