/*
 * Robolectric tests drive the clip list screen against the test server's store. Setup seeds three
 * clip rows, two for user 2 and one for user 3, logs in user 2 and starts the activity. Each test
 * waits for the rows to load, then checks what they show, plays one, and deletes them one by one
 * or all at once through a confirmation dialog. After each step it checks both the list and the
 * store's row counts. The user 3 row must outlive every delete.
 */
package com.example.cloudvideo.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.view.activity.MyClipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job F5 (my clips: list, play, delete one, clear all) against the replacement server. The clips
 * are rows as the sticker job (G7) stores them for user 2 小鹿, on seed videos 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClipTest extends ServerTestSupport {

    private MyClipActivity screen;

    @Before
    public void twoClips() {
        ((CloudVideoApplication) AppHost.app()).initImageLoader(); // as the app's start does
        // This clip is older and has no name. The test expects it in row 1, showing the title of
        // video 1, with the newer named clip in row 0.
        server.store().table("clips").insert(Json.of("userId", 2, "videoId", 1,
                "url", baseUrl + "/files/clip-1.mp4", "createTime", Store.now() - 1000));
        server.store().table("clips").insert(Json.of("userId", 2, "videoId", 2, "name", "洱海日落贴片",
                "url", baseUrl + "/files/clip-2.mp4", "createTime", Store.now()));
        // This row belongs to user 3 and must never be listed or deleted; both tests count it at
        // the end.
        server.store().table("clips").insert(Json.of("userId", 3, "videoId", 3, "createTime", Store.now()));
        // Logged in before the activity is built, so its first load asks for user 2's clips.
        AppHost.logIn("2", "小鹿");
        screen = Robolectric.buildActivity(MyClipActivity.class, new Intent(AppHost.app(), MyClipActivity.class))
                .setup().get();
    }

    private List<View> rows() {
        RecyclerView r = (RecyclerView) screen.findViewById(R.id.refresh_listview);
        // An exact 1080 by 20000 size makes the RecyclerView lay out every row, so getChildCount
        // covers the whole list.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            // Children without relativeClip, such as a header or footer, are not counted as rows.
            if (r.getChildAt(i).findViewById(R.id.relativeClip) != null) {
                rows.add(r.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> seen() {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    /**
     * Clicks the positive button of the most recently shown dialog, so it must come right after
     * the click that opens it.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int clipsOf2() {
        return server.store().table("clips").count("userId", 2);
    }

    @Test
    public void clipsAreListedPlayedAndDeletedOneByOneUntilThePlaceholderShows() {
        waitFor(() -> rows().size() == 2);
        assertTrue(AppHost.texts(rows().get(0)).contains("洱海日落贴片"));
        assertTrue(AppHost.texts(rows().get(0)).contains("00:45"));
        assertTrue(AppHost.texts(rows().get(1)).contains("一分钟说清楚什么是好好说话"));
        assertTrue(AppHost.texts(rows().get(1)).contains("01:02"));

        // Row 1 is the older clip, so the play intent carries clip-1's url and videoId 1.
        rows().get(1).findViewById(R.id.relativeClip).performClick();
        Intent play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(TopicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(baseUrl + "/files/clip-1.mp4", play.getStringExtra("videoUrl"));
        assertEquals(1, play.getIntExtra("videoId", 0));

        // Deleting row 0, the named clip on video 2, leaves only the clip-1 row and one store row
        // for user 2.
        rows().get(0).findViewById(R.id.tvDel).performClick();
        confirm();
        waitFor(() -> rows().size() == 1);
        assertTrue(AppHost.texts(rows().get(0)).contains("一分钟说清楚什么是好好说话"));
        assertEquals(1, clipsOf2());

        rows().get(0).findViewById(R.id.tvDel).performClick();
        confirm();
        waitFor(() -> rows().isEmpty());
        assertEquals(0, clipsOf2());
        // With the list empty, the placeholder text shows and the clear-all control tvEmpty is
        // hidden.
        assertTrue(seen().toString(), seen().contains("暂时没有剪辑视频"));
        assertEquals(View.GONE, screen.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(1, server.store().table("clips").count("userId", 3));
    }

    @Test
    public void clearAllEmptiesTheListAndTheServer() {
        waitFor(() -> rows().size() == 2);
        // tvEmpty serves as the clear-all control here; one confirmation removes both of user 2's
        // rows.
        screen.findViewById(R.id.tvEmpty).performClick();
        confirm();
        waitFor(() -> rows().isEmpty());
        assertEquals(0, clipsOf2());
        assertEquals(1, server.store().table("clips").count("userId", 3));
        assertTrue(seen().contains("暂时没有剪辑视频"));
        assertEquals(View.GONE, screen.findViewById(R.id.tvEmpty).getVisibility());
    }
}
