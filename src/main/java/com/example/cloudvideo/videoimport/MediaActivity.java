/*
 * Lets the user pick a video from the device and hands it to the editor. onCreate wires the views,
 * then either asks for storage read permission or calls loadMedia at once. loadMedia runs
 * queryVideos on a background AsyncTask and, back on the main thread, fills caches and the
 * spinner. Choosing a spinner entry copies that cache's list into shown, which MediaAdapter reads
 * for the grid. A grid tap goes to onMediaPicked, which checks the clip, stores a direction in
 * RecordRequestParams and starts EditorActivity. The activity is registered with CommonUtils in
 * onCreate and removed in onDestroy.
 */
package com.example.cloudvideo.videoimport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.wuwang.aavt.examples.EditorActivity;
import com.wuwang.aavt.examples.RecordRequestParams;
import com.wuwang.aavt.examples.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Import a video from the gallery instead of recording one. The device's videos (media store) are
 * grouped by album into MediaCache entries (a MediaDir and its MediaInfo list), with "全部视频"
 * first; the spinner picks the album, the grid shows its videos newest first. Picking a video sets
 * the direction in RecordRequestParams (1 square, 2 landscape, 3 portrait) and opens the editor
 * with it, as the record screens do with their merged file.
 */
public class MediaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 1;
    /** Videos shorter than this (ms) cannot be published. */
    public static final int MIN_DURATION = 3 * 1000;

    private ImageView ivBack;
    private Spinner spinnerDir;
    private GridView gridMedia;
    private TextView tvEmpty;

    /**
     * Index 0 is the all-videos entry once loaded; positions match the spinner, whose labels are
     * built from this list in the same order.
     */
    private final List<MediaCache> caches = new ArrayList<MediaCache>();
    /**
     * The list the grid adapter reads; it is only refilled in showDir, which then calls
     * notifyDataSetChanged.
     */
    private final List<MediaInfo> shown = new ArrayList<MediaInfo>();
    private MediaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        CommonUtils.getInstance().addRecordActivity(this);
        ivBack = (ImageView) findViewById(R.id.media_back);
        spinnerDir = (Spinner) findViewById(R.id.media_dir_spinner);
        gridMedia = (GridView) findViewById(R.id.media_grid);
        tvEmpty = (TextView) findViewById(R.id.media_empty);
        ivBack.setOnClickListener(this);
        adapter = new MediaAdapter();
        gridMedia.setAdapter(adapter);
        gridMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index shown, since the adapter's count is shown.size().
                onMediaPicked(shown.get(position));
            }
        });
        spinnerDir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with caches, so position 0 shows every video.
                showDir(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Below API 23 the permission is granted at install time, so loading starts directly.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {
            loadMedia();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // An empty result array, as when the request is interrupted, is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                Toast.makeText(this, "请打开存储权限", Toast.LENGTH_LONG).show();
                showEmpty();
            }
        }
    }

    /**
     * The media store query runs off the main thread; only onPostExecute touches the views and
     * lists.
     */
    private void loadMedia() {
        new AsyncTask<Void, Void, List<MediaCache>>() {
            @Override
            protected List<MediaCache> doInBackground(Void... voids) {
                return queryVideos();
            }

            @Override
            protected void onPostExecute(List<MediaCache> result) {
                // Results arriving after the activity began finishing are dropped instead of
                // touching its views.
                if (isFinishing()) {
                    return;
                }
                caches.clear();
                caches.addAll(result);
                List<String> names = new ArrayList<String>();
                for (MediaCache cache : caches) {
                    // Labels read like the album name followed by its count in brackets, e.g.
                    // Camera(12).
                    names.add(cache.dir.dirName + "(" + cache.dir.fileCount + ")");
                }
                ArrayAdapter<String> dirAdapter = new ArrayAdapter<String>(MediaActivity.this,
                        android.R.layout.simple_spinner_item, names);
                dirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDir.setAdapter(dirAdapter);
                // result always holds at least the all-videos entry, so position 0 exists; with no
                // videos showDir falls through to the empty text.
                showDir(0);
            }
        }.execute();
    }

    /** Reads the media store's videos into caches: "全部视频" first, then one per album. */
    List<MediaCache> queryVideos() {
        MediaCache all = newCache("全部视频", 0, 0, null);
        // LinkedHashMap keeps albums in the order first met; since rows come newest first, albums
        // are ordered by their newest video.
        Map<String, MediaCache> byDir = new LinkedHashMap<String, MediaCache>();
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows whose file no longer exists are skipped, so counts match files on disk.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                info.filePath = path;
                info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                info.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                info.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                info.type = 2;
                // The thumbnail is loaded from the video file itself.
                info.thumbnailPath = path;
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                // The width > 0 test keeps rows with missing size (0 by 0) from counting as
                // square.
                info.isSquare = width > 0 && width == height;
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                if (bucket == null) {
                    // Without a bucket name the parent folder's name is used. The map key is the
                    // name alone, so two folders with the same name share one cache.
                    bucket = new File(path).getParentFile().getName();
                }
                MediaCache cache = byDir.get(bucket);
                if (cache == null) {
                    // An album named Camera, in any letter case, gets type 0; every other album
                    // gets 1.
                    int type = "Camera".equalsIgnoreCase(bucket) ? 0 : 1;
                    // The album's id and folder come from the first video seen in it.
                    cache = newCache(bucket, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)),
                            type, new File(path).getParent());
                    byDir.put(bucket, cache);
                }
                add(cache, info);
                add(all, info);
            }
        } catch (RuntimeException e) {
            // no media store access: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<MediaCache> result = new ArrayList<MediaCache>();
        // The all-videos entry goes first so that spinner position 0 maps to it.
        result.add(all);
        result.addAll(byDir.values());
        return result;
    }

    private static MediaCache newCache(String name, int id, int type, String dirPath) {
        MediaCache cache = new MediaCache();
        cache.dir = new MediaDir();
        cache.dir.dirName = name;
        cache.dir.id = id;
        cache.dir.type = type;
        cache.dir.VideoDirPath = dirPath;
        cache.list = new ArrayList<MediaInfo>();
        return cache;
    }

    /**
     * The first video added becomes the album thumbnail, the newest one given the query order;
     * fileCount is kept equal to the list size.
     */
    private static void add(MediaCache cache, MediaInfo info) {
        if (cache.list.isEmpty()) {
            cache.dir.thumbnailUrl = info.thumbnailPath;
        }
        cache.list.add(info);
        cache.dir.fileCount = cache.list.size();
    }

    private void showDir(int position) {
        shown.clear();
        // The range check covers positions with no cache, such as when caches is still empty.
        if (position >= 0 && position < caches.size()) {
            shown.addAll(caches.get(position).list);
        }
        adapter.notifyDataSetChanged();
        if (shown.isEmpty()) {
            showEmpty();
        } else {
            tvEmpty.setVisibility(View.GONE);
            gridMedia.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        tvEmpty.setText("没有找到视频");
        tvEmpty.setVisibility(View.VISIBLE);
        gridMedia.setVisibility(View.GONE);
    }

    private void onMediaPicked(MediaInfo info) {
        // A duration of 0 or less counts as unknown and is let through. For example, 2500 ms is
        // refused and 3000 ms is accepted.
        if (info.duration > 0 && info.duration < MIN_DURATION) {
            Toast.makeText(this, "视频时长不能少于3秒", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new File(info.filePath).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        int[] size = videoSize(info.filePath);
        int direction;
        // The square flag from the media store, or equal nonzero sizes read from the file, give 1.
        // For example, 1920 by 1080 gives 2 and 1080 by 1920 gives 3. An unreadable size of 0 by 0
        // that is not flagged square falls through to 3.
        if (info.isSquare || (size[0] > 0 && size[0] == size[1])) {
            direction = 1;
        } else if (size[0] > size[1]) {
            direction = 2;
        } else {
            direction = 3;
        }
        // Stored before the editor starts, so the editor can read it.
        RecordRequestParams.getInstance().setVideoDirection(direction);
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("path", info.filePath);
        intent.putExtra("isBeauty", false);
        // The millisecond duration is multiplied by 1000 as a long, e.g. 15000 becomes 15000000.
        intent.putExtra("Duration", info.duration * 1000L);
        startActivity(intent);
    }

    /** Width and height as displayed (rotation applied); 0, 0 when unreadable. */
    private static int[] videoSize(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing value makes parseInt throw NumberFormatException, a RuntimeException,
            // which yields 0, 0.
            int w = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A clip stored as 1920 by 1080 with rotation 90 is reported as 1080 by 1920, as it is
            // seen.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return new int[]{h, w};
            }
            return new int[]{w, h};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        } finally {
            try {
                // Released on every path; an error from release is swallowed so it cannot replace
                // the returned size.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        CommonUtils.getInstance().remove(this);
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public MediaInfo getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return shown.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled item views are reused, and only new ones are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(MediaActivity.this).inflate(R.layout.item_media, parent, false);
            }
            MediaInfo info = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.media_thumb);
            TextView duration = (TextView) convertView.findViewById(R.id.media_duration);
            // Integer division drops the fraction, e.g. 125900 ms gives 125 s and shows 02:05.
            int seconds = info.duration / 1000;
            duration.setText(String.format("%1$02d:%2$02d", seconds / 60, seconds % 60));
            // Glide is bound to this activity, so loads follow its lifecycle.
            Glide.with(MediaActivity.this).load(new File(info.thumbnailPath)).centerCrop().into(thumb);
            return convertView;
        }
    }
}
