/*
 * Checks the my tab (MineFragment inside MainActivity) and the list-style MyFragment. It covers
 * the header's profile or login prompt, the grid's cells and their badges, where each cell leads,
 * and how upload and sticker events change the tab. openMyTab walks the real start path into
 * MainActivity, cells lays the grid out on a tall surface to read each cell's label and badge, and
 * clickCell finds a cell by its text. Server state is set before opening the tab or between
 * resumes, and the tab reads it again on onPause followed by onResume.
 */
package com.example.cloudvideo.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.WelcomeActivity;
import com.example.cloudvideo.bean.VideoPasterStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.MineFragment;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.module.my.view.activity.MyLiveListActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskActivity;
import com.example.cloudvideo.module.my.view.activity.PlayHistoryActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1 (the my tab, MineFragment: header, grid, badges) and E9 (MyFragment, the list-style my tab, when created). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends ServerTestSupport {

    /**
     * The seven cells every user sees, in order; a logged-in answer can add the live and task
     * cells after them.
     */
    private static final List<String> BASE_CELLS = Arrays.asList("我的收藏", "我的关注", "我的剪辑", "消息管理", "播放历史", "职业认证", "设置");

    /** From the app's start into MainActivity, then the my tab. */
    private MineFragment openMyTab() {
        // Permissions and services are set up first, so StartActivity can go on to the welcome
        // screen. That screen's start button leads to MainActivity once its start has been
        // observed.
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        AppHost.startNext(WelcomeActivity.class).findViewById(R.id.btn_start).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        MainActivity main = AppHost.startNext(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radioButton_my)).performClick();
        waitFor(() -> true);
        // After the my radio button is tapped and one waitFor round has run, the fragment manager
        // is searched; AssertionError results if no MineFragment exists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    private static RecyclerView grid(MineFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.myRecyclerView);
    }

    /** The grid's cells (the header left out), in order: "label", or "label:badge" when a badge shows. */
    private static List<String> cells(MineFragment tab) {
        RecyclerView grid = grid(tab);
        // A RecyclerView creates children only for laid-out space, so an exact 1080 by 20000 pass
        // makes every cell a child.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        List<String> cells = new ArrayList<>();
        // Index 0 is the header. A cell's last text is its label, and when there are two or more
        // texts the first is its badge: the texts 2 and 消息管理 give 消息管理:2.
        for (int i = 1; i < grid.getChildCount(); i++) {
            List<String> texts = AppHost.texts(grid.getChildAt(i));
            String label = texts.get(texts.size() - 1);
            cells.add(texts.size() > 1 ? label + ":" + texts.get(0) : label);
        }
        return cells;
    }

    private static void clickCell(MineFragment tab, String text) {
        RecyclerView grid = grid(tab);
        // Called only so the grid is laid out and every cell exists as a child.
        cells(tab);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The header at index 0 is skipped even if it shows the same text.
            if (i > 0 && AppHost.texts(grid.getChildAt(i)).contains(text)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    private static String nextStarted() {
        // Takes the started intent off the queue, so each assertion sees the start caused by the
        // click just before it.
        return shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInTheHeaderAndGridComeFromTheServer() {
        AppHost.logIn("2", "小鹿");
        // Two unread notifications for user 2, one of comments and one of praises, make up the
        // message cell's badge of 2.
        server.store().notify(2, 1, "comments", null);
        server.store().notify(2, 3, "praises", null);
        MineFragment tab = openMyTab();
        waitFor(() -> AppHost.texts(tab.getView()).contains("小鹿"));
        assertTrue(AppHost.texts(tab.getView()).contains("查看个人主页"));
        // the seed has topic tasks: the task cell is added; the message cell carries the 2 unread interactions
        assertEquals(Arrays.asList("我的收藏", "我的关注", "我的剪辑", "消息管理:2", "播放历史", "职业认证", "设置", "我的任务"),
                cells(tab));

        tab.getView().findViewById(R.id.tvPersonl).performClick();
        assertEquals(MyPersonalPageActivity.class.getName(), nextStarted());
        clickCell(tab, "我的收藏");
        assertEquals(MyShouCangActivity.class.getName(), nextStarted());
        clickCell(tab, "我的任务");
        assertEquals(MyTaskActivity.class.getName(), nextStarted());
    }

    @Test
    public void loggedOutTheHeaderInvitesToLogInAndOnlyHistoryAndSettingsOpenWithoutIt() {
        MineFragment tab = openMyTab();
        List<String> texts = AppHost.texts(tab.getView());
        assertTrue(texts.contains("未登录"));
        assertTrue(texts.contains("立即登录看看我的主页"));
        assertEquals(BASE_CELLS, cells(tab));
        // Expected starts, in BASE_CELLS order: history and settings open directly, and every
        // other cell, like the header, leads to login.
        String[] expected = {LoginActivity.class.getName(), LoginActivity.class.getName(), LoginActivity.class.getName(),
                LoginActivity.class.getName(), PlayHistoryActivity.class.getName(), LoginActivity.class.getName(),
                SettingsActivity.class.getName()};
        for (int i = 0; i < BASE_CELLS.size(); i++) {
            clickCell(tab, BASE_CELLS.get(i));
            // The cell label is the failure message, so a failing cell names itself.
            assertEquals(BASE_CELLS.get(i), expected[i], nextStarted());
        }
        tab.getView().findViewById(R.id.tvPersonl).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void liveAndTaskCellsFollowEachAnswer() {
        AppHost.logIn("2", "小鹿"); // seed user 2 may go live (isLive 2)
        MineFragment tab = openMyTab();
        waitFor(() -> AppHost.texts(tab.getView()).contains("小鹿"));
        // the first answer saved isLive locally: the next resume adds the live cell before the task cell
        server.store().notify(2, 1, "tasks", null);
        tab.onPause();
        tab.onResume();
        waitFor(() -> cells(tab).contains("我的任务:1"));
        List<String> cells = cells(tab);
        // After the seven base cells come the live cell, then the task cell with its badge of 1.
        assertEquals(Arrays.asList("我的直播", "我的任务:1"), cells.subList(7, cells.size()));
        clickCell(tab, "我的直播");
        assertEquals(MyLiveListActivity.class.getName(), nextStarted());

        // no more tasks: the next answer takes the task cell away and leaves the live cell
        server.store().table("tasks").removeIf(t -> true);
        tab.onPause();
        tab.onResume();
        waitFor(() -> cells(tab).size() == 8);
        assertEquals("我的直播", cells(tab).get(7));
    }

    @Test
    public void taskBadgeShowsWithoutALiveCell() {
        // No live cell appears for user 3, so the task cell sits at index 7.
        AppHost.logIn("3", "阿杰");
        server.store().notify(3, 1, "tasks", null);
        MineFragment tab = openMyTab();
        waitFor(() -> cells(tab).size() == 8);
        assertEquals("我的任务:1", cells(tab).get(7));
    }

    @Test
    public void uploadProgressAndStickerBannerFollowTheirEvents() {
        AppHost.logIn("3", "阿杰");
        MineFragment tab = openMyTab();
        VideoUploadBean upload = new VideoUploadBean();
        upload.setUploading(true);
        upload.setTotal(1000);
        upload.setCurrent(500);
        EventBus.getDefault().post(upload);
        ProgressBar bar = (ProgressBar) tab.getView().findViewById(R.id.prbVideoUpload);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // For total 1000 and current 500, the bar shows max 1100 and progress 500, so the max is
        // not the total itself.
        assertEquals(1100, bar.getMax());
        assertEquals(500, bar.getProgress());
        // The same bean with uploading set to false hides the bar.
        upload.setUploading(false);
        EventBus.getDefault().post(upload);
        assertEquals(View.GONE, bar.getVisibility());

        VideoPasterStatus paster = new VideoPasterStatus();
        paster.setPasterFailure(true);
        // A sticky event is kept by the bus and delivered again to later sticky registrations,
        // which is why the resume below sees it once more.
        EventBus.getDefault().postSticky(paster);
        assertTrue(AppHost.texts(tab.getView()).contains("贴片失败"));
        tab.getView().findViewById(R.id.imageClosePaster).performClick();
        tab.onPause();
        tab.onResume(); // the sticky failure comes again: the closed banner stays closed
        assertFalse(AppHost.texts(tab.getView()).contains("贴片失败"));
        // Sticky events stay in the default bus that all tests share, so they are cleared here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void myFragmentShowsTheProfileAndOpensItsRowsWhenCreated() {
        AppHost.logIn("2", "小鹿");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment my = new MyFragment();
        // commitNow attaches the fragment at once, so its view exists for the polling that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        waitFor(() -> AppHost.texts(my.getView()).contains("小鹿"));
        List<String> texts = AppHost.texts(my.getView());
        assertTrue(texts.toString(), texts.contains("主持人,旅行达人"));
        assertFalse(texts.contains("立即登录看看我的主页"));
        my.getView().findViewById(R.id.relative_shoucang).performClick();
        assertEquals(MyShouCangActivity.class.getName(), nextStarted());
        my.getView().findViewById(R.id.relative_top).performClick();
        assertEquals(MyPersonalPageActivity.class.getName(), nextStarted());
    }
}
