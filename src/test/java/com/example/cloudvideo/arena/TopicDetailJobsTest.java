/*
 * Exercises the topic detail screen against the test server: openTopic builds TopicDetailActivity
 * with a topic id and waits for its first comment load. Tests then post, reply, praise, report,
 * delete, page and refresh through clicks, popups and touch events, checking the screen texts and
 * the topicComments and related tables. publishText hands the result of TopicPubActivity back to
 * the detail screen by hand, since Robolectric only records started activities. earlierComment
 * seeds rows straight into the store so a test starts with comments by given users and times. Each
 * controller from openTopic is kept in opened and torn down after the test.
 */
package com.example.cloudvideo.arena;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPubActivity;
import com.google.gson.JsonObject;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.AbsListView;

import com.daltenia.RecordActivity;
import com.example.cloudvideo.record.RecordJobsTest;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.wuwang.aavt.examples.EditorActivity;
import com.wuwang.aavt.examples.RecordRequestParams;

import de.greenrobot.event.EventBus;

import me.iwf.photopicker.PhotoPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;

import server.Json;
import android.os.SystemClock;
import android.view.MotionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job D4 (topic detail: info, hot videos, comments, publish, reply, report, delete, praise, collect). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp") // tall enough to show the whole comment list without scrolling
public class TopicDetailJobsTest extends ServerTestSupport {

    /**
     * Holds the controllers from openTopic so closeScreens can release them after the test;
     * screens built directly by a test are not in it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Releases each screen through the normal lifecycle order; a controller removed from
            // the list earlier is not closed a second time.
            c.pause().stop().destroy();
        }
    }

    /** Opens a topic the way the topic list does and waits for its comments to be shown. */
    TopicDetailActivity openTopic(int topicId) {
        // The extras are the topic id and a fixed topic name, the two values the screen is opened
        // with here.
        Intent intent = new Intent(AppHost.app(), TopicDetailActivity.class).putExtra("topicId", topicId)
                .putExtra("topicName", "好好说话");
        ActivityController<TopicDetailActivity> controller = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        opened.add(controller);
        TopicDetailActivity detail = controller.get();
        // The adapter is set once comments are loaded and the progress dialog is dismissed once
        // the request ends; progressDialog is read directly from the activity's field.
        waitFor(() -> comments(detail).getAdapter() != null && !detail.progressDialog.isShowing());
        return detail;
    }

    static ListView comments(Activity a) {
        return (ListView) a.findViewById(R.id.myRefreshListView);
    }

