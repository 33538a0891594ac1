/*
 * Robolectric tests of the home feed, run against the test server from ServerTestSupport: label
 * tabs, time-window paging, refresh, the feed saved for offline use, and the order of the update
 * prompt and notice pop-ups. intoMain drives a launch from StartActivity into MainActivity and
 * waits until tab 0's list has rows. The static helpers home, page, list, row, popupWith and
 * closeUpdatePrompt locate fragments, rows and windows. HomeRowTest imports those helpers too.
 * Tests change the server's store before or during a run and then check both the screen and the
 * stored rows.
 */
package com.example.cloudvideo.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.module.square.view.fragment.CommonHomeFragment;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1 (home feed: label tabs, paging by label), C6 (offline feed) and C7 (home pop-ups). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends ServerTestSupport {

    /** A later run of the app from its launcher into the main screen, the home feed loaded. */
    static MainActivity intoMain() {
        // The install flag is stored before StartActivity is built, so the launch takes the
        // later-run path the doc comment describes.
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        // StartActivity hands over by starting the next activity, so this waits until Robolectric
        // has recorded that start before launching MainActivity from it.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        MainActivity main = AppHost.startNext(MainActivity.class);
        // The && short-circuits, so list(main, 0) is looked up only once at least one child page
        // exists.
        waitFor(() -> home(main).getChildFragmentManager().getFragments().size() > 0 && rows(list(main, 0)) > 0);
        return main;
    }

    static HomePageFragment home(MainActivity main) {
        // Searches the activity's fragments by type rather than by position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return (HomePageFragment) f;
            }
        }
        // Reaching here means the home page was never added, so the caller fails at once instead
        // of getting a null.
        throw new AssertionError("no home page");
    }

    static CommonHomeFragment page(MainActivity main, int tab) {
        // The child pages may not be in tab order, so each one is matched by its labelId argument
        // instead.
        List<Fragment> pages = home(main).getChildFragmentManager().getFragments();
        for (Fragment f : pages) {
            // Tabs are zero-based and label ids one-based: tab 3 maps to labelId 4.
            if (f.getArguments().getInt("labelId") == tab + 1) {
                return (CommonHomeFragment) f;
            }
        }
        throw new AssertionError("no page for tab " + tab);
    }

    static RecyclerView list(MainActivity main, int tab) {
        return (RecyclerView) page(main, tab).getView().findViewById(R.id.myRecyclerView);
    }

    /** Feed rows in the list (without the refresh header and the load-more footer). */
    static int rows(RecyclerView list) {
        // Position 0 is the refresh header and the last position is the load-more footer, so an
        // adapter count of 12 means 10 feed rows.
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls the feed to a row and gives its view, as a person sees it. */
    static View row(RecyclerView list, int index) {
        // The header shifts every row by one: row 0 sits at adapter position 1.
        list.scrollToPosition(index + 1);
        // Scrolling only requests a layout, so this waits until a view holder is bound at that
        // position.
        waitFor(() -> list.findViewHolderForAdapterPosition(index + 1) != null);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    static long time(String key) {
        // The stored value is a string and is parsed as epoch milliseconds.
        return Long.parseLong(SPUtils.getInstance(AppHost.app()).getData(key));
    }

    @Test
    public void feedShowsTheLabelsAsTabsAndPagesEachLabelByTime() {
        MainActivity main = intoMain();
        ViewPager pager = (ViewPager) home(main).getView().findViewById(R.id.viewpager);
        // Five label tabs are expected, and the first one is selected after launch.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("演讲", pager.getAdapter().getPageTitle(3));
        assertEquals(0, pager.getCurrentItem());

        RecyclerView list = list(main, 0);
        assertEquals(10, rows(list));
        List<String> first = AppHost.texts(row(list, 0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("吉他弹唱《平凡之路》", "小鹿", "3'30''", "640")));
        // the window held: newest video 4 .. album 2
        long video4 = server.store().table("videos").get(4).get("createTime").getAsLong();
        // The _1 suffix matches labelId 1, which is tab 0: the newest item shown sets the upper
        // bound of the loaded window and the oldest sets the lower bound.
        assertEquals(video4, time("maxTime_1"));
        assertEquals(server.store().table("albums").get(2).get("publishTime").getAsLong(), time("minTime_1"));

        page(main, 0).onLoadMore();
        // The first load-more adds the last two items, which makes 12 rows.
        waitFor(() -> rows(list) == 12);
        assertTrue(AppHost.texts(row(list, 11)).contains("大理旅行者之家"));
        page(main, 0).onLoadMore();
        // The second load-more finds nothing older. Position 13 is the footer (12 rows plus the
        // header), so scrolling there brings the "no more" text into view.
        idle(1000);
        list.scrollToPosition(13);
        idle(1000);
        waitFor(() -> AppHost.texts(list).contains("没有更多了"));
        assertEquals(12, rows(list));

        JsonObject upload = new JsonObject();
        upload.addProperty("name", "新上传的视频");
        upload.addProperty("userId", 3);
        upload.addProperty("url", baseUrl + "/files/seed-video-3.mp4");
        upload.addProperty("createTime", System.currentTimeMillis());
        // The upload carries no labels, yet it must still show at the top of tab 0 after a
        // refresh.
        upload.add("labelIds", new JsonArray());
        server.store().table("videos").insert(upload);
        page(main, 0).onRefresh();
        waitFor(() -> rows(list) == 13);
        assertTrue(AppHost.texts(row(list, 0)).contains("新上传的视频"));
        // The refresh must move the window's upper bound forward to the new upload's time.
        assertTrue(time("maxTime_1") > video4);

        pager.setCurrentItem(3);
        // Tab 3 holds labelId 4, and its page loads only when the pager shows it.
        RecyclerView speech = list(main, 3);
        waitFor(() -> rows(speech) == 3);
        assertTrue(AppHost.texts(row(speech, 0)).contains("即兴演讲挑战: 我的城市"));
    }

    @Test
    public void feedSavedAtExitIsShownWhenTheServerCannotBeReached() {
        MainActivity main = intoMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two back presses in a row are needed before the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // With the server stopped, the second launch can only show the tabs and rows saved during
        // the first run.
        server.stop();

        MainActivity offline = intoMain();
        ViewPager pager = (ViewPager) home(offline).getView().findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("旅行", pager.getAdapter().getPageTitle(4));
        RecyclerView list = list(offline, 0);
        waitFor(() -> rows(list) == 10);
        assertTrue(AppHost.texts(row(list, 0)).contains("吉他弹唱《平凡之路》"));
        assertTrue(AppHost.texts(row(list, 4)).contains("周末才艺秀"));
        assertTrue(AppHost.texts(row(list, 5)).contains("上海演说家俱乐部"));
        // Row 9 is the album item. Tapping its name must open the album screen with that album's
        // id.
        View album = row(list, 9);
        assertTrue(AppHost.texts(album).contains("在路上"));
        album.findViewById(R.id.tvAlbumName).performClick();
        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(AlbumDetailListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("albumId", 0));
    }

    /** The shown pop-up window holding a view with this id, or null. */
    static View popupWith(int id) {
        // Checks every window root, not only the activity's, because pop-up windows get roots of
        // their own.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            // A root that is attached but hidden is skipped, so a dismissed pop-up counts as gone.
            if (v != null && root.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The update prompt the app shows at home, the server's version being newer than the app. */
    static AlertDialog updatePrompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // The first showing AlertDialog is taken to be the update prompt.
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Closes the update prompt when the version answer came before the home screen was built. */
    static void closeUpdatePrompt() {
        if (updatePrompt() != null) {
            // The negative button dismisses the prompt without starting an update.
            updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    @Test
    public void updatePromptFirstThenEachNoticeOnlyOnce() {
        CloudVideoApplication app = (CloudVideoApplication) AppHost.app();
        // The version check is started and awaited before launch, so the prompt is ready when home
        // opens.
        app.updateSofftVersion();
        waitFor(() -> app.getUpdateUrl() != null);
        intoMain();
        AlertDialog update = updatePrompt();
        List<String> prompt = AppHost.texts(update.getWindow().getDecorView());
        assertEquals("升级提示", prompt.get(0));
        assertTrue(prompt.toString(), prompt.get(1).startsWith("言值 3.5.2 更新内容:"));
        idle(1000);
        // The notice must wait while the update prompt is open and appear only after the prompt is
        // closed.
        assertNull(popupWith(R.id.ivNotice));
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> popupWith(R.id.ivNotice) != null);
        popupWith(R.id.ivNoticeClose).performClick();
        waitFor(() -> popupWith(R.id.ivNotice) == null);

        // On the next launch the notice already seen must not come back.
        intoMain();
        closeUpdatePrompt();
        idle(1000);
        assertNull(popupWith(R.id.ivNotice));
    }

    @Test
    public void duplicateNicknameTipLeadsToTheProfileScreen() {
        // Notice 1 is removed so the notice that shows is the duplicate-nickname tip for the
        // logged-in user 3.
        server.store().table("notices").remove(1);
        AppHost.logIn("3", "小鹿");
        intoMain();
        closeUpdatePrompt();
        waitFor(() -> popupWith(R.id.ivNotice) != null);
        popupWith(R.id.ivNotice).performClick();
        assertEquals(ZhanHaoSettingActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
