/*
 * Robolectric tests drive the publish screen and the background upload against the test server
 * from ServerTestSupport, then check the newest row in its "videos" table. recordedVideo prepares
 * every test: it resets the EventBus default instance, logs user 2 in, writes a 64 KiB file and
 * registers metadata and ten frames for that path with the shadow retriever. publishScreen opens
 * VideoUploadActivity on the file and waits until the tags and ten cover thumbnails are shown.
 * Robolectric does not run a started service on its own, so runUpload, or a test inline, pops the
 * next started service intent and drives VideoUpLoaderService by hand. The VIDEO_IS_UPLOAD
 * preference serves as the progress signal the tests wait on: "1" while uploading, "2" after a
 * failure and "0" after a success.
 */
package com.example.cloudvideo.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs G5 (VideoUploadActivity: cover, tags, checked name, publish, the direct upload, give up) and G6
 * (VideoUpLoaderService upload, UploadErrAlertDialog retry after a failure, TongBuShare after a success).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishUploadTest extends ServerTestSupport {

    /**
     * Absolute path of the file written in recordedVideo; the DataSource transform returns this
     * same path, so every retriever lookup lands on the metadata registered for it.
     */
    private String videoPath;

    @Before
    public void recordedVideo() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // a fresh process: no screen left open by
        bus.setAccessible(true);                                         // an earlier test hears the upload events
        // A null target sets the static field, so the next EventBus.getDefault() builds a new bus;
        // if the library has no field of that name, getDeclaredField throws and setup fails.
        bus.set(null, null);
        // User id "2" is the userId that the tests later assert on each stored row.
        AppHost.logIn("2", "小鹿");
        ((CloudVideoApplication) AppHost.app()).initImageLoader(); // as the app's start does
        // The cover chosen on the publish screen is written as video.jpeg into this directory,
        // which must exist beforehand.
        new File(Contants.PicCachePath).mkdirs();
        File video = new File(AppHost.app().getCacheDir(), "recorded.mp4");
        FileOutputStream out = new FileOutputStream(video);
        // 64 * 1024 = 65536 zero bytes; the content is never decoded, because the shadow retriever
        // answers from the values registered below.
        out.write(new byte[64 * 1024]);
        out.close();
        videoPath = video.getAbsolutePath();
        // The device's decoder: what the retriever reads from this file, 11 s, 720x1280, a frame every second.
        DataSource.setFileDescriptorTransform((fd, offset) -> videoPath);
        // The duration is given in milliseconds: "11000" is stored as duration 11 in the first
        // test.
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "11000");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // i runs from 1 to 10, giving ten frames at 1 000 000 to 10 000 000 microseconds;
        // publishScreen waits for exactly these ten cover thumbnails.
        for (int i = 1; i < 11; i++) {
            ShadowMediaMetadataRetriever.addFrame(videoPath, i * 1000L * 1000L,
                    Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * requestType 1 takes the background-service path, and videoDirection 2 is what the stored
     * row's videoDirection is checked against.
     */
    private ActivityController<VideoUploadActivity> publishScreen() {
        return publishScreen(new Intent().putExtra("requestType", 1).putExtra("videoDirection", 2));
    }

    private ActivityController<VideoUploadActivity> publishScreen(Intent intent) {
        // The class and videoPath are added to whatever intent a caller passes, so callers supply
        // only their own extras.
        intent.setClass(AppHost.app(), VideoUploadActivity.class).putExtra("videoPath", videoPath);
        ActivityController<VideoUploadActivity> screen = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup();
        final ViewGroup tags = (ViewGroup) screen.get().findViewById(R.id.tagCloudLayout);
        final ViewGroup covers = (ViewGroup) screen.get().findViewById(R.id.linearlayout_select);
        // The tag cloud and the cover strip fill in asynchronously, and 10 matches the ten frames
        // registered in recordedVideo.
        waitFor(() -> tags.getChildCount() > 0 && covers.getChildCount() == 10);
        return screen;
    }

    /** The app's main screen, open; the services it starts on its own are let go. */
    private static ActivityController<MainActivity> mainScreen() {
        // The permissions are granted before setup so that MainActivity starts without a
        // permission prompt.
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The empty loop drains every service MainActivity started, so that the next
        // getNextStartedService in a test returns the upload intent.
        while (shadowOf(AppHost.app()).getNextStartedService() != null) {
            // FloatingService and the like
        }
        return main;
    }

    private static String uploadFlag() {
        // Returns null while the flag has never been written.
        return SPUtils.getInstance(AppHost.app()).getData("VIDEO_IS_UPLOAD", null);
    }

    private static void runUpload() {
        // getNextStartedService removes the intent from the queue, so each call consumes one
        // started service.
        Intent upload = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(VideoUpLoaderService.class.getName(), upload.getComponent().getClassName());
        // create() and then startCommand(flags 0, startId 1) run onCreate and onStartCommand with
        // the queued intent.
        Robolectric.buildService(VideoUpLoaderService.class, upload).create().startCommand(0, 1);
    }

    private static void type(VideoUploadActivity screen, String name, String descript) {
        ((EditText) screen.findViewById(R.id.edit_video_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_video_descript)).setText(descript);
    }

    private int videoCount() {
        // Tests take this count before an action and compare it afterwards to detect exactly one
        // new row.
        return server.store().table("videos").size();
    }

    @Test
    public void publishUploadsInTheBackgroundAndTheVideoIsListed() {
        VideoUploadActivity screen = publishScreen().get();
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tagCloudLayout);
        List<String> tagTexts = AppHost.texts(tags);
        // The first tag is checked, so the click below on index 1 chooses a different tag.
        assertEquals("推荐", tagTexts.get(0));
        tags.getChildAt(1).performClick(); // 搞笑, label 2
        ((ViewGroup) screen.findViewById(R.id.linearlayout_select)).getChildAt(3).performClick(); // another cover
        // Clicking a cover thumbnail writes it to video.jpeg in PicCachePath.
        assertTrue(new File(Contants.PicCachePath + "video.jpeg").isFile());
        type(screen, "我的第一条视频", "好好说话");

        final int before = videoCount();
        screen.findViewById(R.id.textView_upload_gk).performClick();
        // The publish click hands off asynchronously; the toast, the flag and the finish are
        // checked only once the service has been started.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        assertEquals("视频正在上传,可在我的模块中查看进度", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SPUtils.getInstance(screen).getData("VIDEO_IS_UPLOAD", null));
        assertTrue(screen.isFinishing());

        Intent upload = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(VideoUpLoaderService.class.getName(), upload.getComponent().getClassName());
        // This is the same step as runUpload, written out inline.
        Robolectric.buildService(VideoUpLoaderService.class, upload).create().startCommand(0, 1);
        waitFor(() -> videoCount() == before + 1);
        // The screen still open hears the success, clears the flag and goes on to the share.
        waitFor(() -> "0".equals(SPUtils.getInstance(AppHost.app()).getData("VIDEO_IS_UPLOAD", null)));

        // newestFirst by createTime with no filter puts the just-uploaded row at index 0.
        JsonObject row = server.store().table("videos").newestFirst("createTime", null).get(0);
        assertEquals("我的第一条视频", row.get("name").getAsString());
        assertEquals("好好说话", row.get("descript").getAsString());
        assertEquals(2, row.get("userId").getAsLong());
        assertEquals(11, row.get("duration").getAsLong());
        assertEquals(2, row.get("videoDirection").getAsLong());
        // The single label id comes from the tag at index 1 clicked above.
        assertEquals("[2]", row.get("labelIds").toString());
        assertTrue(row.toString(), row.get("img").getAsString().startsWith(baseUrl + "/files/"));
        assertTrue(row.get("url").getAsString().startsWith(baseUrl + "/files/"));
        // With requestType 1 neither a topic id nor a competition id is sent.
        assertTrue(row.has("topicId") == false && row.has("competitionId") == false);
    }

    @Test
    public void anEmptyNameOrARefusedWordIsNotUploaded() {
        VideoUploadActivity screen = publishScreen().get();
        int before = videoCount();

        // A name of spaces only is refused on the device, with a toast and no server round trip,
        // so the toast is read at once.
        type(screen, "  ", "");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());

        type(screen, "教你赌博", "");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        // The word check goes to the server; the test waits until the button is enabled again
        // before reading the refusal toast.
        waitFor(() -> screen.findViewById(R.id.textView_upload_gk).isEnabled());
        assertEquals("视频名称存在敏感词,请修改！", ShadowToast.getTextOfLatestToast());

        // The name passes this time, and the description is refused instead.
        type(screen, "好名字", "卖毒品");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> screen.findViewById(R.id.textView_upload_gk).isEnabled());
        assertEquals("视频描述存在敏感词,请修改！", ShadowToast.getTextOfLatestToast());

        // None of the three attempts started the service or added a row.
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
        assertEquals(before, videoCount());

        assertTrue(new File(videoPath).exists() && new File(Contants.PicCachePath + "video.jpeg").exists());
        screen.findViewById(R.id.textView_quxiao).performClick(); // give up: the video and its cover go
        AlertDialog giveUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否放弃上传该段视频", ((TextView) giveUp.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog deletes both the recorded file and its cover before the screen
        // closes.
        giveUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertFalse(new File(videoPath).exists() || new File(Contants.PicCachePath + "video.jpeg").exists());
    }

    @Test
    public void anActivityUploadGoesDirectlyWithAProgressDialog() {
        // recordMaps travels as a Serializable HashMap extra; its "viewId" of "4" reappears as
        // viewId 4 on the row.
        HashMap<String, String> recordMaps = new HashMap<>();
        recordMaps.put("viewId", "4");
        // requestType 6 with bannerId 3 uploads from the activity itself: no service is started,
        // and the row carries bannerId 3.
        VideoUploadActivity screen = publishScreen(new Intent().putExtra("requestType", 6)
                .putExtra("bannerId", 3).putExtra("recordMaps", recordMaps)).get();
        type(screen, "活动二期", "");
        int before = videoCount();
        screen.findViewById(R.id.textView_upload_gk).performClick();
        waitFor(screen::isFinishing);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The progress dialog's message is read from the activity's field after the screen has
        // finished.
        assertEquals("正在上传视频,请稍后...", shadowOf(screen.progressDialog).getMessage().toString());
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
        assertEquals(before + 1, videoCount());
        JsonObject row = server.store().table("videos").newestFirst("createTime", null).get(0);
        assertEquals("活动二期", row.get("name").getAsString());
        assertEquals(3, row.get("bannerId").getAsLong());
        assertEquals(4, row.get("viewId").getAsLong());
    }

    @Test
    public void aFailedUploadIsOfferedAgainOnTheScreenInFrontAndTheRetryKeepsTheFields() {
        // MainActivity is opened and paused so that it sits behind the other screens and is back
        // in front once they close.
        ActivityController<MainActivity> main = mainScreen().pause();
        ActivityController<VideoUploadActivity> publish = publishScreen();
        ((ViewGroup) publish.get().findViewById(R.id.tagCloudLayout)).getChildAt(1).performClick(); // 搞笑
        type(publish.get(), "重来一次", "网断了也不怕");
        publish.get().findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        // Destroying the publish screen leaves it unable to show the retry dialog; the later
        // dialog has to come from another screen.
        publish.pause().stop().destroy();
        // SettingsActivity is the screen in front when the first failure arrives.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();

        // Port 1 on the loopback address refuses connections, so every upload fails until baseUrl
        // is restored below.
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, "http://127.0.0.1:1"); // the server cannot be reached
        runUpload();
        waitFor(() -> "2".equals(uploadFlag()));
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("视频上传失败,是否重新上传?", ((TextView) first.findViewById(android.R.id.message)).getText().toString());
        // Accepting the retry starts the upload again, and the flag goes back to "1".
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(uploadFlag()));
        settings.pause().stop().destroy(); // back on the main screen while the retry fails again
        main.resume();
        // The retry also fails, because the server address is still unreachable.
        runUpload();
        waitFor(() -> "2".equals(uploadFlag()));
        // The address is restored before the third attempt, which then succeeds.
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, baseUrl);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != first && dialog.isShowing()); // the main screen's own, not the closed screen's
        int before = videoCount();
        // Retrying from the main screen's dialog restarts the upload with the same intent data,
        // which runUpload then carries through to the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(uploadFlag()));
        assertEquals("视频正在上传,可在我的模块中查看进度", ShadowToast.getTextOfLatestToast());
        runUpload();
        waitFor(() -> videoCount() == before + 1);
        JsonObject row = server.store().table("videos").newestFirst("createTime", null).get(0);
        // The row from the third attempt still has the name, description, label and direction
        // entered on the destroyed publish screen.
        assertEquals("重来一次", row.get("name").getAsString());
        assertEquals("网断了也不怕", row.get("descript").getAsString());
        assertEquals("[2]", row.get("labelIds").toString());
        assertEquals(2, row.get("videoDirection").getAsLong());
        assertEquals(2, row.get("userId").getAsLong());
    }

    @Test
    public void afterTheUploadTheChosenPlatformsShareInOrderThenTheSharePopupShows() {
        // Same arrangement as the retry test: MainActivity stays behind and is resumed once the
        // publish screen is destroyed.
        ActivityController<MainActivity> main = mainScreen().pause();
        ActivityController<VideoUploadActivity> publish = publishScreen();
        type(publish.get(), "分享给朋友", "");
        publish.get().findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        publish.pause().stop().destroy();
        main.resume();
        // WeChat Moments, then Sina Weibo: shareid as the service reads it (the publish screen has no view to choose them)
        Intent upload = shadowOf(AppHost.app()).getNextStartedService().putExtra("shareid", new char[]{'2', '1', '0', '0'});
        // The service is run with the intent carrying the added shareid extra.
        Robolectric.buildService(VideoUpLoaderService.class, upload).create().startCommand(0, 1);
        waitFor(() -> "0".equals(uploadFlag())); // the main screen heard the success
        // The share popup appears after the shares; the test waits until the latest popup contains
        // the share layout.
        waitFor(() -> shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_share) != null);

        JsonObject row = server.store().table("videos").newestFirst("createTime", null).get(0);
        // Each platform share leaves one log entry under the tag "ShareSDK", in the order the
        // shares ran.
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareSDK");
        assertEquals(2, shares.size());
        assertTrue(shares.get(0).msg, shares.get(0).msg.startsWith("WechatMoments share")
                && shares.get(0).msg.contains("url=" + baseUrl + "/web/download")
                && shares.get(0).msg.contains("imageUrl=" + row.get("img").getAsString()));
        assertTrue(shares.get(1).msg, shares.get(1).msg.startsWith("SinaWeibo share") && shares.get(1).msg.contains("分享给朋友"));
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.linearLayout_share).getVisibility());
    }
}
