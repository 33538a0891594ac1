/*
 * Tests recording, merging, the square crop and import on com.lorlanor's screens, with three
 * shadows in place of device code. Camcorder makes each stop write a file with one byte per
 * millisecond filmed, Ffmpeg logs each command and copies its input file to its last argument, and
 * Muxer logs every sample time. device() mounts storage, grants permissions and registers a back
 * and a front camera with one QUALITY_HIGH profile. open() starts RecordActivity and raises the
 * surface callbacks of its camera view, and film() records one segment and registers each clip for
 * ShadowMediaExtractor with a duration derived from its length. The static lists in Ffmpeg and
 * Muxer outlive a single test, so tests clear them before reading.
 */
package com.example.cloudvideo.record;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.lorlanor.EditorActivity;
import com.lorlanor.ImportActivity;
import com.lorlanor.RecordActivity;
import com.lorlanor.config.VideoParam;
import com.lorlanor.record.Recorder;
import com.lorlanor.view.CameraSurfaceView;
import com.wuwang.aavt.examples.RecordRequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G2: com.lorlanor.RecordActivity with Recorder, CameraSurfaceView and MergeMuxer, started directly (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LorlanorRecordTest.Camcorder.class, LorlanorRecordTest.Ffmpeg.class, LorlanorRecordTest.Muxer.class})
public class LorlanorRecordTest extends ServerTestSupport {

