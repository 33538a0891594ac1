package com.example.cloudvideo.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G5 (VideoUploadActivity: cover, tags, checked name, publish) and G6 (VideoUpLoaderService upload). */
@RunWith(RobolectricTestRunner.class)
public class PublishUploadTest extends ServerTestSupport {

    private String videoPath;

    @Before
    public void recordedVideo() throws Exception {
        AppHost.logIn("2", "小鹿");
        ((CloudVideoApplication) AppHost.app()).initImageLoader(); // as the app's start does
        new File(Contants.PicCachePath).mkdirs();
        File video = new File(AppHost.app().getCacheDir(), "recorded.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[64 * 1024]);
        out.close();
        videoPath = video.getAbsolutePath();
        // The device's decoder: what the retriever reads from this file, 11 s, 720x1280, a frame every second.
        DataSource.setFileDescriptorTransform((fd, offset) -> videoPath);
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "11000");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        for (int i = 1; i < 11; i++) {
            ShadowMediaMetadataRetriever.addFrame(videoPath, i * 1000L * 1000L,
                    Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
    }

    private VideoUploadActivity publishScreen() {
        Intent intent = new Intent(AppHost.app(), VideoUploadActivity.class)
                .putExtra("videoPath", videoPath).putExtra("requestType", 1).putExtra("videoDirection", 2);
        final VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        final ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tagCloudLayout);
        final ViewGroup covers = (ViewGroup) screen.findViewById(R.id.linearlayout_select);
        waitFor(() -> tags.getChildCount() > 0 && covers.getChildCount() == 10);
        return screen;
    }

    private static void type(VideoUploadActivity screen, String name, String descript) {
        ((EditText) screen.findViewById(R.id.edit_video_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_video_descript)).setText(descript);
    }

    private int videoCount() {
        return server.store().table("videos").size();
    }

    @Test
    public void publishUploadsInTheBackgroundAndTheVideoIsListed() {
        VideoUploadActivity screen = publishScreen();
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tagCloudLayout);
        List<String> tagTexts = AppHost.texts(tags);
        assertEquals("推荐", tagTexts.get(0));
        tags.getChildAt(1).performClick(); // 搞笑, label 2
        ((ViewGroup) screen.findViewById(R.id.linearlayout_select)).getChildAt(3).performClick(); // another cover
        assertTrue(new File(Contants.PicCachePath + "video.jpeg").isFile());
        type(screen, "我的第一条视频", "好好说话");

        final int before = videoCount();
        screen.findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        assertEquals("视频正在上传,可在我的模块中查看进度", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SPUtils.getInstance(screen).getData("VIDEO_IS_UPLOAD", null));
        assertTrue(screen.isFinishing());

        Intent upload = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(VideoUpLoaderService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(VideoUpLoaderService.class, upload).create().startCommand(0, 1);
        waitFor(() -> videoCount() == before + 1);
        // The screen still open hears the success, clears the flag and goes on to the share.
        waitFor(() -> "0".equals(SPUtils.getInstance(AppHost.app()).getData("VIDEO_IS_UPLOAD", null)));

        JsonObject row = server.store().table("videos").newestFirst("createTime", null).get(0);
        assertEquals("我的第一条视频", row.get("name").getAsString());
        assertEquals("好好说话", row.get("descript").getAsString());
        assertEquals(2, row.get("userId").getAsLong());
        assertEquals(11, row.get("duration").getAsLong());
        assertEquals(2, row.get("videoDirection").getAsLong());
        assertEquals("[2]", row.get("labelIds").toString());
        assertTrue(row.toString(), row.get("img").getAsString().startsWith(baseUrl + "/files/"));
        assertTrue(row.get("url").getAsString().startsWith(baseUrl + "/files/"));
        assertTrue(row.has("topicId") == false && row.has("competitionId") == false);
    }

    @Test
    public void anEmptyNameOrARefusedWordIsNotUploaded() {
        VideoUploadActivity screen = publishScreen();
        int before = videoCount();

        type(screen, "  ", "");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());

        type(screen, "教你赌博", "");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> screen.findViewById(R.id.textView_upload_gk).isEnabled());
        assertEquals("视频名称存在敏感词,请修改！", ShadowToast.getTextOfLatestToast());

        type(screen, "好名字", "卖毒品");
        screen.findViewById(R.id.textView_upload_gk).performClick();
        waitFor(() -> screen.findViewById(R.id.textView_upload_gk).isEnabled());
        assertEquals("视频描述存在敏感词,请修改！", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
        assertEquals(before, videoCount());
    }
}
