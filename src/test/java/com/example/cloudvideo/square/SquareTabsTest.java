package com.example.cloudvideo.square;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.square.view.HomeFragment;
import com.example.cloudvideo.module.square.view.activity.HottestVideoActivity;
import com.example.cloudvideo.module.topicvideo.TopicVideoListFragment;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C8 (square tab), C9 (video tab) and C10 (hottest videos). */
@RunWith(RobolectricTestRunner.class)
public class SquareTabsTest extends ServerTestSupport {

    static MainActivity intoMain() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.startNext(MainActivity.class);
    }

    private void addTopic(String name, int visitNum) {
        server.store().table("topics").insert(Json.of("name", name, "descript", name + "的描述", "status", 1,
                "visitNum", visitNum, "img", baseUrl + "/img/cccccc.png"));
    }

    private static String pageName(HomeFragment square, int page) {
        View view = (View) square.verticalViewPager.getAdapter().instantiateItem(square.verticalViewPager, page);
        return ((TextView) view.findViewById(R.id.tvTopicName)).getText().toString();
    }

    @Test
    public void squareTabPagesTheRecommendedTopicsAndRefreshes() {
        MainActivity main = intoMain();
        ((RadioButton) main.findViewById(R.id.radioButton_square)).performClick();
        waitFor(() -> true);
        HomeFragment square = (HomeFragment) fragment(main, HomeFragment.class);
        waitFor(() -> square.verticalViewPager.getAdapter() != null);
        assertEquals(3, square.verticalViewPager.getAdapter().getCount());
        assertEquals(List.of("好好说话", "我的旅行日记", "周末才艺秀"),
                List.of(pageName(square, 0), pageName(square, 1), pageName(square, 2)));

        // pull to refresh shows what the server has now, most visited first
        addTopic("城市夜跑", 5000);
        addTopic("读书会", 10);
        addTopic("早餐日记", 5);
        square.myRLViewPagerHome.doPullRefreshing(0);
        waitFor(() -> square.verticalViewPager.getAdapter().getCount() == 6);
        assertEquals("城市夜跑", pageName(square, 0));

        RadioButton squareButton = (RadioButton) main.findViewById(R.id.radioButton_square);
        String tabName = squareButton.getText().toString();
        square.verticalViewPager.setCurrentItem(4, false);
        waitFor(() -> true);
        assertEquals("返回顶部", squareButton.getText().toString());
        square.verticalViewPager.setCurrentItem(3, false);
        waitFor(() -> true);
        assertEquals(tabName, squareButton.getText().toString());

        main.findViewById(R.id.imbtnAllTopic).performClick();
        assertEquals(HotTopicListActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Object fragment(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The adapter rows of the list (header and footer left out), bound as the list would. */
    private static View row(ListView list, int index) {
        int at = list.getHeaderViewsCount() + index;
        return list.getAdapter().getView(at, null, list);
    }

    private static int rowCount(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void addTopicVideos(int n) {
        for (int i = 0; i < n; i++) {
            server.store().table("videos").insert(Json.of("name", "话题视频" + i, "userId", 3, "topicId", 2, "hits", 10 + i,
                    "duration", 30, "status", 1, "url", baseUrl + "/files/v.mp4", "img", baseUrl + "/img/cccccc.png",
                    "createTime", System.currentTimeMillis()));
        }
    }

    /** 小鹿 logged in, the main screen's video tab opened: its list. */
    private ListView videoTab() {
        AppHost.logIn("2", "小鹿");
        MainActivity main = intoMain();
        ((RadioButton) main.findViewById(R.id.radioButton_video)).performClick();
        waitFor(() -> true);
        TopicVideoListFragment tab = (TopicVideoListFragment) fragment(main, TopicVideoListFragment.class);
        return (ListView) tab.getView().findViewById(R.id.myRefreshListView);
    }

    @Test
    public void videoTabListsHotTopicVideosPagesPlaysAndOpensTheStickerScreen() {
        addTopicVideos(8);
        ListView list = videoTab();
        waitFor(() -> rowCount(list) > 0);
        assertEquals(10, rowCount(list));
        View first = row(list, 0);
        assertEquals("一分钟说清楚什么是好好说话", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals("01:02", ((TextView) first.findViewById(R.id.tvDuration)).getText().toString());
        assertTrue(AppHost.texts(first).contains("言值官方"));

        // load more: page 2 holds the last 2, an empty page 3 leaves the list and asks for page 3 again
        loadMore(list);
        waitFor(() -> rowCount(list) == 12);
        loadMore(list);
        waitFor(() -> true);
        assertEquals(12, rowCount(list));

        // praise and collect the first video: the server keeps them and the row shows them
        first.findViewById(R.id.imagePraise).performClick();
        waitFor(() -> row(list, 0).findViewById(R.id.imagePraise).isSelected());
        assertEquals(1, server.store().table("praises").count(p -> Json.sameValue(p.get("userId"), 2)
                && Json.sameValue(p.get("videoId"), 1)));
        first.findViewById(R.id.imageCollection).performClick();
        waitFor(() -> first.findViewById(R.id.imageCollection).isSelected());
        assertEquals(1, server.store().table("collections").count(c -> Json.sameValue(c.get("userId"), 2)
                && "video".equals(Json.str(c, "type")) && Json.sameValue(c.get("targetId"), 1)));
        row(list, 0).findViewById(R.id.imagePraise).performClick();
        waitFor(() -> !row(list, 0).findViewById(R.id.imagePraise).isSelected());
        assertEquals(0, server.store().table("praises").count("videoId", 1));

        first.findViewById(R.id.imageShare).performClick();
        waitFor(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(AppHost.app()).getLatestPopupWindow().isShowing());

        // play: the shared player moves into the row and the cover goes away
        View row = row(list, 1);
        row.findViewById(R.id.ivPlay).performClick();
        waitFor(() -> true);
        View videoBox = row.findViewById(R.id.fLayoutVideo);
        assertSame(videoBox, TopicVideoListFragment.kMediaPlayer.getParent());
        assertEquals(View.GONE, row.findViewById(R.id.rivFengMian).getVisibility());

        row.findViewById(R.id.imageVideParster).performClick();
        Intent sticker = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(VideoParsterActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals("2", sticker.getStringExtra("videoId"));
    }

    @Test
    public void videoTabRefreshThenPlayingTheSameRowPlaysItsVideo() throws Exception {
        addTopicVideos(2);
        ListView list = videoTab();
        waitFor(() -> rowCount(list) > 1);
        row(list, 1).findViewById(R.id.ivPlay).performClick();
        waitFor(() -> true);

        // pull to refresh, then tap the same row again without scrolling
        Object before = list.getAdapter();
        Field listener = MyRefreshListView.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((MyRefreshListView.OnRefreshListener) listener.get(list)).onRefresh();
        waitFor(() -> list.getAdapter() != before && rowCount(list) > 1);
        ShadowToast.reset();
        View row = row(list, 1);
        row.findViewById(R.id.ivPlay).performClick();
        waitFor(() -> true);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), !"视频地址错误".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(row.findViewById(R.id.fLayoutVideo), TopicVideoListFragment.kMediaPlayer.getParent());
    }

    /** What the list does when it is scrolled to its end: it asks its listener for more. */
    private static void loadMore(ListView list) {
        try {
            Field listener = MyRefreshListView.class.getDeclaredField("mRefreshListener");
            listener.setAccessible(true);
            ((MyRefreshListView.OnRefreshListener) listener.get(list)).onLoadeMore();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> ranking(HottestVideoActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rowCount(list); i++) {
            View row = row(list, i);
            names.add(((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvHits)).getText());
        }
        return names;
    }

    @Test
    public void hottestVideosRankTheServersPlaysByWeekMonthAndAllTime() {
        HottestVideoActivity hottest = Robolectric.buildActivity(HottestVideoActivity.class).setup().get();
        waitFor(() -> ranking(hottest).size() > 0);
        assertEquals(List.of("即兴演讲挑战: 我的城市 3次播放", "一分钟说清楚什么是好好说话 2次播放", "大理洱海边的日落 1次播放"),
                ranking(hottest));

        // a play logged now counts in the week
        for (int i = 0; i < 4; i++) {
            server.store().log("videoPlay", Map.of("videoId", "4"), null, "test");
        }
        hottest.findViewById(R.id.linearweek).performClick();
        waitFor(() -> ranking(hottest).get(0).startsWith("吉他"));
        assertEquals("吉他弹唱《平凡之路》 4次播放", ranking(hottest).get(0));

        hottest.findViewById(R.id.linearMonth).performClick();
        waitFor(() -> ranking(hottest).get(0).startsWith("大理"));
        assertEquals("大理洱海边的日落 5次播放", ranking(hottest).get(0));
        assertTrue(hottest.findViewById(R.id.tvMonthRank).isSelected());

        hottest.findViewById(R.id.linearTotal).performClick();
        waitFor(() -> ranking(hottest).size() == 4 && ranking(hottest).get(0).endsWith("1520次播放"));
        assertEquals("一分钟说清楚什么是好好说话 1520次播放", ranking(hottest).get(0));
        assertEquals("即兴演讲挑战: 我的城市 230次播放", ranking(hottest).get(3));

        // no plays in the window: the list empties and the toast says so
        server.store().table("logs").removeIf(l -> "videoPlay".equals(Json.str(l, "type")));
        hottest.findViewById(R.id.linearweek).performClick();
        waitFor(() -> ranking(hottest).isEmpty());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
