package com.example.cloudvideo.shell;

import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.WelcomeActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.module.square.view.fragment.CommonHomeFragment;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.FloatingService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.google.gson.JsonObject;
import com.lidroid.xutils.util.LogUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs A3 (unread dot), A7 (start-up work of CloudVideoApplication.initYanZhiSystem, and the first run's
 * splash closing under the guide), A8 (usage logs) and A9 (a status-bar tap scrolls the home feed to the top).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest extends ServerTestSupport {

    /** A later run of the app from its launcher into the main screen. */
    static MainActivity intoMain() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.startNext(MainActivity.class);
    }

    static View dot(MainActivity main) {
        return main.findViewById(R.id.imageView_my_point);
    }

    /** The server's log rows of one kind, as {@code param=value} of one field. */
    List<String> logged(String type, String field) {
        List<String> values = new ArrayList<>();
        for (JsonObject row : server.store().table("logs").all()) {
            if (type.equals(row.get("type").getAsString()) && row.getAsJsonObject("params").has(field)) {
                values.add(row.getAsJsonObject("params").get(field).getAsString());
            }
        }
        return values;
    }

    @Test
    public void unreadDotShowsWhatOthersDidAndHidesOnceRead() throws Exception {
        AppHost.logIn("2", "小鹿");
        assertEquals("0", post("user/comment/add", "userId", "3", "videoId", "2", "content", "拍得真好").get("code").getAsString());
        assertEquals("0", post("user/praiseService/toPraise", "userId", "3", "videoId", "4").get("code").getAsString());
        MainActivity main = intoMain();
        waitFor(() -> dot(main).getVisibility() == View.VISIBLE);

        // the user reads the messages (the my tab's 消息管理 opens this list), then comes back to the my tab
        Robolectric.buildActivity(MyHistoryNewsActivity.class).setup();
        idle(800);
        assertEquals(0, (int) server.store().unreadCounts(2).get("comments"));
        ((RadioButton) main.findViewById(R.id.radioButton_my)).performClick();
        waitFor(() -> dot(main).getVisibility() == View.GONE);
    }

    @Test
    public void dotSumsTheMessageCountersButNotNewFans() {
        AppHost.logIn("2", "小鹿");
        server.store().notify(2, 3, "fans", null);
        MainActivity main = intoMain();
        idle(800);
        assertEquals(View.GONE, dot(main).getVisibility());

        // a system message counts: the next resume (user/vip/message/num) shows the dot
        server.store().notify(2, 1, "systems", null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> dot(main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstRunLeavesNoBlankSplashUnderTheGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.startNext(WelcomeActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void startUpChecksInOnceFetchesTheVersionAndIsRefusedTheRecordingLicence() {
        CloudVideoApplication.isKsyAuth = false;
        LogUtils.allowE = true; // the app logs the refused KSYun licence
        LocationManager locations = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.6);
        fix.setLongitude(100.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        intoMain();
        CloudVideoApplication app = (CloudVideoApplication) AppHost.app();
        String uuid = Utils.getDeviceId(app);
        waitFor(() -> uuid.equals(SPUtils.getInstance(app).getData("device_id_is_upload")));
        JsonObject device = server.store().table("devices").first("uuid", uuid);
        assertEquals(1, device.get("checkInCount").getAsInt());
        // the KSYun licence can't be had: the server refuses it and recording is not authorised
        waitFor(() -> app.getUpdateUrl() != null && ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.equals("get auth failed from app server RetCode:403")));
        assertFalse(CloudVideoApplication.isKsyAuth);
        assertEquals(baseUrl + "/web/download", app.getUpdateUrl());
        assertTrue(app.getUpdateInfoString().contains("言值 3.5.2 更新内容"));
        assertTrue(new File(Contants.HongBaoCachePath).isFile());
        waitFor(() -> CloudVideoApplication.latitude != null && SPUtils.getInstance(app).getData("Today") != null);
        assertEquals(25.6, Double.parseDouble(CloudVideoApplication.latitude), 0.05);

        // the guide's start button and later screens call it again: nothing is done twice
        Object location = CloudVideoApplication.mLocationClient;
        app.initYanZhiSystem();
        app.uploadDriveIdToServer();
        idle(800);
        assertSame(location, CloudVideoApplication.mLocationClient);
        assertEquals(1, device.get("checkInCount").getAsInt());
    }

    @Test
    public void aFailedCheckInIsSentAgainOnTheNextStart() {
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        intoMain();
        idle(800);
        CloudVideoApplication app = (CloudVideoApplication) AppHost.app();
        assertEquals(null, SPUtils.getInstance(app).getData("device_id_is_upload"));
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, baseUrl);
        app.uploadDriveIdToServer();
        waitFor(() -> SPUtils.getInstance(app).getData("device_id_is_upload") != null);
        assertEquals(1, server.store().table("devices").size());
    }

    @Test
    public void pagesEventsAndOnlineTimeAreLoggedOnTheServer() {
        CloudVideoApplication.sourceName = null; // a fresh process has no previous page
        MainActivity main = intoMain();
        ((RadioButton) main.findViewById(R.id.radioButton_my)).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor(() -> logged("onlineTime", "endTime").size() == 1 && logged("event", "eventId").contains("tab_my"));
        assertTrue(logged("page", "source").containsAll(Arrays.asList("Start", "Start,Main")));
        assertTrue(logged("event", "eventId").contains("tab_yanba"));
        assertEquals(String.valueOf(CloudVideoApplication.startTime), logged("onlineTime", "startTime").get(0));
        assertEquals(String.valueOf(CloudVideoApplication.endTime), logged("onlineTime", "endTime").get(0));
    }

    @Test
    public void statusBarTapScrollsTheHomeFeedToTheTop() {
        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        FloatingService service = Robolectric.setupService(FloatingService.class);
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), FloatingService.class), service.onBind(null));
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        MainActivity main = AppHost.startNext(MainActivity.class);
        RecyclerView[] feed = new RecyclerView[1];
        waitFor(() -> (feed[0] = firstFeed(main)) != null && feed[0].getAdapter().getItemCount() > 8);
        feed[0].scrollToPosition(8);
        waitFor(() -> layout(feed[0]).findFirstVisibleItemPosition() > 2);

        service.getStatusBarView().performClick();
        // the first row of the feed (after the empty pull-to-refresh header) is at the top again
        waitFor(() -> feed[0].findViewHolderForAdapterPosition(1) != null
                && feed[0].findViewHolderForAdapterPosition(1).itemView.getTop() == 0);
    }

    private static LinearLayoutManager layout(RecyclerView list) {
        return (LinearLayoutManager) list.getLayoutManager();
    }

    private static RecyclerView firstFeed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof CommonHomeFragment && page.getView() != null && page.getArguments().getInt("labelId") == 1) {
                        return (RecyclerView) page.getView().findViewById(R.id.myRecyclerView);
                    }
                }
            }
        }
        return null;
    }
}