    /** The device's recorder: each stop leaves the clip's frames in the output file (1 kB per second filmed). */
    @Implements(android.media.MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        /**
         * Wall-clock milliseconds at the last start(), read back in stop().
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The byte count is the elapsed milliseconds, at least 1: a 4000 ms segment gives
                // about 4000 bytes. The file at the output path is overwritten.
                out.write(new byte[(int) Math.max(1, (System.currentTimeMillis() - started))]);
            } catch (IOException e) {
                // stop() declares no IOException, so a write failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stand-in for the ffmpeg_jni library: "transcodes" by copying the -i file to the last argument. */
    @Implements(Recorder.class)
    public static class Ffmpeg {
        /**
         * Static, so it collects the commands of every test; squareRatioFromTheSettingsPopup
         * clears it before filming.
         */
        static final List<String> commands = new ArrayList<>();

        @Implementation
        protected static int ffmpegRun(String[] cmd) throws IOException {
            commands.add(String.join(" ", cmd));
            String in = null;
            // Stopping at length - 1 keeps cmd[i + 1] in range; if "-i" appears more than once,
            // the last one wins.
            for (int i = 0; i < cmd.length - 1; i++) {
                if ("-i".equals(cmd[i])) {
                    in = cmd[i + 1];
                }
            }
            // Each command needs an "-i" argument, since new File(null) throws; Files.copy without
            // REPLACE_EXISTING also throws if the output already exists.
            Files.copy(new File(in).toPath(), new File(cmd[cmd.length - 1]).toPath());
            // Returns 0 on every copy that succeeds.
            return 0;
        }
    }

    /** The muxer, keeping the time of each sample written. */
    @Implements(android.media.MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        /**
         * A CopyOnWriteArrayList lets the test read the times while samples are still being
         * written from another thread.
         */
        static final List<Long> times = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, java.nio.ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
            // timeUs is in microseconds; the call is then passed on to ShadowMediaMuxer so its own
            // handling still runs.
            times.add(timeUs);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, buffer, offset, size, timeUs, flags);
        }
    }

    @Before
    public void device() {
        // The recorder's output path lies on external storage, so storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting these up front lets RecordActivity and ImportActivity start without asking.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Id 0 is registered as the back camera and id 1 as the front; each gets the same profile
        // so that either can be opened.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 30, 2000000, 1280, 720, 3, 1, 96000, 44100));
        }
    }

    private static File videoDir(RecordActivity rec) {
        // The path comes from a new VideoParam alone; rec is not used.
        return new File(new VideoParam().getOutFilePath());
    }

    /** Films one segment of ms; the clip's file becomes readable to the media extractor as one video track. */
    private static void film(RecordActivity rec, long ms) {
        View record = rec.findViewById(R.id.record_btn);
        record.performClick();
        // The button is enabled again once recording has started.
        waitFor(() -> record.isEnabled());
        // The idle time is what the Camcorder shadow measures between start and stop.
        idle(ms);
        int before = clips(rec).length;
        record.performClick();
        // A stop leaves one more numbered clip file; this wait ensures it exists before it is
        // registered.
        waitFor(() -> clips(rec).length == before + 1);
        // Every clip is registered again on each call, including those registered earlier.
        for (File clip : clips(rec)) {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1280);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100000);
            // The duration is in microseconds: a 4000-byte clip gives 4 000 000, that is 4 s.
            format.setLong(MediaFormat.KEY_DURATION, clip.length() * 1000);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, new byte[(int) clip.length()]);
        }
    }

    private static File[] clips(RecordActivity rec) {
        // Only names made of digits plus ".mp4" count as clips, so the merged temp.mp4 is left
        // out; listFiles returns null for a missing directory, which becomes an empty array.
        File[] files = videoDir(rec).listFiles((dir, name) -> name.matches("\\d+\\.mp4"));
        return files == null ? new File[0] : files;
    }

    /** Starts the screen and lets the system create its camera surface. */
    private static RecordActivity open() {
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, new Intent()).setup().get();
        ViewGroup preview = (ViewGroup) rec.findViewById(R.id.rLayoutRecord);
        // The camera surface view is taken as the last child of rLayoutRecord.
        CameraSurfaceView camera = (CameraSurfaceView) preview.getChildAt(preview.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(camera).getFakeSurfaceHolder();
        // Robolectric creates no surfaces, so each registered callback is told by hand that the
        // surface exists.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        // Format 0 with width 720 and height 1280, the portrait size used for the extractor
        // tracks.
        surface.emitSurfaceChanged(0, 720, 1280);
        return rec;
    }

    @Test
    public void recordTwoSegmentsMergeIntoEditor() {
        RecordActivity rec = open();
        View complete = rec.findViewById(R.id.complete_btn);
        // 4000 ms of filming is below the 10 s minimum, so complete stays inactive.
        film(rec, 4000);
        assertFalse("4 s is below the 10 s minimum", complete.isActivated());
        // 4000 + 7000 = 11000 ms reaches the minimum, and complete becomes active.
        film(rec, 7000);
        assertTrue(complete.isActivated());
        complete.performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        EditorActivity editor = AppHost.startNext(EditorActivity.class);
        File merged = new File(editor.getIntent().getStringExtra("path"));
        assertEquals("temp.mp4", merged.getName());
        // One byte per millisecond filmed means the two segments give at least 11000 bytes.
        assertTrue(merged.length() >= 11000);
        // Duration is in microseconds: 11000 ms times 1000.
        assertTrue(editor.getIntent().getLongExtra("Duration", 0) >= 11000L * 1000);
        // With the default ratio the editor is sent direction 3.
        assertEquals(3, RecordRequestParams.getInstance().getVideoDirection());
        // The latest dialog is no longer showing once the editor has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back from the editor, one more segment and complete again: the second merged file starts at 0, with no gap. */
    @Test
    public void aSecondMergeStartsAtTheBeginning() {
        RecordActivity rec = open();
        film(rec, 4000);
        film(rec, 7000);
        rec.findViewById(R.id.complete_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext(EditorActivity.class);
        film(rec, 2500);
        // Cleared just before the second merge, so index 0 is its first sample.
        Muxer.times.clear();
        rec.findViewById(R.id.complete_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext(EditorActivity.class);
        long first = Muxer.times.get(0);
        new Recorder(rec).onDestroy(); // the clip list is static: leave none for the next test
        // The assertion follows the cleanup so that a failure still leaves the static clip list
        // empty.
        assertEquals(0L, first);
    }

    /** The settings popup turns on 1:1: the clip is cut square in one ffmpeg filter chain, and the editor gets direction 1. */
    @Test
    public void squareRatioFromTheSettingsPopup() {
        RecordActivity rec = open();
        rec.findViewById(R.id.imageSetting).performClick();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RadioButton ratio = (RadioButton) popup.getContentView().findViewById(R.id.switch_ratio);
        // One click switches the ratio, and the button then reads "1:1".
        ratio.performClick();
        assertEquals("1:1", ratio.getText().toString());
        // A second tap on the settings icon closes the popup.
        rec.findViewById(R.id.imageSetting).performClick();
        assertFalse(popup.isShowing());
        Ffmpeg.commands.clear();
        // 10500 ms is past the 10 s minimum, so complete becomes usable after this single segment.
        film(rec, 10500);
        // The crop runs once the segment is recorded, before complete is pressed.
        waitFor(() -> Ffmpeg.commands.size() == 1);
        String cut = Ffmpeg.commands.get(0);
        // Splitting on " -vf " yields one more part than there are occurrences, so this checks for
        // exactly one -vf.
        assertEquals(cut, 1, cut.split(" -vf ").length - 1);
        assertTrue(cut, cut.contains("crop="));
        rec.findViewById(R.id.complete_btn).performClick();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext(EditorActivity.class);
        // In the 1:1 mode the editor is sent direction 1.
        assertEquals(1, RecordRequestParams.getInstance().getVideoDirection());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The import screen lists the media store's videos; tapping one opens the editor with its file. */
    @Test
    public void importPicksVideoIntoEditor() throws IOException {
        // MediaStoreHost is registered under the media store authority, so the insert below and
        // ImportActivity's query reach it.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        video.getParentFile().mkdirs();
        // 1000 bytes are enough for the file to exist on disk with some content.
        Files.write(video.toPath(), new byte[1000]);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, video.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        // The row carries the file path and the display name that the gallery cell shows.
        AppHost.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        ImportActivity gallery = Robolectric.buildActivity(ImportActivity.class, new Intent()).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gallery_media);
        // The gallery fills asynchronously and shows one cell, for the single inserted row.
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(Collections.singletonList("clip.mp4"), AppHost.texts(grid));
        grid.getChildAt(0).performClick();
        // Tapping the cell queues the editor start, and AppHost.startNext opens that
        // EditorActivity so its intent can be read.
        EditorActivity editor = AppHost.startNext(EditorActivity.class);
        assertEquals(video.getPath(), editor.getIntent().getStringExtra("path"));
    }
}
