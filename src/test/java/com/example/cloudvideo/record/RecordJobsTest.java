/*
 * Drives the recorder, gallery import and editor screens under Robolectric: each test builds
 * activities, clicks their views and waits on their state. Before every test, shared setup mounts
 * external storage, grants four permissions and registers a back and a front camera. Recording
 * tests go through openRecorder, which also writes the shared RecordRequestParams singleton, and
 * recordSegment, which taps record, waits for the clock, idles and taps again; segment files are
 * counted in the recorder's video folder. The gallery test fills the media store through scanned,
 * and the editor test writes a file through filmed; both give the metadata retriever shadow the
 * numbers the app reads back.
 */
package com.example.cloudvideo.record;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.daltenia.RecordActivity;
import com.daltenia.recordclip.RecordTimelineView;
import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.videoimport.MediaActivity;
import com.example.cloudvideo.videoimport.MediaInfo;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.wuwang.aavt.examples.EditorActivity;
import com.wuwang.aavt.examples.RecordRequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.reflect.Field;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import android.widget.ImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1 (com.daltenia.RecordActivity on the KSY record kit), G3 (gallery import) and G4 (the editor, on to the publish screen). */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends ServerTestSupport {

    /**
     * Runs before each test: storage reads as mounted, camera, audio and both storage permissions
     * are granted, and two cameras are registered, index 0 facing back and index 1 facing front.
     */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The recorder as a topic's record button opens it (TopicDetailActivity.record). */
    private RecordActivity openRecorder(Intent extras) {
        // The request parameters live in a singleton, so each call resets these three fields
        // before the activity is built; any other field a test set earlier keeps its value.
        RecordRequestParams.getInstance().setPubType(1).setRequestType(2).setTopicId(7);
        Intent intent = new Intent(AppHost.app(), RecordActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume, so its views are ready for
        // clicks when this returns.
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    /** Taps record, lets the segment run for ms of the clock, taps again to pause it. */
    public static void recordSegment(RecordActivity rec, long ms) {
        RecordTimelineView timeline = (RecordTimelineView) rec.findViewById(R.id.recordTimelineView);
        // The clip count before the tap is the baseline for the last wait: the segment is done
        // once the timeline holds one clip more.
        int clips = timeline.getClipCount();
        rec.findViewById(R.id.record_btn).performClick();
        // the recorder's clock ticks on its own thread: the segment runs from its first tick
        int before = timeline.getTotalDuration();
        waitFor(() -> timeline.getTotalDuration() > before);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.record_time).getVisibility());
        idle(ms);
        rec.findViewById(R.id.record_btn).performClick();
        // Waiting for the extra clip makes sure the pause was handled before anything else taps; a
        // following recordSegment would otherwise read a stale baseline.
        waitFor(() -> timeline.getClipCount() == clips + 1);
    }

    /**
     * listFiles returns null when the video folder is missing or is not a directory, and the empty
     * array lets the count assertions read zero instead of failing on null.
     */
    private static File[] segments(RecordActivity rec) {
        File[] files = new File(rec.getFilePath(), "video").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordSegmentsDeleteLastMergeAndEdit() {
        RecordActivity rec = openRecorder(null);
        View complete = rec.findViewById(R.id.complete_btn);
        recordSegment(rec, 3000);
        recordSegment(rec, 3000);
        RecordTimelineView timeline = (RecordTimelineView) rec.findViewById(R.id.recordTimelineView);
        // Each paused segment leaves one file in the video folder, so the file count follows the
        // clip count.
        assertEquals(2, segments(rec).length);
        assertEquals(2, timeline.getClipCount());
        assertFalse("6 s is below the 10 s minimum", complete.isActivated());
        complete.performClick();
        idle(200);
        assertNull("no merge below the minimum", shadowOf(AppHost.app()).peekNextStartedActivity());

        // delete the last: the first tap selects it, the second deletes it and its file
        rec.findViewById(R.id.delete_btn).performClick();
        assertEquals(2, timeline.getClipCount());
        rec.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, timeline.getClipCount());
        assertEquals(1, segments(rec).length);

        // the last segment starts from the settings popup's countdown
        rec.findViewById(R.id.imageSetting).performClick();
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rbCountdownSwitch).performClick();
        // Tapping the switch starts a countdown from 3 on its own: no record tap follows, yet the
        // wait below sees the segment start.
        assertEquals("3", ((TextView) rec.findViewById(R.id.TextView_countdownTips)).getText().toString());
        int before = timeline.getTotalDuration();
        waitFor(() -> timeline.getTotalDuration() > before);
        // With the kept 3 s segment, 8 s more makes at least 11 s, above the 10 s minimum; the
        // activated button and the total duration check this below.
        idle(8000);
        // This tap pauses the running segment rather than starting a new one.
        rec.findViewById(R.id.record_btn).performClick();
        waitFor(() -> timeline.getClipCount() == 2);
        assertTrue(complete.isActivated());
        assertTrue(timeline.getTotalDuration() >= 11000);
        complete.performClick();
        // The merge ends by starting the next screen, so the test waits for any queued start
        // before reading it.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // 3 is the direction stored for the default ratio; the 1:1 recording in the next test
        // stores 1.
        assertEquals(3, RecordRequestParams.getInstance().getVideoDirection());
        EditorActivity editor = AppHost.startNext(EditorActivity.class);
        String path = editor.getIntent().getStringExtra("path");
        assertTrue(new File(path).exists());
        // Two clips and three files: after the merge the folder holds one file more than the
        // clips.
        assertEquals(3, segments(rec).length);
    }

    /** A task's recorder (viewPoint): 1:1 from the settings popup, the countdown starts the recording, a failed merge keeps the part. */
    @Test
    public void taskCountdownInSquareAndAFailedMerge() throws Exception {
        // The viewPoint extra makes this a task recorder; its text appears on the cover after the
        // record tap.
        RecordActivity rec = openRecorder(new Intent().putExtra("viewPoint", "跳一段舞")); // as MyTaskDetailActivity.record
        rec.findViewById(R.id.imageSetting).performClick();
        View settings = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        assertFalse("the task's countdown runs from the record button", settings.findViewById(R.id.rbCountdownSwitch).isEnabled());
        RadioButton ratio = (RadioButton) settings.findViewById(R.id.switch_ratio);
        // One tap from the default ratio moves it to 1:1, as the label shows.
        ratio.performClick();
        assertEquals("1:1", ratio.getText().toString());

        RecordTimelineView timeline = (RecordTimelineView) rec.findViewById(R.id.recordTimelineView);
        // With the task's countdown, the record tap first shows the cover, the viewPoint text and
        // a count of 3, and only then does recording begin.
        rec.findViewById(R.id.record_btn).performClick();
        assertEquals(View.VISIBLE, rec.findViewById(R.id.frameCover).getVisibility());
        assertEquals("跳一段舞", ((TextView) rec.findViewById(R.id.textAgree)).getText().toString());
        assertEquals("3", ((TextView) rec.findViewById(R.id.TextView_countdownTips)).getText().toString());
        waitFor(() -> timeline.getTotalDuration() > 0); // the countdown starts the recording by itself
        assertEquals(View.GONE, rec.findViewById(R.id.frameCover).getVisibility());
        // 10.5 s clears the 10 s minimum with a margin, so the complete button is allowed to
        // merge.
        idle(10500);
        rec.findViewById(R.id.record_btn).performClick();
        waitFor(() -> timeline.getClipCount() == 1);

        // the merged file cannot be written: the toast, and the part stays for another try
        File videos = new File(rec.getFilePath(), "video");
        // Moving the folder aside and putting a plain file at its path makes writing the merged
        // output fail, while the recorded part waits in kept.
        File kept = new File(rec.getFilePath(), "kept");
        assertTrue(videos.renameTo(kept));
        assertTrue(videos.createNewFile()); // a file where the folder was
        rec.findViewById(R.id.complete_btn).performClick();
        // The failure shows only as a toast, so the test waits on the toast text; the next line
        // checks that no screen was started.
        waitFor(() -> "视频合成失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        // Deleting the file and moving the folder back restores the part, and the second complete
        // tap must now merge it.
        assertTrue(videos.delete() && kept.renameTo(videos));
        rec.findViewById(R.id.complete_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // 1 is the direction stored for the 1:1 ratio chosen above.
        assertEquals(1, RecordRequestParams.getInstance().getVideoDirection());

        // the next recorder starts at 9:16 again
        RecordActivity next = openRecorder(null);
        next.findViewById(R.id.imageSetting).performClick();
        RadioButton nextRatio = (RadioButton) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.switch_ratio);
        // One tap again reads 1:1, the same as from the first fresh recorder, so the square choice
        // did not carry over to this recorder.
        nextRatio.performClick();
        assertEquals("1:1", nextRatio.getText().toString());
    }

    /** Deleting a part so that less than the 10 s minimum is left: the complete button no longer merges. */
    @Test
    public void deleteBelowMinimumRefusesMerge() {
        RecordActivity rec = openRecorder(null);
        View complete = rec.findViewById(R.id.complete_btn);
        recordSegment(rec, 2000);
        // 2 s plus 9 s is 11 s, over the 10 s minimum, so the complete button is activated.
        recordSegment(rec, 9000);
        assertTrue(complete.isActivated());
        // Select, then delete the last part: the 9 s part goes, and the 2 s left is below the
        // minimum.
        rec.findViewById(R.id.delete_btn).performClick();
        rec.findViewById(R.id.delete_btn).performClick();
        assertFalse(complete.isActivated());
        complete.performClick();
        idle(500);
        assertNull("what is left is below the minimum", shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    /** Reaching the 5 min limit merges once and opens the editor once. */
    @Test
    public void maximumDurationMergesOnce() throws Exception {
        RecordActivity rec = openRecorder(null);
        recordSegment(rec, 1000);
        // totalTime is static, hence null as the target; setting it 2 s under MAX_DURATION makes
        // the next segment reach the limit after about 2 s.
        Field total = RecordActivity.class.getDeclaredField("totalTime");
        total.setAccessible(true);
        total.setLong(null, RecordActivity.MAX_DURATION - 2000); // as after 4:58 of earlier parts
        // This tap starts a segment and no pause tap follows, so only reaching the limit can end
        // it and start the merge.
        rec.findViewById(R.id.record_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // Extra clock time gives any second merge or second editor start the chance to show up
        // before counting.
        idle(3000);
        int editors = 0;
        // getNextStartedActivity removes each intent it returns, so the loop drains the whole
        // queue and counts only the editor starts.
        for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            editors += EditorActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, editors);
    }

    /** The beauty button shows whether the beauty filter is on, and turning it off leaves no filter. */
    @Test
    public void beautyButtonShowsTheFilter() throws Exception {
        RecordActivity rec = openRecorder(null);
        // The kit field is private, so reflection reads it to reach the image filter manager.
        Field kit = RecordActivity.class.getDeclaredField("mKSYRecordKit");
        kit.setAccessible(true);
        ImgTexFilterMgt filters = ((KSYRecordKit) kit.get(rec)).getImgTexFilterMgt();
        ImageView beauty = (ImageView) rec.findViewById(R.id.switch_beauty);
        // Before each of three taps, at most one filter is set and the icon matches the list: the
        // plain icon when it is empty, the selected icon otherwise.
        for (int tap = 0; tap < 3; tap++) {
            assertTrue(filters.getFilter().size() <= 1);
            // getCreatedFromResId gives the resource id the drawable was loaded from, which
            // identifies the icon on screen.
            int shown = shadowOf(beauty.getDrawable()).getCreatedFromResId();
            assertEquals("tap " + tap, filters.getFilter().isEmpty() ? R.drawable.icon_beauty : R.drawable.icon_beauty_select, shown);
            beauty.performClick();
        }
    }

    /** Without mounted storage the recorder keeps using the data-dir cache on every call. */
    @Test
    public void unmountedStorageKeepsTheCachePath() {
        RecordActivity rec = openRecorder(null);
        // Storage is unmounted only after the recorder is open, so both calls below take the
        // unmounted branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String first = rec.getFilePath();
        // The first call must also create the video folder under the path it returns.
        assertTrue(first != null && new File(first, "video").isDirectory());
        assertEquals("the folder exists now", first, rec.getFilePath());
    }

    /** A video the system's media scanner found: a real file and its media store row. */
    private static File scanned(String dir, String name, int seconds, int width, int height) {
        File file = filmed(dir, name, seconds, width, height);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.TITLE, name);
        // date_added grows with length, so files written moments apart sort by seconds: wide (30)
        // is newest, then gone (20), square (12) and short (2).
        row.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000 + seconds);
        // Duration is stored in ms: 12 s becomes 12000.
        row.put(MediaStore.Video.Media.DURATION, seconds * 1000);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Same directory, same hash, so videos in one directory share a bucket.
        row.put(MediaStore.Video.Media.BUCKET_ID, dir.hashCode());
        // The last path segment is the album name: DCIM/Camera gives Camera.
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.substring(dir.lastIndexOf('/') + 1));
        row.put(MediaStore.Video.Media.WIDTH, width);
        row.put(MediaStore.Video.Media.HEIGHT, height);
        // This goes through the content resolver, so a provider must already be registered for the
        // media authority, as the gallery test does first.
        AppHost.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** A video file on the device (written by the record kit) with what the decoder reads from it. */
    private static File filmed(String dir, String name, int seconds, int width, int height) {
        // The path sits under the external storage directory, which device() marks as mounted.
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        // Starting and at once stopping a kit set to this size produces the file at the path.
        KSYRecordKit camera = new KSYRecordKit(AppHost.app());
        camera.setTargetResolution(width, height);
        camera.startRecord(file.getPath());
        camera.stopRecord();
        // Registers duration (ms, as text), width and height for this path with the retriever
        // shadow, which is where the app's metadata reads get their answers.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width + "");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height + "");
        return file;
    }

    /**
     * Collects String.valueOf of each adapter item in adapter order, which is how the album labels
     * are compared.
     */
    private static List<String> spinnerTexts(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** G3: the record screen's gallery button, the device's videos by album, a short one refused, one picked. */
    @Test
    public void importFromGalleryIntoEditor() throws Exception {
        // Registers MediaStoreHost for the media authority so the inserts below and the gallery's
        // queries reach its table; it has to come before any call to scanned.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        File square = scanned("DCIM/Camera", "square.mp4", 12, 720, 720);
        scanned("DCIM/Camera", "short.mp4", 2, 720, 1280);
        scanned("Download", "wide.mp4", 30, 1280, 720);
        // Its row stays while its file is deleted, so the gallery meets a row whose file is
        // missing.
        File gone = scanned("Download", "gone.mp4", 20, 720, 1280);
        gone.delete();

        RecordActivity rec = openRecorder(null);
        rec.findViewById(R.id.icon_default).performClick();
        MediaActivity gallery = AppHost.startNext(MediaActivity.class);
        Spinner dirs = (Spinner) gallery.findViewById(R.id.media_dir_spinner);
        // In the expected labels, Download comes before Camera because its newest video (30 s) is
        // dated after Camera's newest (12 s); gone.mp4 drops out, leaving all three and Download
        // at 1.
        waitFor(() -> dirs.getAdapter() != null);
        // newest first; a row whose file is gone is left out
        assertEquals(Arrays.asList("全部视频(3)", "Download(1)", "Camera(2)"), spinnerTexts(dirs));

        GridView grid = (GridView) gallery.findViewById(R.id.media_grid);
        // Index 2 is the Camera album with its two videos.
        dirs.setSelection(2);
        waitFor(() -> true);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix the order inside the album, so it finds the index of short.mp4
        // first.
        int shortOne = ((MediaInfo) grid.getAdapter().getItem(0)).title.equals("short.mp4") ? 0 : 1;
        grid.performItemClick(null, shortOne, 0);
        // The 2 s short.mp4 is refused with a toast, and no screen starts.
        assertEquals("视频时长不能少于3秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());

        // 1 - shortOne is the other item, the 12 s square.mp4.
        grid.performItemClick(null, 1 - shortOne, 0);
        EditorActivity editor = AppHost.startNext(EditorActivity.class);
        assertEquals(square.getPath(), editor.getIntent().getStringExtra("path"));
        // A 720x720 video stores direction 1, the same value as a 1:1 recording.
        assertEquals(1, RecordRequestParams.getInstance().getVideoDirection());
        // 12 s is shown as 00:12.
        assertEquals("00:12", ((TextView) editor.findViewById(R.id.editor_duration)).getText().toString());
    }

    /** G4: a task's recording edited, then handed to the publish screen with what the recording is for. */
    @Test
    public void editorHandsTaskVideoToPublish() throws Exception {
        // Only a file and its metadata are needed here: 15 s at 720x1280, with no media store row.
        File video = filmed("DCIM/Camera", "task.mp4", 15, 720, 1280);
        // as the task list's record button sets it (RecommendViewFragment), the recorder then sets the ratio
        RecordRequestParams.getInstance().setPubType(-1).setRequestType(3).setTaskVideo(2).setViewId(5).setTopicId(9)
                .setVideoDirection(3);
        // The editor is built straight from an intent carrying the path, without going through the
        // recorder.
        Intent intent = new Intent(AppHost.app(), EditorActivity.class).putExtra("path", video.getPath()).putExtra("isBeauty", true);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The next button starts the publish screen, and its extras join the file's metadata to
        // the request parameters set above.
        editor.findViewById(R.id.editor_next).performClick();
        Intent upload = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
        Bundle x = upload.getExtras();
        assertEquals(video.getPath(), x.getString("videoPath"));
        assertEquals(3, x.getInt("requestType"));
        // Duration travels in whole seconds: 15000 ms of metadata arrives as 15.
        assertEquals(15, x.getInt("duration"));
        assertEquals(720, x.getInt("videoWidth"));
        assertEquals(1280, x.getInt("videoHeight"));
        // These extras repeat the singleton's fields set above: direction 3, topic 9, view 5 and
        // task video 2.
        assertEquals(3, x.getInt("videoDirection"));
        assertEquals(9, x.getInt("topicId"));
        assertEquals(5, x.getInt("viewId"));
        assertEquals(2, x.getInt("taskVideo"));

        // a missing file is refused: nothing goes on to publish
        EditorActivity empty = Robolectric.buildActivity(EditorActivity.class,
                new Intent(AppHost.app(), EditorActivity.class).putExtra("path", video.getPath() + ".none")).setup().get();
        // The toast appears while the editor is being set up, before any tap, and the next button
        // stays disabled.
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.findViewById(R.id.editor_next).isEnabled());
    }
}
