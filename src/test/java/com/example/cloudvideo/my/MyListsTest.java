/*
 * Drives the personal-list screens (fans and follows, messages, replies, play history, subscribed
 * albums, joined topics, own lives) against the test server's store. Each test first changes
 * server data, either through postAccepted or directly in the store. It then logs a user in, opens
 * a screen with open, and polls with waitFor until the screen's list reflects that data. Rows are
 * read by building each adapter row and joining its texts, and taps go through the list's shadow.
 * confirm presses the positive button of the newest dialog, so it must follow the click that
 * showed that dialog.
 */
package com.example.cloudvideo.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.view.activity.CanYuTopicActivity;
import com.example.cloudvideo.module.my.view.activity.FansActivity;
import com.example.cloudvideo.module.my.view.activity.FenSiOrGuanZhuActivity;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.MyLiveListActivity;
import com.example.cloudvideo.module.my.view.activity.MySubscribeAlbumActivity;
import com.example.cloudvideo.module.my.view.activity.PlayHistoryActivity;
import com.example.cloudvideo.module.my.view.activity.ReplyCommentActivity;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E5 (fans and follows, follow back), E6 (messages: list, delete, clear, reply) and E7 (play
 * history, subscribed albums, topics joined, my lives) against the replacement server. Seed users:
 * 1 言值官方, 2 小鹿 (logged in), 3 阿杰; 2 follows 1, 3 follows 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends ServerTestSupport {

    /** Another user's action, posted to the server as the app would send it; it is accepted. */
    private void postAccepted(String path, String... fields) throws Exception {
        // The server answers with a JSON body whose code field is "0" on success. Any other code
        // fails the test, and a body without code throws NullPointerException.
        assertEquals("0", post(path, fields).get("code").getAsString());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent to point at the screen, so callers pass only
        // extras. The poll then waits until the built screen is not finishing.
        T activity = Robolectric.buildActivity(screen, intent.setClass(AppHost.app(), screen)).setup().get();
        waitFor(() -> !activity.isFinishing());
        return activity;
    }

    /** What each row of the screen's list shows. */
    private static List<String> rows(Activity activity) {
        // The condition is always true, so this call is made only for whatever waitFor does before
        // it checks.
        waitFor(() -> true);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Each row is built fresh with getView(i, null, list), and its texts are joined with
        // single spaces. For example, the texts 阿杰, 演讲爱好者 and + 关注 give "阿杰 演讲爱好者 + 关注".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", AppHost.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Taps a row of the screen's list; the intent of the screen it asked for. */
    private static Intent tapRow(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(position);
        // peek waits for the started intent without removing it; get then takes it off the queue,
        // so the next tap starts clean.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static void confirm() {
        // The newest dialog must be a support AlertDialog; any other type throws
        // ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fansListFollowsBackAndTheFollowShowsOnBothLists() {
        AppHost.logIn("2", "小鹿");
        // User 2's fans list holds only user 3, who follows 2 in the seed. The row shows a follow
        // button because 2 does not follow 3 back.
        FansActivity fans = open(FansActivity.class, new Intent().putExtra("otherUserId", "2"));
        waitFor(() -> rows(fans).size() == 1);
        assertEquals(Collections.singletonList("阿杰 演讲爱好者 + 关注"), rows(fans));

        ListView list = (ListView) fans.findViewById(R.id.listView);
        // A fresh row view is built just to reach its tv_focus button. The click follows user 3
        // back, which both the list and the store then show.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> rows(fans).get(0).endsWith("已关注"));
        assertTrue(server.store().follows(2, 3));

        FenSiOrGuanZhuActivity follows = open(FenSiOrGuanZhuActivity.class,
                new Intent().putExtra("queryType", 2).putExtra("otherUserId", "2"));
        // queryType 2 gives the follows list; the new follow of 3 comes before the seed's follow
        // of 1.
        waitFor(() -> rows(follows).size() == 2);
        assertTrue(rows(follows).get(0).startsWith("阿杰"));
        assertTrue(rows(follows).get(1).startsWith("言值官方"));
        FansActivity fansOf3 = open(FansActivity.class, new Intent().putExtra("otherUserId", "3"));
        waitFor(() -> rows(fansOf3).size() == 1);
        assertTrue(rows(fansOf3).get(0).startsWith("小鹿"));
    }

    @Test
    public void messagesAreListedReadDeletedAndCleared() throws Exception {
        // A comment by 3 on video 2 and a follow by 1 each leave user 2 a message. The unread
        // comments count is 1 before the screen opens.
        postAccepted("user/comment/add", "userId", "3", "videoId", "2", "content", "拍得真好");
        postAccepted("user/focus/addFocus", "userId", "1", "focusId", "2");
        assertEquals(1, (int) server.store().unreadCounts(2).get("comments"));
        AppHost.logIn("2", "小鹿");
        MyHistoryNewsActivity news = open(MyHistoryNewsActivity.class, new Intent());
        waitFor(() -> rows(news).size() == 2);
        assertEquals(Arrays.asList("言值官方 关注了你", "阿杰 评论了你的视频：拍得真好"), rows(news));
        // Opening the list marks the comments read on the server, so the count drops to 0.
        assertEquals(0, (int) server.store().unreadCounts(2).get("comments"));

        ListView list = (ListView) news.findViewById(R.id.listView);
        // The long-press listener is called directly for row 0, which asks for confirmation.
        // Confirming deletes that message on the server too.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        waitFor(() -> rows(news).size() == 1);
        assertEquals(1, server.store().table("messages").count("toUserId", 2));

        // The title bar's right button clears every message of user 2, again after a confirmation.
        news.findViewById(R.id.titleBar_right).performClick();
        confirm();
        waitFor(() -> rows(news).isEmpty());
        assertEquals(0, server.store().table("messages").count("toUserId", 2));
    }

    @Test
    public void aReplyFromTheMessagesReachesTheCommenter() throws Exception {
        // User 2 comments on competition 1 (type 3), then user 3 replies (type 4) to comment id 1,
        // then user 3 comments on video 2. The list shows the video comment first and the topic
        // reply second.
        postAccepted("user/newTopicPub", "userId", "2", "competitionId", "1", "type", "3", "content", "我先来");
        postAccepted("user/newTopicPub", "userId", "3", "competitionId", "1", "type", "4", "replyCommentId", "1", "content", "说得好");
        postAccepted("user/comment/add", "userId", "3", "videoId", "2", "content", "在哪拍的");
        AppHost.logIn("2", "小鹿");
        NewActivity news = open(NewActivity.class, new Intent().putExtra("type", 0));
        waitFor(() -> rows(news).size() == 2);
        assertEquals("阿杰 回复了你的话题评论：说得好", rows(news).get(1));

        // Tapping the reply row opens the reply screen addressed to user 3. Sending finishes that
        // screen and stores a topicReply message for 3.
        shadowOf((ListView) news.findViewById(R.id.listView)).performItemClick(1);
        ReplyCommentActivity reply = AppHost.startNext(ReplyCommentActivity.class);
        EditText edit = (EditText) reply.findViewById(R.id.editext_focus);
        assertEquals("回复阿杰", edit.getHint().toString());
        edit.setText("谢谢");
        reply.findViewById(R.id.tvSend).performClick();
        waitFor(reply::isFinishing);
        JsonObject message = server.store().table("messages").first("toUserId", 3);
        assertEquals("topicReply", Json.str(message, "kind"));
        assertEquals("谢谢", Json.str(message, "content"));

        // Replying to the video comment instead adds a comment by user 2 on video 2.
        shadowOf((ListView) news.findViewById(R.id.listView)).performItemClick(0);
        ReplyCommentActivity videoReply = AppHost.startNext(ReplyCommentActivity.class);
        ((EditText) videoReply.findViewById(R.id.editext_focus)).setText("大理");
        videoReply.findViewById(R.id.tvSend).performClick();
        waitFor(videoReply::isFinishing);
        assertEquals(1, server.store().table("comments").count(c -> Json.sameValue(c.get("videoId"), 2)
                && Json.sameValue(c.get("userId"), 2) && "大理".equals(Json.str(c, "content"))));
    }

    @Test
    public void playHistoryListsThePlaysOnceAndIsCleared() {
        JsonObject user = server.store().user(2);
        // Plays of video 1, then 4, then 1 again are logged for user 2 a few milliseconds apart,
        // so their times differ and their order is fixed.
        for (String videoId : new String[]{"1", "4", "1"}) {
            server.store().log("videoPlay", Collections.singletonMap("videoId", videoId), user, "127.0.0.1");
            try {
                Thread.sleep(5); // plays a moment apart, as a person's are
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        AppHost.logIn("2", "小鹿");
        PlayHistoryActivity history = open(PlayHistoryActivity.class, new Intent());
        waitFor(() -> rows(history).size() == 3);
        // the seed's earlier play of video 3 comes after the new ones; video 1 once, at its last play
        assertEquals(Arrays.asList("一分钟说清楚什么是好好说话", "吉他弹唱《平凡之路》", "即兴演讲挑战: 我的城市"), rows(history));
        // Row 1 is video 4, and tapping it passes videoId 4 to the detail screen.
        Intent video = tapRow(history, 1);
        assertEquals(SquareDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(4, video.getIntExtra("videoId", 0));

        history.findViewById(R.id.titleBar_right).performClick();
        confirm();
        waitFor(() -> rows(history).isEmpty());
        // Opening the screen anew shows that the clearing reached the server and not just the
        // adapter.
        PlayHistoryActivity again = open(PlayHistoryActivity.class, new Intent());
        waitFor(() -> !again.isFinishing());
        assertTrue(rows(again).isEmpty());
    }

    @Test
    public void subscribedAlbumsJoinedTopicsAndLivesShowTheUsersData() throws Exception {
        // Subscribing user 2 to album 1 makes it the only row, showing the album's video count.
        postAccepted("user/collectAlbum", "userId", "2", "albumId", "1");
        AppHost.logIn("2", "小鹿");
        MySubscribeAlbumActivity albums = open(MySubscribeAlbumActivity.class, new Intent());
        waitFor(() -> rows(albums).size() == 1);
        assertEquals("好好说话精选  (2个视频)", rows(albums).get(0));

        // The new topic comment joins user 2 to competition 1, giving three joined topics; row 1
        // carries topicId 3.
        postAccepted("user/newTopicPub", "userId", "2", "competitionId", "1", "type", "3", "content", "我也来");
        CanYuTopicActivity topics = open(CanYuTopicActivity.class, new Intent().putExtra("otherUserId", "2"));
        waitFor(() -> rows(topics).size() == 3);
        assertEquals(Arrays.asList("#好好说话#", "#周末才艺秀#", "#我的旅行日记#"), rows(topics));
        assertEquals(3, tapRow(topics, 1).getIntExtra("topicId", 0));

        MyLiveListActivity lives = open(MyLiveListActivity.class, new Intent());
        waitFor(() -> rows(lives).size() == 1);
        assertEquals("小鹿的大理直播回看", rows(lives).get(0));
        // The seed's single live replay opens the player with the URL of the stored video file.
        Intent play = tapRow(lives, 0);
        assertEquals(TopicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoUrl").endsWith("/files/seed-video-2.mp4"));
    }
}
