package com.wuwang.aavt.examples;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UploadVideoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.util.ImageUtil;
import com.example.cloudvideo.util.Utils;
import com.wuwang.aavt.examples.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Preview of a recorded or imported video before it is published. Extras: "path" (String, the
 * video file), "isBeauty" (boolean, whether the beauty filter was on), optionally "Duration"
 * (long, µs). "下一步" hands the video to VideoUploadActivity with what RecordRequestParams holds
 * for this recording (request type, topic / view / task ids, direction) and its length in seconds;
 * a video for a topic or an article (pubType 1) goes back, with a cover frame, to the screen that
 * asked, which publishes it under it.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener {

    private String path;
    private boolean isBeauty;
    /** seconds */
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /** the publish screen's first cover frame, for a video published under a topic or an article */
    private Bitmap cover;

    private VideoView videoView;
    private ImageView ivBack;
    private TextView tvNext;
    private TextView tvDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        CommonUtils.getInstance().addRecordActivity(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("path");
            isBeauty = extras.getBoolean("isBeauty", false);
            duration = (int) (extras.getLong("Duration", 0) / 1000000L);
        }
        videoView = (VideoView) findViewById(R.id.editor_video);
        ivBack = (ImageView) findViewById(R.id.editor_back);
        tvNext = (TextView) findViewById(R.id.editor_next);
        tvDuration = (TextView) findViewById(R.id.editor_duration);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
            tvNext.setEnabled(false);
            return;
        }
        readMetadata();
        tvDuration.setText(String.format("%1$02d:%2$02d", duration / 60, duration % 60));
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    /** Length, width and height from the file (and the cover frame for pubType 1); the length keeps the extra when the file has none. */
    private void readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(ms)) {
                duration = (int) (Long.parseLong(ms) / 1000);
            }
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
                videoWidth = Integer.parseInt(w);
                videoHeight = Integer.parseInt(h);
            }
            if (RecordRequestParams.getInstance().getPubType() == 1) {
                cover = Utils.comp(retriever.getFrameAtTime(duration * 1000000L / 11, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
        } catch (RuntimeException e) {
            // unreadable file: keep the values from the extras
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvNext) {
            toUpload();
        }
    }

    private void toUpload() {
        RecordRequestParams params = RecordRequestParams.getInstance();
        if (params.getPubType() == 1) {
            toTopic(params);
            return;
        }
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("requestType", params.getRequestType());
        intent.putExtra("duration", duration);
        intent.putExtra("videoWidth", videoWidth);
        intent.putExtra("videoHeight", videoHeight);
        intent.putExtra("videoDirection", params.getVideoDirection());
        intent.putExtra("topicId", params.getTopicId());
        intent.putExtra("viewId", params.getViewId());
        intent.putExtra("taskVideo", params.getTaskVideo());
        startActivity(intent);
    }

    /** Posts the video with the publish screen's first cover frame and closes the record screens, as VideoUploadActivity does. */
    private void toTopic(RecordRequestParams params) {
        String imagePath = Contants.PicCachePath + "video.jpeg";
        ImageUtil.saveImageToSD(imagePath, cover);
        UploadVideoBean bean = new UploadVideoBean();
        bean.setPubType(1);
        bean.setVideoPath(path);
        bean.setImagePaht(cover == null ? null : imagePath); // not an older video's cover
        bean.setVideoDirection(params.getVideoDirection());
        EventBus.getDefault().post(bean);
        CommonUtils.getInstance().clearRecordActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && path != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
        CommonUtils.getInstance().remove(this);
    }
}
