/*
 * Drives the activity tab, club lists, the all-topics list, an article with its comments, and the
 * discover, find and topic-record pages against the test server. Screens are started through
 * AppHost.startNext. Each one this class's next starts is recorded in started, so closeScreens can
 * unregister it from the default EventBus after the test. startIntoMain brings a later run of the
 * app, guide already seen, to MainActivity, and hostFragment attaches pages to that screen. Some
 * tests first add rows to the server store so the pages must show data they would not otherwise
 * get.
 */
package com.example.cloudvideo.arena;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicBrainstormActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicBrainstormCommentActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPubActivity;
import com.example.cloudvideo.module.arena.view.fragment.ActivityFragment;
import com.example.cloudvideo.module.arena.view.fragment.DiscoverFragment;
import com.example.cloudvideo.module.arena.view.fragment.FindFragment;
import com.example.cloudvideo.module.arena.view.fragment.TopicRecordFragment;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import android.support.v7.widget.RecyclerView;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import com.google.gson.JsonObject;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs D1 (activity tab), D2 (club list, opening a club), D3 (all topics), D5 (article and its
 * comments), D6 (discover and find pages, topic-collect tasks).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTopicJobsTest extends ServerTestSupport {

    /**
     * Filled only by next. Activities started in other ways, such as the main screen from
     * startIntoMain or TopicPubActivity, are not recorded.
     */
    private final List<Activity> started = new ArrayList<>();

    /** Screens opened here stop listening for app events, as when closed, so later tests don't get them. */
    @After
    public void closeScreens() {
        for (Activity a : started) {
            // Only activities that registered themselves with the default bus are unregistered.
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
    }

    /**
     * Starts the activity the app asked for last and records it for closeScreens.
     */
    private <T extends Activity> T next(Class<T> type) {
        T activity = AppHost.startNext(type);
        started.add(activity);
        return activity;
    }

    /**
     * Sets INSTALL_ONE so the guide is skipped, grants the start permissions and connects
     * services. It runs StartActivity and waits until that screen has asked for the next one, then
     * starts MainActivity.
     */
    static MainActivity startIntoMain() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.startNext(MainActivity.class);
    }

    /**
     * Switches to the arena tab and waits in two steps. First the ActivityFragment and its view
     * must exist; then lLayoutContent must get children, which happens once the server data
     * arrives.
     */
    private ActivityFragment openActivityTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.radioButton_arena)).performClick();
        waitFor(() -> fragment(main) != null && fragment(main).getView() != null);
        ActivityFragment tab = fragment(main);
        LinearLayout content = (LinearLayout) tab.getView().findViewById(R.id.lLayoutContent);
        waitFor(() -> content.getChildCount() > 0);
        return tab;
    }

    /**
     * Returns the first ActivityFragment in the main screen's fragment manager, or null before the
     * tab has been added.
     */
    private static ActivityFragment fragment(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                return (ActivityFragment) f;
            }
        }
        return null;
    }

    @Test
    public void activityTabShowsClubsTopicsAndBannersAndRefreshes() {
        MainActivity main = startIntoMain();
        ActivityFragment tab = openActivityTab(main);
        LinearLayout content = (LinearLayout) tab.getView().findViewById(R.id.lLayoutContent);
        List<String> texts = AppHost.texts(content);
        // two club classes, the topic section and the banner section: four sections and the footer
        assertEquals(5, content.getChildCount());
        assertTrue(texts.toString(), texts.contains("演讲"));
        assertTrue(texts.contains("旅行"));
        assertTrue(texts.contains("北京言值俱乐部"));
        assertTrue(texts.contains("#好好说话#"));
        assertTrue(texts.contains("2人已参与"));
        assertTrue(texts.contains("话题: 好好说话"));

        // another user speaks in topic 1; pulling to refresh shows three people in it
        server.store().table("topicComments").insert(Json.of("target", "topic:1", "userId", 2, "content", "我来了",
                "createTime", 1, "mainId", 0));
        // A refresh must rebuild the sections rather than add to them, so the child count stays 5.
        tab.myRefreshScrollView.doPullRefreshing(100);
        waitFor(() -> AppHost.texts(content).contains("3人已参与"));
        assertEquals(5, content.getChildCount());
    }

    @Test
    public void aClubClassListsItsClubsAndAClubOpensItsPage() {
        MainActivity main = startIntoMain();
        ActivityFragment tab = openActivityTab(main);
        // The first section is the speech club class. Its more-button lists only its own two
        // clubs, counted without the list's header and footer rows, and none of the travel class.
        LinearLayout speech = (LinearLayout) ((LinearLayout) tab.getView().findViewById(R.id.lLayoutContent)).getChildAt(0);
        speech.findViewById(R.id.imbtnMoreClub).performClick();
        ClubListActivity clubs = next(ClubListActivity.class);
        ListView list = (ListView) clubs.findViewById(R.id.myRefreshListView);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        List<String> shown = AppHost.texts(clubs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("演讲"));
        assertTrue(shown.contains("北京言值俱乐部") && shown.contains("上海演说家俱乐部"));
        assertFalse(shown.contains("大理旅行者之家"));

        // Tapping the cover in child 1 must open HuoDongWebActivity with the club's web page
        // address and club id 1.
        list.getChildAt(1).findViewById(R.id.imageCover).performClick();
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(HuoDongWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(baseUrl + "/web/club/1", web.getStringExtra("uri"));
        assertEquals(1, web.getIntExtra("clubId", -1));

        // the travel class shows its club with the default cover, which opens all clubs
        LinearLayout travel = (LinearLayout) ((LinearLayout) tab.getView().findViewById(R.id.lLayoutContent)).getChildAt(1);
        travel.findViewById(R.id.imageCover).performClick();
        ClubListActivity all = next(ClubListActivity.class);
        ListView allList = (ListView) all.findViewById(R.id.myRefreshListView);
        // The list of all clubs holds three rows, again counted without header and footer.
        waitFor(() -> allList.getAdapter().getCount() - allList.getHeaderViewsCount() - allList.getFooterViewsCount() == 3);
        assertTrue(AppHost.texts(all.getWindow().getDecorView()).contains("言值活动"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's screen, where the ten rows of a page fit
    public void allTopicsListsTheTopicsAndARowOpensItsDetail() {
        // Inserts ten more topics so the full list has thirteen rows and needs a second page.
        for (int i = 4; i <= 13; i++) {
            server.store().table("topics").insert(Json.of("name", "话题" + i, "descript", "第" + i + "个"));
        }
        MainActivity main = startIntoMain();
        ((RadioButton) main.findViewById(R.id.radioButton_square)).performClick();
        // The all-topics button exists only once the square tab's view has been built.
        waitFor(() -> main.findViewById(R.id.imbtnAllTopic) != null);
        main.findViewById(R.id.imbtnAllTopic).performClick();
        HotTopicListActivity topics = next(HotTopicListActivity.class);
        ListView list = (ListView) topics.findViewById(R.id.myRefreshListView);
        waitFor(() -> AppHost.texts(list).contains("#周末才艺秀#"));
        List<String> shown = AppHost.texts(topics.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("全部话题") && shown.contains("#好好说话#") && shown.contains("#我的旅行日记#"));
        // the ten rows of the first page fit the screen: a drag still brings the next page
        long t = android.os.SystemClock.uptimeMillis();
        // Java reads t before t += 100, so each event's downTime equals the previous eventTime and
        // its eventTime is 100 ms later. Y runs 300, 200, 100, 100 at x 100: a 200-pixel upward
        // drag that must load the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, e[0], 100, e[1], 0));
        }
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 13);
        View second = list.getChildAt(2);
        // Clicking position 2 must open TopicDetailActivity for topic id 2. Its description and
        // content load asynchronously.
        list.performItemClick(second, 2, list.getItemIdAtPosition(2));
        TopicDetailActivity detail = next(TopicDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("topicId", -1));
        waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("分享一个让你难忘的地方"));
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("大理洱海边的日落"));
    }

    @Test
    public void anArticleIsCollectedAndItsCommentsTakeAPost() {
        AppHost.logIn("2", "小鹿");
        MainActivity main = startIntoMain();
        // The link goes through the app's own handler, which must start TopicBrainstormActivity
        // for article 1 of a club item.
        UrlToTargetUitl.GoToTarget(main, "yanzhi://yanzhi.cn?type=article&articleId=1&itemId=1&itemType=club", "脑暴", -1);
        TopicBrainstormActivity article = next(TopicBrainstormActivity.class);
        TextView title = (TextView) article.findViewById(R.id.textView_title);
        waitFor(() -> title.getText().toString().startsWith("精彩话题——脑暴"));
        article.findViewById(R.id.imgBtnCollect).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // Collecting must store exactly one collection of type "club".
        assertEquals(1, server.store().table("collections").count("type", "club"));

        article.findViewById(R.id.imgBtnComment).performClick();
        TopicBrainstormCommentActivity comments = next(TopicBrainstormCommentActivity.class);
        // The empty-state view shows because the article has no comments yet.
        waitFor(() -> comments.findViewById(R.id.relativeLayout_cotent_none).getVisibility() == View.VISIBLE);
        comments.findViewById(R.id.imgBtnComment).performClick();
        // The comment button opens a popup whose publish item asks for TopicPubActivity for a
        // result. The test builds that screen from the very intent, publishes, and hands the
        // result back by hand.
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPubText).performClick();
        Intent asked = shadowOf(comments).getNextStartedActivityForResult().intent;
        TopicPubActivity pub = Robolectric.buildActivity(TopicPubActivity.class, asked).setup().get();
        ((EditText) pub.findViewById(R.id.etContent)).setText("这场很精彩");
        pub.findViewById(R.id.tvPub).performClick();
        shadowOf(comments).receiveResult(asked, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
        waitFor(() -> AppHost.texts(comments.getWindow().getDecorView()).contains("这场很精彩"));
        // The second stored topic comment must be the new one, aimed at "article:1". The list must
        // show it with the poster's nickname.
        assertEquals("article:1", Json.str(server.store().table("topicComments").get(1), "target"));
        assertTrue(AppHost.texts(comments.getWindow().getDecorView()).contains("小鹿"));
    }

    /** Nothing in the app creates these pages; here the main screen hosts one. */
    private static List<String> hostFragment(MainActivity main, Fragment fragment, String shows) {
        // commitNow attaches the page at once over the main layout. The helper then waits until
        // the page shows the given text, which means its data has arrived, and returns all its
        // texts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> AppHost.texts(fragment.getView()).contains(shows));
        return AppHost.texts(fragment.getView());
    }

    @Test
    public void discoverAndFindPagesShowTopicsClubsAndPlaybacks() {
        // a new upload in a new album of the 搞笑 class
        JsonObject album = server.store().table("albums").insert(Json.of("name", "新专辑", "userId", 2,
                "labels", Json.array(List.of(Json.of("id", 2, "name", "搞笑")))));
        // A createTime of now makes this the newest liked video, so it must come first.
        server.store().table("videos").insert(Json.of("name", "刚上传的视频", "userId", 2, "albumId", album.get("id"),
                "createTime", System.currentTimeMillis()));
        MainActivity main = startIntoMain();
        List<String> discover = hostFragment(main, new DiscoverFragment(), "小鹿的大理直播回看");
        assertTrue(discover.toString(), discover.contains("#周末才艺秀#") && discover.contains("北京言值俱乐部")
                && discover.contains("言值官方: 好好说话公开课"));
        // liked videos newest first, then the album classes with their albums
        assertEquals(List.of("刚上传的视频", "吉他弹唱《平凡之路》"), discover.subList(discover.indexOf("刚上传的视频"), discover.indexOf("刚上传的视频") + 2));
        // Each album class name must be followed directly by its album's name.
        assertTrue(discover.toString(), discover.indexOf("搞笑") + 1 == discover.indexOf("新专辑")
                && discover.indexOf("演讲") + 1 == discover.indexOf("好好说话精选") && discover.indexOf("旅行") + 1 == discover.indexOf("在路上"));

        FindFragment find = new FindFragment();
        hostFragment(main, find, "北京言值俱乐部");
        ListView list = (ListView) find.getView().findViewById(R.id.myRefreshListView);
        // three clubs, five liked videos and two playbacks under the header
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The find page lists three hot topics; tapping the third must open topic id 3.
        LinearLayout hotTopics = (LinearLayout) find.getView().findViewById(R.id.linearHotTopic);
        assertEquals(3, hotTopics.getChildCount());
        hotTopics.getChildAt(2).performClick();
        Intent topic = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(3, topic.getIntExtra("topicId", -1));
    }

    @Test
    public void topicRecordPageListsTopicsAndOpensATask() {
        MainActivity main = startIntoMain();
        TopicRecordFragment page = new TopicRecordFragment();
        // Waits for the oldest topic so that all three rows have been filled before their order is
        // checked.
        List<String> texts = hostFragment(main, page, "#好好说话#");
        // all live topics, newest first, with the number of users who posted in each
        assertTrue(texts.toString(), texts.indexOf("#周末才艺秀#") < texts.indexOf("#我的旅行日记#")
                && texts.indexOf("#我的旅行日记#") < texts.indexOf("#好好说话#"));
        assertTrue(texts.toString(), texts.contains("2人已参与") && texts.contains("记录路上的风景和故事"));

        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.myRecyclerView);
        View row = null;
        // Searches only the rows the RecyclerView has laid out; if more than one matches, the last
        // one is used.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("#我的旅行日记#")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.relativeHotTopic).performClick();
        Intent task = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MyTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        // The task screen gets a TopicTaskVo whose topic id must be 2.
        assertEquals(2, ((MyTaskBean.TopicTaskVo) task.getSerializableExtra("TopicTaskVo")).getTopicId());
    }
}
