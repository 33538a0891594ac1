/*
 * Tests the launch paths and the main screen. The base class starts the local server before each
 * test. Each test chooses the path through the saved INSTALL_ONE value: with no value,
 * StartActivity opens the guide; with "1", it shows the splash. The tests then check what the app
 * asks the system to start, the dialogs and toasts it shows, and which tab fragment is visible.
 */
package com.example.cloudvideo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.module.arena.view.fragment.ActivityFragment;
import com.example.cloudvideo.module.my.view.MineFragment;
import com.example.cloudvideo.module.square.view.HomeFragment;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.module.topicvideo.TopicVideoListFragment;
import com.example.cloudvideo.module.viewmap.ViewMapFragment;
import com.example.cloudvideo.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.support.v7.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1 (launch: guide, splash, permissions) and A2 (main tabs, back twice exits). */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest extends ServerTestSupport {

    /**
     * Runs the first-run path and checks that the start button stays GONE on pages 0 to 2 and
     * appears only on the last of the four pages. Clicking it must save INSTALL_ONE as "1" and
     * queue MainActivity, which is returned already set up.
     */
    private MainActivity firstRunIntoMain() {
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        WelcomeActivity welcome = AppHost.startNext(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        View start = welcome.findViewById(R.id.btn_start);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(View.GONE, start.getVisibility());
        }
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // peek leaves the intent in the queue so that startNext can still take it and check its
        // class.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        assertEquals("1", SPUtils.getInstance(welcome).getData("INSTALL_ONE"));
        return AppHost.startNext(MainActivity.class);
    }

    @Test
    public void firstRunGoesThroughTheGuideIntoTheMainScreen() {
        assertNotNull(firstRunIntoMain().findViewById(R.id.radioGroup_main));
    }

    @Test
    public void laterRunShowsTheSplashThenTheMainScreen() {
        // A saved "1" means the guide was already seen, so the splash image shows and
        // StartActivity finishes once MainActivity is started.
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(start.findViewById(R.id.imageStart));
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext(MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheSettingsDialog() {
        // Permissions are not granted here, so StartActivity requests them; the denied result is
        // fed back with that request's own code and permission list.
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int requestCode = shadowOf(start).getLastRequestedPermission().requestCode;
        start.onRequestPermissionsResult(requestCode, shadowOf(start).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("没有授予存储权限，无法正常使用，请打开应用信息开启权限。", message.getText().toString());
    }

    /**
     * Denies, opens settings through the positive button, then comes back granted, mimicking a
     * trip to settings (pause/stop, then start/resume) plus one more pause/resume. The repeated
     * resumes must still produce exactly one MainActivity start.
     */
    @Test
    public void backFromSettingsTheSplashOpensTheMainScreenOnlyOnce() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.connectServices();
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = splash.get();
        start.onRequestPermissionsResult(shadowOf(start).getLastRequestedPermission().requestCode,
                shadowOf(start).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 打开: settings
        waitFor(() -> !dialog.isShowing());
        splash.pause().stop();
        AppHost.grantStartPermissions();
        splash.start().resume();
        splash.pause().resume(); // the user glances away again before the splash ends
        // Advances both the wall clock and the looper clock by 8 s so every splash delay has run
        // before the starts are counted.
        idle(8000);
        int mains = 0;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue.
        // Intents without a component, such as the one for settings, are skipped.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                mains++;
            }
        }
        assertEquals(1, mains);
    }

    /**
     * Returns the class of the first visible fragment in the manager's list, or null when none is
     * visible.
     */
    private Class<?> shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * The clicks start with the square tab and end on home, so every click changes the shown
     * fragment. tabs and fragments pair by index: for example, radioButton_record must show
     * ViewMapFragment.
     */
    @Test
    public void eachTabShowsItsFragmentAndBackTwiceExits() {
        MainActivity main = firstRunIntoMain();
        assertEquals(HomePageFragment.class, shownFragment(main));
        int[] tabs = {R.id.radioButton_square, R.id.radioButton_arena, R.id.radioButton_my,
                R.id.radioButton_record, R.id.radioButton_video, R.id.radioButton_home};
        Class<?>[] fragments = {HomeFragment.class, ActivityFragment.class, MineFragment.class,
                ViewMapFragment.class, TopicVideoListFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            waitFor(() -> true);
            assertEquals(fragments[i], shownFragment(main));
        }
        // The same ACTION_DOWN is sent twice with no time passing between them. The first press
        // only shows the toast; the second, inside its window, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