    static List<String> screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    static View popupView(int id) {
        // Takes the latest popup and fails at once if it is no longer showing, so a dismissed
        // popup is never clicked.
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** 发布 → 文字 → the text screen → 发布, as a person does it. */
    static void publishText(TopicDetailActivity detail, String text) {
        // Opens the publish popup, then its text choice, which starts TopicPubActivity for a
        // result.
        detail.findViewById(R.id.imgBtnComment).performClick();
        popupView(R.id.tvPubText).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Robolectric records the started intent without launching it, so the test builds
        // TopicPubActivity from that intent itself.
        TopicPubActivity pub = Robolectric.buildActivity(TopicPubActivity.class, asked).setup().get();
        ((EditText) pub.findViewById(R.id.etContent)).setText(text);
        pub.findViewById(R.id.tvPub).performClick();
        // Publishing must finish the screen; its result code and intent are then fed back to the
        // detail screen as the activity result.
        assertTrue(pub.isFinishing());
        shadowOf(detail).receiveResult(asked, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
    }

    /** The comment row whose text contains the given text. */
    static View row(Activity a, String text) {
        ListView list = comments(a);
        // Scans only laid-out children; the tall screen qualifier keeps every row of these short
        // lists on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView content = (TextView) child.findViewById(R.id.tvContent);
            // Matches by substring, and the first laid-out row whose content contains the text is
            // returned.
            if (content != null && content.getText().toString().contains(text)) {
                return child;
            }
        }
        // Puts the screen texts in the failure message to show what was there instead.
        throw new AssertionError("no comment row with " + text + " in " + screen(a));
    }

    @Test
    public void aPostedCommentShowsForTheNextReaderWhoRepliesAndPraises() {
        AppHost.logIn("3", "阿杰");
        // Topic 1 starts with no comments here, as the visible empty view shows.
        TopicDetailActivity detail = openTopic(1);
        List<String> shown = screen(detail);
        assertTrue(shown.toString(), shown.contains("好好说话"));
        assertTrue(shown.contains("你见过最会说话的人是谁?"));
        assertTrue(shown.contains("一分钟说清楚什么是好好说话"));
        assertTrue(shown.contains("即兴演讲挑战: 我的城市"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvEmptyView).getVisibility());

        publishText(detail, "先把结论说出来");
        waitFor(() -> screen(detail).contains("先把结论说出来"));
        assertTrue(ShadowToast.showedToast("发布成功"));
        JsonObject stored = server.store().table("topicComments").all().get(0);
        // The stored row ties the comment to the topic as target topic:1 and to user 3.
        assertEquals("topic:1", Json.str(stored, "target"));
        assertEquals(3, Json.lng(stored, "userId", 0));

        // the next reader sees it, replies to it and praises it
        AppHost.logIn("2", "小鹿");
        // A new screen for user 2 loads the comment from the server.
        TopicDetailActivity other = openTopic(1);
        assertTrue(screen(other).contains("阿杰"));
        row(other, "先把结论说出来").findViewById(R.id.tvContent).performClick();
        // Tapping the content opens the comment popup; its reply choice puts the author's name in
        // the input hint.
        popupView(R.id.tvHuiFu).performClick();
        EditText input = (EditText) other.findViewById(R.id.edit_pinglun);
        assertEquals("回复：阿杰", input.getHint().toString());
        input.setText("同意, 结论先行");
        other.findViewById(R.id.textview_pinglun_fasong).performClick();
        waitFor(() -> screen(other).contains("小鹿：同意, 结论先行"));
        TextView praise = (TextView) row(other, "先把结论说出来").findViewById(R.id.tvPraise);
        praise.performClick();
        // The praise count is shown as a bare number in tvPraise.
        waitFor(() -> "1".equals(((TextView) row(other, "先把结论说出来").findViewById(R.id.tvPraise)).getText().toString()));

        AppHost.logIn("3", "阿杰");
        TopicDetailActivity again = openTopic(1);
        assertTrue(screen(again).contains("小鹿：同意, 结论先行"));
        TextView count = (TextView) row(again, "先把结论说出来").findViewById(R.id.tvPraise);
        assertEquals("1", count.getText().toString());
        // For the author the count is 1 but not selected, since selection marks only the viewer's
        // own praise.
        assertFalse(count.isSelected());

        // the first screen, opened on an empty topic, takes a reply to the reply once its list reloads
        publishText(detail, "再补一句");
        // The first screen reloads after its own post, so the reply given meanwhile on another
        // screen appears there and can be answered.
        waitFor(() -> screen(detail).contains("小鹿：同意, 结论先行"));
        ListView replies = (ListView) row(detail, "先把结论说出来").findViewById(R.id.listReply);
        // Tapping a reply row opens the same popup, and the reply then targets that reply's
        // author.
        replies.getChildAt(0).findViewById(R.id.tvReplyContent).performClick();
        popupView(R.id.tvHuiFu).performClick();
        assertEquals("回复：小鹿", ((EditText) detail.findViewById(R.id.edit_pinglun)).getHint().toString());
    }

    /** An earlier comment of a user, as the server keeps it after a post. */
    private long earlierComment(long userId, String text, long createTime) {
        // Returns the id the store assigned to the inserted row, or 0 if it has none.
        return Json.lng(server.store().table("topicComments").insert(Json.of("target", "topic:1", "userId", userId,
                "content", text, "type", 3, "createTime", createTime, "mainId", 0, "replyId", 0, "replyUserId", 0,
                "replyOfReply", false)), "id", 0);
    }

    private static File png(String name) throws Exception {
        // Writes a 40x30 PNG into the app's cache directory, so the picked paths name real
        // decodable images.
        File f = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void aTextPostAfterAnImagePostSendsNoImages() throws Exception {
        AppHost.logIn("3", "阿杰");
        TopicDetailActivity detail = openTopic(1);
        detail.findViewById(R.id.imgBtnComment).performClick();
        popupView(R.id.tvPubImage).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        TopicPubActivity pub = Robolectric.buildActivity(TopicPubActivity.class, asked).setup().get();
        pub.findViewById(R.id.tvPickImage).performClick();
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(png("a.png").getPath(), png("b.png").getPath()));
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        pub.findViewById(R.id.tvPub).performClick();
        shadowOf(detail).receiveResult(asked, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
        // Waits until the server has the post and the list has laid out rows beyond the first
        // three children.
        waitFor(() -> server.store().table("topicComments").size() == 1 && comments(detail).getChildCount() > 3);
        // The stored post carries both picked images.
        assertEquals(2, Json.arr(server.store().table("topicComments").get(1), "imgs").size());
        // The grid in the new row shows both images.
        waitFor(() -> ((AbsListView) comments(detail).findViewById(R.id.gridImages)).getAdapter().getCount() == 2);

        publishText(detail, "再补一句");
        waitFor(() -> screen(detail).contains("再补一句"));
        // A text post right after must send an empty image array, so images picked for the earlier
        // post do not carry over.
        assertEquals(0, Json.arr(server.store().table("topicComments").get(2), "imgs").size());
    }

    @Test
    public void aPostAfterClosingTheCommentPopupIsANewComment() {
        earlierComment(3, "先把结论说出来", 1000);
        AppHost.logIn("2", "小鹿");
        TopicDetailActivity detail = openTopic(1);
        row(detail, "先把结论说出来").findViewById(R.id.tvContent).performClick();
        // Cancelling the popup must drop the reply target; otherwise the following post would be
        // stored as a reply.
        popupView(R.id.tvCancel).performClick();
        publishText(detail, "我也来说两句");
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        waitFor(() -> screen(detail).contains("我也来说两句") && row(detail, "我也来说两句") != null);
        // Two main comments with mainId 0: the seeded one and the new post.
        assertEquals(2, server.store().table("topicComments").count("mainId", 0));
    }

    @Test
    public void tappingACommentRowAnswersThatComment() {
        earlierComment(1, "官方的第一条", 1000);
        // createTime 1000 and 2000 decide the order in which the two comments are listed.
        earlierComment(3, "阿杰的第二条", 2000);
        AppHost.logIn("2", "小鹿");
        TopicDetailActivity detail = openTopic(1);
        ListView list = comments(detail);
        View second = row(detail, "官方的第一条");
        int position = list.getPositionForView(second);
        // Goes through the list's item click path rather than the content view, to check that the
        // row itself opens the reply popup.
        list.performItemClick(second, position, list.getItemIdAtPosition(position));
        popupView(R.id.tvHuiFu).performClick();
        assertEquals("回复：言值官方", ((EditText) detail.findViewById(R.id.edit_pinglun)).getHint().toString());
    }

    @Test
    public void replyToAReplyThenDeleteItButNotAnotherUsersComment() throws Exception {
        long main = earlierComment(1, "官方的第一条", 1000);
        server.store().table("topicComments").insert(Json.of("target", "topic:1", "userId", 2, "content", "小鹿的回复",
                "type", 4, "createTime", 2000, "mainId", main, "replyId", main, "replyUserId", 1, "replyOfReply", false));
        AppHost.logIn("3", "阿杰");
        TopicDetailActivity detail = openTopic(1);
        ListView replies = (ListView) row(detail, "官方的第一条").findViewById(R.id.listReply);
        replies.getChildAt(0).findViewById(R.id.tvReplyContent).performClick();
        popupView(R.id.tvHuiFu).performClick();
        EditText input = (EditText) detail.findViewById(R.id.edit_pinglun);
        assertEquals("回复：小鹿", input.getHint().toString());
        // An empty input is refused on the device with a toast.
        detail.findViewById(R.id.textview_pinglun_fasong).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("说得对");
        detail.findViewById(R.id.textview_pinglun_fasong).performClick();
        // A reply to a reply is shown as the replier, 回复, the replied-to user, then the text.
        waitFor(() -> screen(detail).contains("阿杰 回复 小鹿：说得对"));
        JsonObject mine = server.store().table("topicComments").findFirst(c -> "说得对".equals(Json.str(c, "content")));
        assertTrue(Json.bool(mine, "replyOfReply", false));
        // The reply is stored with replyOfReply true and the main comment's id as its mainId.
        assertEquals(main, Json.lng(mine, "mainId", 0));

        // Child 1 of the reply list is the new reply; its delete button is visible because user 3
        // wrote it.
        View delete = ((ListView) row(detail, "官方的第一条").findViewById(R.id.listReply)).getChildAt(1).findViewById(R.id.tvReplyDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功") && !screen(detail).contains("阿杰 回复 小鹿：说得对"));
        // Back to the two seeded rows.
        assertEquals(2, server.store().table("topicComments").size());

        // Posted straight to the server: user 3 may not delete the official main comment, and no
        // row is removed.
        JsonObject refused = post("user/newTopicCommentDelete", "userId", "3", "topicMainCommentId", "" + main,
                "topicCommentId", "" + main, "competitionId", "1");
        assertEquals("只能删除自己的评论", refused.get("msg").getAsString());
        assertEquals(2, server.store().table("topicComments").size());
    }

    @Test
    public void aCommentIsReportedOnceAndASecondPraiseTakesItBack() throws Exception {
        long id = earlierComment(3, "先把结论说出来", 1000);
        AppHost.logIn("2", "小鹿");
        TopicDetailActivity detail = openTopic(1);
        // The same report runs twice: the first succeeds and the second is refused with its own
        // message, leaving one stored report.
        for (String toast : new String[]{"举报成功", "您已经举报过了"}) {
            row(detail, "先把结论说出来").findViewById(R.id.tvContent).performClick();
            popupView(R.id.tvJuBao).performClick();
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, server.store().table("reports").size());

        row(detail, "先把结论说出来").findViewById(R.id.tvPraise).performClick();
        waitFor(() -> row(detail, "先把结论说出来").findViewById(R.id.tvPraise).isSelected());
        // A direct second praise is refused, confirming the first one was stored.
        assertEquals("已经赞过了", post("user/topicCommentPraise", "userId", "2", "commentId", "" + id, "type", "1").get("msg").getAsString());
        row(detail, "先把结论说出来").findViewById(R.id.tvPraise).performClick();
        // Tapping a selected praise again withdraws it; the count returns to 0 and the row is
        // deleted.
        waitFor(() -> !row(detail, "先把结论说出来").findViewById(R.id.tvPraise).isSelected());
        assertEquals("0", ((TextView) row(detail, "先把结论说出来").findViewById(R.id.tvPraise)).getText().toString());
        assertEquals(0, server.store().table("topicCommentPraises").size());
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullToRefresh(ListView list) {
        // All events share one timestamp; the list receives a press near its top, downward moves
        // and a release.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Moves in 50-pixel steps from y 100 to y 800.
        for (int y = 100; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void aRefreshThatFindsNoCommentsLeavesNoneShown() {
        earlierComment(3, "先把结论说出来", 1000);
        TopicDetailActivity detail = openTopic(1);
        assertTrue(screen(detail).contains("先把结论说出来"));
        // Empties the table behind the screen's back, so the refresh finds nothing.
        server.store().table("topicComments").removeIf(c -> true); // deleted meanwhile
        pullToRefresh(comments(detail));
        // A refresh returning no comments must clear the old rows and show the empty view.
        waitFor(() -> detail.findViewById(R.id.tvEmptyView).getVisibility() == View.VISIBLE);
        assertFalse(screen(detail).toString(), screen(detail).contains("先把结论说出来"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void commentsComeTenAPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve comments cycling through users by 1 + i % 3 with createTime i*1000: i=1 gives
            // user 2 at 1000, i=3 gives user 1 at 3000.
            earlierComment(1 + i % 3, "第" + i + "条", i * 1000L);
        }
        TopicDetailActivity detail = openTopic(1);
        MyRefreshListView list = (MyRefreshListView) comments(detail);
        // Counts adapter items without header and footer views: the first page holds 10 of the 12.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // Reads AbsListView's private scroll listener by reflection so the test can report an idle
        // scroll state itself.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
        // Two rounds both expect 12: the first loads the remaining two, the second finds no more
        // and the count stays.
        for (int expected : new int[]{12, 12}) {
            waitFor(() -> {
                // Scrolls by one list height per try until the last visible position is within two
                // of the end.
                list.scrollListBy(list.getHeight());
                return list.getLastVisiblePosition() >= list.getCount() - 2;
            });
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> !detail.progressDialog.isShowing());
            assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        }
        // Keeps scrolling until the footer text saying there are no more comments shows.
        waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return AppHost.texts(list).contains("没有更多评论了");
        });
    }

    @Test
    public void collectTheTopicAndRecordForIt() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // a fresh process: no screen left open by
        bus.setAccessible(true);                                         // an earlier test publishes the video
        bus.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the recorder writes to the phone's storage
        AppHost.logIn("3", "阿杰");
        TopicDetailActivity detail = openTopic(1);
        View collect = detail.findViewById(R.id.imgBtnCollect);
        collect.performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // After collecting, the button is disabled.
        assertFalse(collect.isEnabled());
        assertEquals(1, server.store().table("collections").count("type", "topic"));
        View again = openTopic(1).findViewById(R.id.imgBtnCollect);
        // A second screen reads the collected state from the server: selected and disabled.
        assertTrue(again.isSelected() && !again.isEnabled());
        // Closes that second screen now and takes it out of opened so closeScreens does not close
        // it again.
        opened.remove(1).pause().stop().destroy();

        // Grants camera and audio so the recorder can start.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        detail.findViewById(R.id.imgBtnComment).performClick();
        popupView(R.id.tvPubVideo).performClick();
        // Choosing video stores topic id 1 in the shared RecordRequestParams.
        assertEquals(1, RecordRequestParams.getInstance().getTopicId());
        // G1: the recorder, its merged video, the editor's 下一步; the device's decoder gives a frame of it
        RecordActivity rec = AppHost.startNext(RecordActivity.class);
        // Records one segment with the helper from RecordJobsTest.
        RecordJobsTest.recordSegment(rec, 10500);
        rec.findViewById(R.id.complete_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        String video = shadowOf(AppHost.app()).peekNextStartedActivity().getStringExtra("path");
        // The editor is started with the merged video's path; a frame for that path is given to
        // the shadow retriever so an image can be read from it.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        EditorActivity editor = AppHost.startNext(EditorActivity.class);
        editor.findViewById(R.id.editor_next).performClick();
        assertTrue(editor.isFinishing() && rec.isFinishing());
        // 下一步 finishes both the editor and the recorder and starts no further screen.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        // The new video comment appears in the list with its video block visible.
        waitFor(() -> comments(detail).findViewById(R.id.relativeVideo) != null);
        assertEquals(View.VISIBLE, comments(detail).findViewById(R.id.relativeVideo).getVisibility());
        JsonObject stored = server.store().table("topicComments").get(1);
        assertEquals("topic:1", Json.str(stored, "target"));
        // The stored row holds server file URLs for both the video and its image.
        assertTrue(Json.str(stored, "videoUrl").contains("/files/") && Json.str(stored, "videoImg").contains("/files/"));
    }
}
