/*
 * Covers the user-page screens against the test server's store. These are one's own and another
 * user's page with its activity feed and follow button, a user's video and album lists, and the
 * collections screen with single and multiple cancelling. Helpers open screens from extras-only
 * intents, lay a list out on a 30000-pixel surface to read each row as its texts, find a row by
 * text, and confirm the newest dialog. Tests seed rows with insert or actor, drive the screens,
 * and poll with waitFor until the asynchronous answers land. They then compare both the screen and
 * the store's tables, and the last test calls the app's model classes directly to check what the
 * server refuses.
 */
package com.example.cloudvideo.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.my.impl.MyModelimpl;
import com.example.cloudvideo.module.square.impl.GuanZhuModelimpl;
import com.example.cloudvideo.module.square.impl.ShouCangModelimpl;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.OtherUserAlbumActivity;
import com.example.cloudvideo.module.my.view.activity.OtherUserVideoActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Json;
import server.Store;
import org.robolectric.android.controller.ActivityController;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E2 (my page and another user's page: profile, dynamic feed of 18 row types, follow / unfollow),
 * E3 (a user's videos with deleting one's own, a user's albums) and E4 (my collections: list, cancel one,
 * cancel several).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends ServerTestSupport {

    /** What the app's start does before any screen (StartActivity runs it). */
    @Before
    public void appStarted() {
        ((CloudVideoApplication) AppHost.app()).initYanZhiSystem();
    }

    /**
     * setClass retargets the given intent to the screen; callers poll for the loaded data
     * themselves.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(AppHost.app(), type)).setup().get();
    }

    private static Intent userPage(long id) {
        // Only the id is set, narrowed to int with a cast, so ids above Integer.MAX_VALUE would
        // wrap.
        SquareMoreInfoBean.UserInfo info = new SquareMoreInfoBean.UserInfo();
        info.setId((int) id);
        return new Intent().putExtra("userInfo", info);
    }

    /** The rows of a list on a tall screen, each as the texts it shows. */
    private static List<List<String>> rows(ViewGroup list) {
        // An exact 1080 by 30000 layout lets a RecyclerView or ListView create a child for every
        // row, so rows beyond one screen are read too. Children that show no text are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            if (!texts.isEmpty()) {
                rows.add(texts);
            }
        }
        return rows;
    }

    private static View row(ViewGroup list, String text) {
        // Called for its layout, so every row exists as a child before the search. The first row
        // containing the text wins, and the error lists all rows.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /**
     * These dialogs are framework AlertDialogs; the player's network prompt is a support one and
     * is handled separately.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent next() {
        // Consumes the started intent, so each call sees the next start.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private JsonObject insert(String table, Object... fields) {
        // fields alternate names and values, as Json.of takes them; the row that insert returns is
        // handed back so its id can be read.
        return server.store().table(table).insert(Json.of(fields));
    }

    @Test
    public void myPageFeedLeadsToAnotherUsersPageWhereFollowingChangesBothCounts() {
        // This is user 3's own page; the feed needs at least three items before the profile and
        // rows are checked.
        AppHost.logIn("3", "阿杰");
        MyPersonalPageActivity mine = open(MyPersonalPageActivity.class, userPage(3));
        RecyclerView feed = (RecyclerView) mine.findViewById(R.id.recyclerview);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 3);
        assertTrue(AppHost.texts(mine.findViewById(R.id.tvNikeName)).contains("阿杰"));
        // seed: 阿杰 published a topic video and follows 言值官方 and 小鹿
        List<String> texts = AppHost.texts(feed);
        assertTrue(texts.toString(), texts.contains("参与话题") && texts.contains("即兴演讲挑战: 我的城市"));
        // The follow row naming user 2 leads, through its user block, to user 2's home page.
        row(feed, "小鹿").findViewById(R.id.relativeUserInfo).performClick();

        UserHomeActivity home = AppHost.startNext(UserHomeActivity.class);
        waitFor(() -> AppHost.texts(home.findViewById(R.id.tvNikeName)).contains("小鹿"));
        View follow = home.findViewById(R.id.imbtn_guanzhu);
        TextView fans = (TextView) home.findViewById(R.id.tvFansNum);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // User 2 starts with one fan, user 3.
        assertEquals("1", fans.getText().toString());

        follow.performClick(); // 阿杰 follows 小鹿 already: unfollowing asks first
        assertEquals("确认要取消关注“小鹿”", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, the fan count drops to 0 on screen and the follow row is gone from the
        // store. User 3's focus count falls from 2 to 1.
        assertEquals("0", fans.getText().toString());
        assertFalse(server.store().follows(3, 2));
        assertEquals(1, Json.integer(server.store().publicUser(server.store().user(3)), "focus", -1));

        // Following again asks nothing and restores both counts: user 2 has one fan and user 3 has
        // two follows.
        follow.performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", fans.getText().toString());
        assertEquals(1, Json.integer(server.store().publicUser(server.store().user(2)), "fans", -1));
        assertEquals(2, Json.integer(server.store().publicUser(server.store().user(3)), "focus", -1));
    }

    @Test
    public void aUsersPageStillPlaysFullScreenAfterAnotherUsersPageWasOpenedAndClosed() {
        // The first page belongs to user 3. The lifecycle calls below replay opening a second user
        // page on top of it and coming back: first paused, second created, first stopped, second
        // paused, first restarted and resumed, second stopped and destroyed.
        ActivityController<UserHomeActivity> first =
                Robolectric.buildActivity(UserHomeActivity.class, userPage(3).setClass(AppHost.app(), UserHomeActivity.class)).setup();
        RecyclerView feed = (RecyclerView) first.get().findViewById(R.id.recyclerview);
        waitFor(() -> feedRows(feed, "阿杰").size() >= 1);
        // 阿杰's page opens 小鹿's page, which the user then closes
        first.pause();
        ActivityController<UserHomeActivity> second =
                Robolectric.buildActivity(UserHomeActivity.class, userPage(2).setClass(AppHost.app(), UserHomeActivity.class)).setup();
        waitFor(() -> AppHost.texts(second.get().findViewById(R.id.tvNikeName)).contains("小鹿")
                && !feedRows((RecyclerView) second.get().findViewById(R.id.recyclerview), "小鹿").isEmpty());
        first.stop();
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();

        View topicRow = row(feed, "参与话题");
        // Tapping the topic row's cover starts playback inside the row after the prompt below is
        // confirmed. That prompt is a support AlertDialog, not the framework type that confirm()
        // casts to.
        topicRow.findViewById(R.id.imageCover).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the player asks first on a mobile network
        ViewGroup inRow = (ViewGroup) topicRow.findViewById(R.id.fLayoutVideo);
        // The row's video frame must hold a playing KMediaPlayer as its first child before going
        // full screen.
        waitFor(() -> inRow.getChildCount() > 0 && ((KMediaPlayer) inRow.getChildAt(0)).isPlaying());
        View player = inRow.getChildAt(0);
        // Full screen moves the player out of the row into the first page's own lLayoutVideo and
        // hides the feed. The second page's teardown must not have broken this.
        player.findViewById(R.id.imageButton_screen_size).performClick();
        assertTrue(player.getParent() == first.get().findViewById(R.id.lLayoutVideo));
        assertEquals(View.GONE, feed.getVisibility());
    }

    /** A new user of the server. */
    private long actor(String nick, int authType) {
        // The new user is created 100000 ms before now, earlier than any action the feed test
        // seeds, and authType is passed through.
        JsonObject u = server.store().createUser(Json.of("nickName", nick, "userAuthType", authType,
                "createTime", Store.now() - 100000), "123456");
        return Json.lng(u, "id", 0);
    }

    @Test
    public void theFeedShowsEachRowTypeTheServerBuildsFromWhatTheUserDid() {
        // All times are relative to t, and each user's actions are 1000 ms apart, so the feed's
        // newest-first order matches insertion order.
        long t = Store.now();
        long a = actor("甲", 3); // 4: career certified
        // Three older targets sit at t - 99000: a comment by user 1 on video 1, and two topic
        // comments by user 2, one textless on topic 1 and one on club 1. The actors' replies and
        // praises point at them.
        JsonObject other = insert("comments", "userId", 1, "videoId", 1, "content", "第一条评论", "createTime", t - 99000);
        JsonObject topicC = insert("topicComments", "userId", 2, "target", "topic:1", "content", "", "imgs", new JsonArray(), "createTime", t - 99000);
        JsonObject clubC = insert("topicComments", "userId", 2, "target", "club:1", "content", "周六见", "createTime", t - 99000);
        // User a's eight actions run from t - 1000 to t - 8000. authType 3 adds a ninth,
        // certification row, which comes last because a was created at t - 100000.
        insert("videos", "userId", a, "name", "甲的新视频", "img", "", "url", baseUrl + "/files/v.mp4", "topicId", 0, "status", 1, "createTime", t - 1000);
        insert("collections", "userId", a, "type", "club", "targetId", 1, "createTime", t - 2000);
        insert("videos", "userId", a, "name", "甲的话题视频", "img", "", "url", "", "topicId", 2, "status", 1, "createTime", t - 3000);
        insert("praises", "userId", a, "videoId", 2, "createTime", t - 4000);
        insert("comments", "userId", a, "videoId", 4, "content", "弹得真好", "createTime", t - 5000);
        insert("collections", "userId", a, "type", "video", "targetId", 3, "createTime", t - 6000);
        insert("clips", "userId", a, "videoId", 1, "name", "甲的片段", "cover", "", "url", baseUrl + "/files/c.mp4", "createTime", t - 7000);
        insert("comments", "userId", a, "videoId", 1, "content", "同意", "replyId", Json.lng(other, "id", 0), "createTime", t - 8000);
        // User b has authType 0 and gets no certification row; b's nine actions run from t - 1000
        // to t - 9000.
        long b = actor("乙", 0);
        insert("topicComments", "userId", b, "target", "topic:3", "content", "我来秀一段", "createTime", t - 1000);
        insert("collections", "userId", b, "type", "topic", "targetId", 2, "createTime", t - 2000);
        insert("topicComments", "userId", b, "target", "topic:1", "content", "图片不错", "replyId", Json.lng(topicC, "id", 0), "createTime", t - 3000);
        insert("topicCommentPraises", "userId", b, "commentId", Json.lng(topicC, "id", 0), "createTime", t - 4000);
        insert("collections", "userId", b, "type", "album", "targetId", 2, "createTime", t - 5000);
        insert("follows", "fromUserId", b, "toUserId", 2, "createTime", t - 6000);
        insert("topicComments", "userId", b, "target", "club:1", "content", "报名了", "createTime", t - 7000);
        insert("topicComments", "userId", b, "target", "club:1", "content", "我也去", "replyId", Json.lng(clubC, "id", 0), "createTime", t - 8000);
        insert("topicCommentPraises", "userId", b, "commentId", Json.lng(clubC, "id", 0), "createTime", t - 9000);

        // Labels are the second text of each row in newest-first order. The checks below look into
        // the club row, the topic video row, the video comment row, the reply row showing its
        // target as author:text, and the certification row.
        List<List<String>> first = feed(a, "甲", 9);
        assertEquals(Arrays.asList("发布了视频", "收藏了活动", "参与话题", "赞了视频", "评论了视频", "收藏了视频", "剪辑了视频", "回复", "完成了职业认证"),
                labels(first));
        assertTrue(first.get(1).contains("北京言值俱乐部"));
        assertTrue(first.get(2).containsAll(Arrays.asList("我的旅行日记", "甲的话题视频")));
        assertTrue(first.get(4).containsAll(Arrays.asList("吉他弹唱《平凡之路》", "弹得真好")));
        assertTrue(first.get(7).toString(), first.get(7).containsAll(Arrays.asList("言值官方", "同意", "言值官方:第一条评论")));
        assertTrue(first.get(8).contains("甲"));

        List<List<String>> second = feed(b, "乙", 9);
        assertEquals(Arrays.asList("评论话题", "收藏了话题", "回复", "赞了", "订阅了专辑", "关注了用户", "评论活动", "回复", "赞了"),
                labels(second));
        assertTrue(second.get(0).containsAll(Arrays.asList("周末才艺秀", "我来秀一段")));
        // a reply to a comment without text still shows the reply
        assertTrue(second.get(2).toString(), second.get(2).containsAll(Arrays.asList("小鹿", "图片不错", "小鹿:")));
        assertTrue(second.get(4).contains("在路上"));
        assertTrue(second.get(5).contains("小鹿"));
        assertTrue(second.get(6).containsAll(Arrays.asList("北京言值俱乐部", "报名了")));
        // A praise of a comment shows the praised comment as author:text.
        assertTrue(second.get(8).contains("小鹿:周六见"));
    }

    /** The feed rows of a user's page (each starts with the nickname). */
    private List<List<String>> feed(long userId, String nick, int count) {
        // Opens the user's home page and polls until at least count rows begin with the nickname.
        // More rows may arrive, and all matching ones are returned.
        UserHomeActivity page = open(UserHomeActivity.class, userPage(userId));
        RecyclerView feed = (RecyclerView) page.findViewById(R.id.recyclerview);
        waitFor(() -> feedRows(feed, nick).size() >= count);
        return feedRows(feed, nick);
    }

    private static List<List<String>> feedRows(RecyclerView feed, String nick) {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> row : rows(feed)) {
            // Only rows whose first text is the nickname count, which leaves out the profile
            // header. Rows with no text never reach here because rows(...) drops them.
            if (row.get(0).equals(nick)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Each row's action label (the text after the nickname). */
    private static List<String> labels(List<List<String>> rows) {
        List<String> labels = new ArrayList<>();
        for (List<String> row : rows) {
            // Throws IndexOutOfBoundsException for a row that shows only the nickname.
            labels.add(row.get(1));
        }
        return labels;
    }

    @Test
    public void ownVideosCanBeDeletedOneOrSeveralAndTheListAnswersItsOpener() {
        AppHost.logIn("2", "小鹿");
        MyPersonalPageActivity mine = open(MyPersonalPageActivity.class, userPage(2));
        // User 2's page counts two videos. Its video block opens the user's video list, which
        // offers editing because the list is the user's own.
        waitFor(() -> "2".equals(((TextView) mine.findViewById(R.id.tvVideoNum)).getText().toString()));
        mine.findViewById(R.id.linearVideos).performClick();
        OtherUserVideoActivity videos = AppHost.startNext(OtherUserVideoActivity.class);
        ListView list = (ListView) videos.findViewById(R.id.myRefreshListView);
        waitFor(() -> AppHost.texts(list).contains("吉他弹唱《平凡之路》"));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.tv_edite).getVisibility());

        // Deleting one row after confirmation sets video 4's status to -1 in the store rather than
        // removing the row. It also drops the row from the list and sets RESULT_OK for the page
        // that opened the list.
        row(list, "吉他弹唱《平凡之路》").findViewById(R.id.tvDel).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, Json.integer(server.store().table("videos").get(4), "status", 0));
        assertFalse(AppHost.texts(list).contains("吉他弹唱《平凡之路》"));
        assertTrue(AppHost.texts(list).contains("大理洱海边的日落"));
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());

        // Edit mode shows check boxes. Checking the last video and cancelling deletes it too,
        // after which the list hides and the empty text shows.
        videos.findViewById(R.id.tv_edite).performClick();
        row(list, "大理洱海边的日落").findViewById(R.id.ck_select).performClick();
        videos.findViewById(R.id.tv_cancle_subscribe).performClick();
        confirm();
        waitFor(() -> Json.integer(server.store().table("videos").get(2), "status", 0) == -1);
        waitFor(() -> list.getVisibility() == View.GONE);
        assertTrue(AppHost.texts(videos.getWindow().getDecorView()).contains("还没有上传视频"));
    }

    @Test
    public void anotherUsersVideosAndPageOfferNoEditingOrFollowingOneself() {
        AppHost.logIn("2", "小鹿");
        // User 1's video list, seen by user 2, has no edit button; tapping a thumbnail starts the
        // detail screen with videoId 1.
        OtherUserVideoActivity videos = open(OtherUserVideoActivity.class, new Intent().putExtra("otherUserId", "1"));
        ListView list = (ListView) videos.findViewById(R.id.myRefreshListView);
        waitFor(() -> AppHost.texts(list).contains("一分钟说清楚什么是好好说话"));
        assertEquals(View.GONE, videos.findViewById(R.id.tv_edite).getVisibility());
        row(list, "一分钟说清楚什么是好好说话").findViewById(R.id.imageView_xianshi).performClick();
        assertEquals(1, next().getIntExtra("videoId", 0));


        UserHomeActivity own = open(UserHomeActivity.class, userPage(2)); // one's own page: no follow button
        waitFor(() -> AppHost.texts(own.findViewById(R.id.tvNikeName)).contains("小鹿"));
        assertEquals(View.GONE, own.findViewById(R.id.imbtn_guanzhu).getVisibility());
    }

    @Test
    public void aUsersAlbumsOpenTheirDetail() {
        // User 1's album list loads, a row shows its latest-update line, and an item click opens
        // the album detail with albumId 1.
        OtherUserAlbumActivity albums = open(OtherUserAlbumActivity.class, new Intent().putExtra("otherUserId", "1"));
        ListView list = (ListView) albums.findViewById(R.id.myRefreshListView);
        waitFor(() -> AppHost.texts(list).contains("好好说话精选"));
        View row = row(list, "好好说话精选");
        assertTrue(AppHost.texts(row).toString().contains("最新："));
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = next();
        assertEquals(AlbumDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("albumId", 0));
    }

    @Test
    public void myCollectionsCancelOneThenSeveralAndOpenTheirScreens() {
        AppHost.logIn("2", "小鹿");
        long t = Store.now();
        // Three collections of user 2, newest first (video 1, topic 3, album 1), plus one of user
        // 3's that must not be listed.
        insert("collections", "userId", 2, "type", "video", "targetId", 1, "createTime", t - 1000);
        insert("collections", "userId", 2, "type", "topic", "targetId", 3, "createTime", t - 2000);
        insert("collections", "userId", 2, "type", "album", "targetId", 1, "createTime", t - 3000);
        insert("collections", "userId", 3, "type", "video", "targetId", 2, "createTime", t - 4000);
        MyShouCangActivity mine = open(MyShouCangActivity.class, new Intent());
        ListView list = (ListView) mine.findViewById(R.id.prListView_news);
        waitFor(() -> rows(list).size() == 3);
        // The album row's update text uses the later createTime of videos 1 and 3, formatted as
        // yyyy-MM-dd in the default time zone.
        long newest = Math.max(Json.lng(server.store().table("videos").get(1), "createTime", 0),
                Json.lng(server.store().table("videos").get(3), "createTime", 0));
        assertTrue(rows(list).get(2).contains("更新至" + new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(newest)) + "期"));

        View topic = row(list, "周末才艺秀");
        // Item clicks route by type: the topic row opens TopicDetailActivity with topicId 3, and
        // the video row opens the video detail.
        list.performItemClick(topic, list.getPositionForView(topic), 0);
        Intent opened = next();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("topicId", 0));
        View video = row(list, "一分钟说清楚什么是好好说话");
        list.performItemClick(video, list.getPositionForView(video), 0);
        assertEquals(SquareDetailActivity.class.getName(), next().getComponent().getClassName());

        // After confirmation only that row goes, so user 2 keeps two collections on the server and
        // on screen.
        mine.onMenuItemClick(0, null, 0); // the swipe menu's "取消收藏" on the first row
        confirm();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().table("collections").count("userId", 2));
        assertEquals(2, rows(list).size());

        // The earlier success toast is reset, so the next wait needs a new toast.
        ShadowToast.reset();
        mine.findViewById(R.id.tv_edite).performClick();
        // Both remaining rows are checked and cancelled together, while user 3's collection must
        // survive.
        for (View row : Arrays.asList(row(list, "周末才艺秀"), row(list, "好好说话精选"))) {
            row.findViewById(R.id.ck_select).performClick();
        }
        mine.findViewById(R.id.tv_cancle_subscribe).performClick();
        confirm();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().table("collections").count("userId", 2));
        assertEquals(1, server.store().table("collections").count("userId", 3));
        assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains("您还未收藏任何内容"));
    }

    @Test
    public void aRefreshInEditModeDoesNotCancelAnotherCollection() throws Exception {
        AppHost.logIn("2", "小鹿");
        long t = Store.now();
        // Two collections start the list. The topic row is checked in edit mode before a newer
        // video collection is added on the server, and that collection is the newest after the
        // refresh.
        insert("collections", "userId", 2, "type", "topic", "targetId", 3, "createTime", t - 2000);
        insert("collections", "userId", 2, "type", "album", "targetId", 1, "createTime", t - 3000);
        MyShouCangActivity mine = open(MyShouCangActivity.class, new Intent());
        ListView list = (ListView) mine.findViewById(R.id.prListView_news);
        waitFor(() -> rows(list).size() == 2);
        mine.findViewById(R.id.tv_edite).performClick();
        row(list, "周末才艺秀").findViewById(R.id.ck_select).performClick();
        // a newer collection arrives (another device), then the user pulls down to refresh
        insert("collections", "userId", 2, "type", "video", "targetId", 1, "createTime", t - 1000);
        // startRefreshing is invoked by reflection with setAccessible, acting as the user's pull.
        Method pull = PullToRefreshBaseNew.class.getDeclaredMethod("startRefreshing");
        pull.setAccessible(true);
        pull.invoke(mine.findViewById(R.id.prScrollView_news));
        waitFor(() -> rows(list).size() == 3);
        mine.findViewById(R.id.tv_cancle_subscribe).performClick();
        // Whether a confirmation appears is not fixed here, so one is confirmed only if it is
        // showing. Either way the new video collection must stay: the check belongs to the topic
        // row, not to its old position.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
            waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // the video collected on the other device was never checked
        assertEquals(1, server.store().table("collections").where("userId", 2).stream()
                .filter(c -> "video".equals(Json.str(c, "type", ""))).count());
    }

    /** The app's models send these; the server must leave other users' things alone. */
    @Test
    public void theServerRefusesChangesToWhatIsNotTheUsers() {
        AppHost.logIn("2", "小鹿");
        // A collection owned by user 3, which user 2's request will try to cancel.
        JsonObject theirs = insert("collections", "userId", 3, "type", "video", "targetId", 2, "createTime", Store.now());
        // calls.names is read as the names of the callbacks received, and the waits count
        // onComplete among them.
        Calls calls = new Calls();
        ArrayMap<String, String> videos = new ArrayMap<>();
        videos.put("videoId", "2,1"); // own video 2 with 言值官方's video 1
        // One request deletes two videos, one of them user 1's. The assertions below expect
        // neither video's status to change.
        new MyModelimpl(AppHost.app(), calls.listener(MyModelimpl.MyRequestBackListener.class)).deleteVideoToServer(videos);
        Map<String, String> ids = new HashMap<>();
        ids.put("ids", "" + Json.lng(theirs, "id", 0));
        new ShouCangModelimpl(AppHost.app(), calls.listener(ShouCangModelimpl.ShouCangRequestBackListener.class))
                .cancleMyCollectionByServer(ids);
        GuanZhuModelimpl focus = new GuanZhuModelimpl(AppHost.app(), calls.listener(GuanZhuModelimpl.GuanZhuRequestBackListener.class));
        Map<String, String> self = new HashMap<>();
        self.put("focusId", "2");
        Map<String, String> other = new HashMap<>();
        other.put("focusId", "3");
        // The first follow of user 3 must complete before the batch below, so that the batch's
        // repeat follow is a duplicate. Waiting for three onComplete calls enforces that order.
        focus.guanZhuUserToServer(other);
        waitFor(() -> calls.names.stream().filter("onComplete"::equals).count() == 3);
        focus.guanZhuUserToServer(other); // already followed
        // Following and then unfollowing oneself must leave no self-follow row.
        focus.guanZhuUserToServer(self);
        focus.cancleGuanZhuUserToServer(self);
        waitFor(() -> calls.names.stream().filter("onComplete"::equals).count() == 6);
        // Both videos stay at status 1 and user 3's collection remains. Exactly one follow from 2
        // to 3 exists despite the repeat.
        assertEquals(1, Json.integer(server.store().table("videos").get(2), "status", 0));
        assertEquals(1, Json.integer(server.store().table("videos").get(1), "status", 0));
        assertEquals(1, server.store().table("collections").count("userId", 3));
        assertFalse(server.store().follows(2, 2));
        assertEquals(1, server.store().table("follows").count(f -> Json.lng(f, "fromUserId", 0) == 2
                && Json.lng(f, "toUserId", 0) == 3));
    }
}
