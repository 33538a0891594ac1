/*
 * Tests the sticker feature end to end against the test server's "clips" table. The first test
 * opens VideoParsterActivity with a video row's fields, plays past 3 s, picks a sticker, types a
 * text, publishes, then runs the started VideoPasterService by hand and checks the new clip row.
 * The second test skips the screen and starts the service directly for a video id the server
 * lacks, waiting on the sticky VideoPasterStatus event until it ends as a failure.
 */
package com.example.cloudvideo.publish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoPasterStatus;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.server.VideoPasterService;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G7 (VideoParsterActivity and VideoPasterService: a sticker with a text on a video). */
@RunWith(RobolectricTestRunner.class)
public class UploadFollowUpTest extends ServerTestSupport {

    @Test
    public void aStickerWithATextIsPublishedOntoTheVideoAsAClip() {
        // The logged-in user id 2 is the userId asserted on the clip row.
        AppHost.logIn("2", "小鹿");
        new File(Contants.PicCachePath).mkdirs();
        // The url, name and cover extras come from this stored row, while the videoId extra is
        // passed as "1".
        JsonObject video = server.store().table("videos").get(1);
        Intent intent = new Intent(AppHost.app(), VideoParsterActivity.class) // as the home feed sends it
                .putExtra("videoId", "1").putExtra("url", video.get("url").getAsString())
                .putExtra("videoName", video.get("name").getAsString()).putExtra("videoCover", video.get("img").getAsString());
        ActivityController<VideoParsterActivity> screen = Robolectric.buildActivity(VideoParsterActivity.class, intent).setup();
        VideoParsterActivity activity = screen.get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The sticker list loads asynchronously; the test waits until it holds four items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        KMediaPlayer player = (KMediaPlayer) activity.findViewById(R.id.kMediaPlayer);
        // Tapping the cover starts playback, which first asks for confirmation in a dialog.
        player.findViewById(R.id.imageView_video_fengmian).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // on a mobile network
        waitFor(() -> player.getCurrentPosition() >= 3000); // the sticker goes where the video is paused
        // Position 1 picks the second sticker in the list.
        shadowOf(list).performItemClick(1);
        ImageView sticker = (ImageView) activity.findViewById(R.id.ivParster);
        // The chosen sticker image loads asynchronously into ivParster.
        waitFor(() -> sticker.getDrawable() != null);
        ((EditText) activity.findViewById(R.id.editParster)).setText(" 说得好 ");
        activity.findViewById(R.id.tvFabu).performClick();

        // Publishing shows a confirmation dialog and starts the service, which does not run until
        // the test drives it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("请在我的页面查看贴片状态。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Intent paster = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(VideoPasterService.class.getName(), paster.getComponent().getClassName());
        int before = server.store().table("clips").size();
        // create() and startCommand run the service with the screen's intent, as Robolectric does
        // not run it by itself.
        Robolectric.buildService(VideoPasterService.class, paster).create().startCommand(0, 1);
        waitFor(() -> server.store().table("clips").size() == before + 1);

        JsonObject clip = server.store().table("clips").newestFirst("createTime", null).get(0);
        assertEquals(2, clip.get("userId").getAsLong());
        assertEquals(1, clip.get("videoId").getAsLong());
        // The text was typed with surrounding spaces, and it is stored trimmed.
        assertEquals("说得好", clip.get("text").getAsString());
        assertEquals(5, clip.get("showDuration").getAsLong());
        // The pause position of at least 3000 ms is stored as whole second 3.
        assertEquals(3, clip.get("startSecond").getAsLong());
        assertTrue(clip.get("imageName").getAsString().startsWith(baseUrl + "/files/"));
    }

    /** The server turns the sticker down (the video is gone): the status ends as a failure, not "pastering" for ever. */
    @Test
    public void aStickerTheServerTurnsDownEndsAsAFailure() throws Exception {
        AppHost.logIn("2", "小鹿");
        new File(Contants.PicCachePath).mkdirs();
        File png = new File(Contants.PicCachePath, "video_parster.png");
        // Three bytes are enough to give picLocalPath an existing file.
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // paseuTime is in milliseconds, as the screen passes it; videoId 999999 has no row on the
        // server.
        Intent paster = new Intent(AppHost.app(), VideoPasterService.class).putExtra("videoId", "999999")
                .putExtra("videoName", "gone").putExtra("paseuTime", 3000).putExtra("content", "说得好")
                .putExtra("picLocalPath", png.getPath());
        Robolectric.buildService(VideoPasterService.class, paster).create().startCommand(0, 1);
        // The service posts its status as a sticky event; the wait ends once the status no longer
        // reports pastering.
        waitFor(() -> !EventBus.getDefault().getStickyEvent(VideoPasterStatus.class).isPastering());
        assertTrue(EventBus.getDefault().getStickyEvent(VideoPasterStatus.class).isPasterFailure());
        // The sticky events are removed so that no later test on the same bus sees this status.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
