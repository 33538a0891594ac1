/*
 * Robolectric tests of the actions on home-feed rows: inline and full-screen playback, praise,
 * collect and share. Each test reaches tab 0's list through feed(), which reuses the launch and
 * pop-up helpers from HomeFeedTest. It then taps views in a row and checks the result in the
 * server's store tables through count and plays. Several tests log in through AppHost first,
 * because praise and collect need a signed-in user.
 */
package com.example.cloudvideo.home;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.HomePageFragment;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.example.cloudvideo.home.HomeFeedTest.intoMain;
import static com.example.cloudvideo.home.HomeFeedTest.list;
import static com.example.cloudvideo.home.HomeFeedTest.popupWith;
import static com.example.cloudvideo.home.HomeFeedTest.row;
import static com.example.cloudvideo.home.HomeFeedTest.closeUpdatePrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C2 (play inline and full screen), C3 (praise), C4 (collect) and C5 (share) on the home feed's rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeRowTest extends ServerTestSupport {

    private RecyclerView feed() {
        MainActivity main = intoMain();
        // The update prompt may already be showing when home opens, and it would sit over the taps
        // the tests make, so it is closed first.
        closeUpdatePrompt();
        return list(main, 0);
    }

    private int count(String table, String field, Object value) {
        // Counts the stored rows whose field equals the given value.
        return server.store().table(table).where(field, value).size();
    }

    private List<JsonObject> plays() {
        return server.store().table("logs").where("type", "videoPlay");
    }

    @Test
    public void videoPlaysInlineAndFullScreenCountingThePlayAndLoggingIt() {
        // The seeded duration of 3 for video 4 must come back in the play log's params.
        server.store().table("videos").get(4).addProperty("duration", 3);
        int playsBefore = plays().size();
        RecyclerView list = feed();
        MainActivity main = (MainActivity) list.getContext();
        View row = row(list, 0);
        row.findViewById(R.id.ivPlay).performClick();
        // on a mobile network the player asks first
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(mobile.getWindow().getDecorView()).contains("温馨提示您"));
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Video 4 starts with 640 hits, so 641 shows the play was counted exactly once.
        waitFor(() -> server.store().table("videos").get(4).get("hits").getAsInt() == 641);
        ViewGroup inRow = (ViewGroup) row.findViewById(R.id.fLayoutVideo);
        KMediaPlayer player = (KMediaPlayer) inRow.getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, row.findViewById(R.id.rivFengMian).getVisibility());

        player.findViewById(R.id.imageButton_screen_size).performClick();
        // Full screen moves the same player into the home page's video container and hides the
        // list. Back moves it back into the row.
        assertSame(HomePageFragment.lLyaoutVideo, player.getParent());
        assertEquals(View.GONE, list.getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(inRow, player.getParent());
        assertEquals(View.VISIBLE, list.getVisibility());

        waitFor(() -> {
            // The play log is sent on a delay, so each poll advances the main looper by 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return plays().size() > playsBefore;
        });
        // Logs are appended, so the first new play log sits at the old count.
        JsonObject log = plays().get(playsBefore);
        assertEquals("4", log.getAsJsonObject("params").get("videoId").getAsString());
        assertEquals("3", log.getAsJsonObject("params").get("duration").getAsString());
    }

    @Test
    public void praiseAndCancelFollowTheServerAndAPraiseCountsOnce() {
        RecyclerView list = feed();
        View heart = row(list, 0).findViewById(R.id.imagePraise);
        heart.performClick();
        // Tapping while logged out opens login instead of praising.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        AppHost.logIn("1", "言值官方");
        heart.performClick();
        waitFor(heart::isSelected);
        assertEquals(1, count("praises", "videoId", 4));
        heart.performClick();
        waitFor(() -> !heart.isSelected());
        assertEquals(0, count("praises", "videoId", 4));

        // praised meanwhile elsewhere: the server keeps one praise and the heart stays as it was
        JsonObject other = new JsonObject();
        other.addProperty("userId", 1);
        other.addProperty("videoId", 4);
        server.store().table("praises").insert(other);
        // The heart is still unselected, so this tap tries to praise. The server already holds
        // that praise and keeps a single row, and the heart is left unselected.
        heart.performClick();
        idle(1000);
        assertFalse(heart.isSelected());
        assertEquals(1, count("praises", "videoId", 4));
    }

    @Test
    public void aPraiseAnsweredAfterACollectTapOnAnotherRowMarksItsOwnVideo() {
        AppHost.logIn("2", "小鹿");
        RecyclerView list = feed();
        View heart = row(list, 0).findViewById(R.id.imagePraise);
        View topicStar = row(list, 4).findViewById(R.id.imageCollection);
        heart.performClick();
        // The collect request goes out while the praise answer is still pending, so the answers
        // may return in either order.
        topicStar.performClick(); // before the praise answer arrives
        waitFor(() -> count("praises", "videoId", 4) == 1 && count("collections", "type", "topic") == 1);
        idle(1000);
        assertTrue(topicStar.isSelected());
        // The row is fetched again because it may have been rebound after scrolling to row 4.
        View heartAgain = row(list, 0).findViewById(R.id.imagePraise);
        assertTrue(heartAgain.isSelected());
        heartAgain.performClick(); // the video counts as praised, so this takes the praise back
        idle(1000);
        assertEquals(0, count("praises", "videoId", 4));
        assertFalse(heartAgain.isSelected());
    }

    @Test
    public void eachKindOfRowIsCollectedAndUncollected() {
        AppHost.logIn("2", "小鹿");
        RecyclerView list = feed();
        // Rows 0, 4, 9 and 5 hold video 4, topic 3, album 2 and club 2. The three arrays are
        // matched by index.
        int[] rows = {0, 4, 9, 5};
        String[] kinds = {"video", "topic", "album", "club"};
        long[] ids = {4, 3, 2, 2};
        for (int i = 0; i < rows.length; i++) {
            View star = row(list, rows[i]).findViewById(R.id.imageCollection);
            assertFalse(star.isSelected());
            star.performClick();
            waitFor(star::isSelected);
            // The first collection of each kind is checked, since each kind is collected once.
            JsonObject c = server.store().table("collections").where("type", kinds[i]).get(0);
            assertEquals(ids[i], c.get("targetId").getAsLong());
            assertEquals(2, c.get("userId").getAsInt());
        }
        View topicStar = row(list, 4).findViewById(R.id.imageCollection);
        topicStar.performClick();
        waitFor(() -> !topicStar.isSelected());
        // Taking back the topic collection leaves the other three.
        assertEquals(3, count("collections", "userId", 2));
        assertEquals(0, count("collections", "type", "topic"));
    }

    @Test
    public void shareOpensTheSheetWithTheServersTextAndReportsTheFinishedShare() {
        RecyclerView list = feed();
        row(list, 0).findViewById(R.id.imageShare).performClick();
        // The share sheet is a pop-up window, so it is found through popupWith.
        waitFor(() -> popupWith(R.id.textView_weixin) != null);
        popupWith(R.id.textView_weixin).performClick();
        waitFor(() -> count("shares", "videoId", 4) == 1);
        JsonObject share = server.store().table("shares").where("videoId", 4).get(0);
        // A finished share is recorded with shareType 1 and type 1, and a toast is shown.
        assertEquals(1, share.get("shareType").getAsInt());
        assertEquals(1, share.get("type").getAsInt());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
