/*
 * Fetches every video row from the device media store on a background task and shows the ones
 * whose files still exist as tappable titles in a grid. onCreate looks up the views before the
 * task starts, because the task's final step installs the adapter on the grid. The content
 * resolver is stored in a field on the UI thread and read by the background query. The progress
 * dialog field is shared between the task, which shows and dismisses it, and onDestroy, which
 * closes it if the activity ends first.
 */
package com.lorlanor;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.lorlanor.config.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos from the media store in a four-column grid, loading them on a
 * background task behind a progress dialog; tapping one opens the editor with its path.
 */
public class ImportActivity extends AppCompatActivity {

    private RecyclerView mSelectedVideo;
    private Button btnNext;
    private ImageButton imbtnBack;
    private TextView tvTotalTime, tvTitle;
    private RecyclerView mGalleryView;
    private ContentResolver mContentResolver;
    private FrameLayout fLayoutGallery;
    private ProgressDialog progressDialog;
    private LinearLayout lLayoutTopPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_activity_media);
        // Runs before getData so the grid already has its layout manager when onPostExecute
        // attaches the adapter.
        initView();
        getData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // The task may still be loading when the activity is destroyed; closing the dialog here
        // keeps it from staying tied to a window that no longer exists.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.gallery_title);
        tvTitle.setText("导入");
        mGalleryView = (RecyclerView) findViewById(R.id.gallery_media);
        mSelectedVideo = (RecyclerView) findViewById(R.id.rv_selected_video);
        btnNext = (Button) findViewById(R.id.btn_next_step);
        imbtnBack = (ImageButton) findViewById(R.id.gallery_close);
        fLayoutGallery = (FrameLayout) findViewById(R.id.gallery_container);
        lLayoutTopPanel = (LinearLayout) findViewById(me.iwf.photopicker.R.id.topPanel);
        tvTotalTime = (TextView) findViewById(R.id.tv_duration_value);

        // Four cells per row scrolling vertically, so items 0 to 3 fill the first row and item 4
        // starts the second.
        mGalleryView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));

    }

    private void getData() {
        new AsyncTask<String, Integer, List<VideoBean>>() {

            private File videoFile;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set on the UI thread before doInBackground runs, since the background query
                // reads this field.
                mContentResolver = getApplicationContext().getContentResolver();
                progressDialog = ProgressDialog.show(ImportActivity.this, "稍后", "正在获取视频列表,请稍后...");
                progressDialog.show();

            }

            @Override
            protected void onPostExecute(final List<VideoBean> videos) {
                // Closed before the adapter goes in, on the UI thread where onPostExecute runs.
                progressDialog.dismiss();
                super.onPostExecute(videos);
                mGalleryView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // No layout is inflated; the item view is a bare TextView, which is why
                        // onBindViewHolder can cast itemView to TextView.
                        return new RecyclerView.ViewHolder(new TextView(ImportActivity.this)) {
                        };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        final VideoBean video = videos.get(position);
                        ((TextView) holder.itemView).setText(video.getTitle());
                        // The listener is replaced on each bind, so a recycled cell opens the
                        // video now at its position and not the one it showed before.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(ImportActivity.this, EditorActivity.class).putExtra("path", video.getPath()));
                            }
                        });
                    }

                    @Override
                    public int getItemCount() {
                        return videos.size();
                    }
                });

            }

            @Override
            protected List<VideoBean> doInBackground(String... strings) {
                VideoBean video;
                List<VideoBean> videos = new ArrayList<>();
                Cursor cursor = null;
                try {

                    // A null projection returns all columns. Rows are sorted by TITLE, but the
                    // cells show DISPLAY_NAME, so the visible names may not appear in alphabetical
                    // order.
                    cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                            null, null, MediaStore.Video.Media.TITLE);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                        // skip entries whose file no longer exists on disk
                        videoFile = path == null ? null : new File(path);
                        // Rows with no path or a missing file are dropped, so the list can be
                        // shorter than the cursor: 10 rows with 2 deleted files give 8 cells.
                        if (videoFile == null || !videoFile.exists()) {
                            continue;
                        }

                        // getColumnIndexOrThrow throws if a column is absent, and the catch below
                        // then ends the whole scan.
                        int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));

                        String title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));

                        String resolution = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION));

                        long size = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));

                        long duration = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                        long date = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));

                        // Constructor order puts date before duration, unlike the order the
                        // columns are read in.
                        video = new VideoBean(_id, path, title, resolution, size, date, duration);
                        videos.add(video);
                    }

                } catch (Exception e) {
                    // Any exception, including one from calling moveToNext when the query returned
                    // no cursor, stops the loop; the videos added before it are still returned.
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the cursor is closed in both cases.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The result is never null; if it is empty, the adapter reports zero items and the
                // grid stays blank.
                return videos;
            }
        }.execute("");
    }

    private void addListener() {


    }


}
