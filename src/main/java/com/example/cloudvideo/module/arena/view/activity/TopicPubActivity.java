/*
 * Collects the text of a topic post, together with either picked pictures or the cover of an
 * already recorded video, and returns them to the caller as the activity result. initData reads
 * pubType and the video extras, then picks the title and which views show. The pick button opens
 * PhotoPicker, and onActivityResult merges its answer into imageArray. publish checks the input
 * for the post type and finishes with the result intent. imageArray is the only state that grows,
 * and it is capped at MAX_IMAGES.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 话题发布内容: the text of a topic comment, with pictures (pubType 2) or the recorded video (pubType 1,
 * extras videoPath / videoThumbnail). 发布 returns RESULT_OK with content, imageArray, videoPath,
 * imagePaht (the video's cover) and videoDirection; the calling screen does the upload.
 */
public class TopicPubActivity extends BaseActivity {

    /**
     * This is the upper bound on imageArray; both the picker request size and the merge in
     * onActivityResult keep the list at or below it.
     */
    private static final int MAX_IMAGES = 9;

    private EditText etContent;
    private TextView tvPickImage;
    private TextView tvImageCount;
    private ImageView imageVideoCover;
    private TextView tvPub;

    private int pubType;
    private String videoPath;
    private String imagePath;
    private ArrayList<String> imageArray = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_topic_pub);
        etContent = (EditText) findViewById(R.id.etContent);
        tvPickImage = (TextView) findViewById(R.id.tvPickImage);
        tvImageCount = (TextView) findViewById(R.id.tvImageCount);
        imageVideoCover = (ImageView) findViewById(R.id.imageVideoCover);
        tvPub = (TextView) findViewById(R.id.tvPub);
    }

    @Override
    public void initData() {
        // Any value other than 1 or 2 is treated as a text-only post, including the default 3 used
        // when the extra is absent.
        pubType = getIntent().getIntExtra("pubType", 3);
        videoPath = getIntent().getStringExtra("videoPath");
        // Only the first thumbnail is used as the video cover; a null or empty array leaves
        // imagePath null.
        String[] thumbnails = getIntent().getStringArrayExtra("videoThumbnail");
        if (thumbnails != null && thumbnails.length > 0) {
            imagePath = thumbnails[0];
        }
        String title = pubType == 1 ? "发布视频" : pubType == 2 ? "发布图片" : "发布文字";
        new TitleBarManager(this, title, true, false);
        tvPickImage.setVisibility(pubType == 2 ? View.VISIBLE : View.GONE);
        tvImageCount.setVisibility(pubType == 2 ? View.VISIBLE : View.GONE);
        // The cover view is shown only for a video post that actually has a thumbnail path.
        if (pubType == 1 && !TextUtils.isEmpty(imagePath)) {
            imageVideoCover.setVisibility(View.VISIBLE);
            Glide.with(this).fromString().load(imagePath).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageVideoCover);
        } else {
            imageVideoCover.setVisibility(View.GONE);
        }
        showImageCount();
    }

    @Override
    public void addLisenter() {
        tvPickImage.setOnClickListener(this);
        tvPub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvPickImage) {
            // Once nine pictures are chosen, the picker is not opened at all.
            if (imageArray.size() >= MAX_IMAGES) {
                ToastAlone.showToast(this, "最多选择" + MAX_IMAGES + "张图片", Toast.LENGTH_SHORT);
                return;
            }
            // The picker is asked only for the remaining slots; with 4 pictures already chosen, it
            // allows 5 more.
            PhotoPicker.builder()
                    .setPhotoCount(MAX_IMAGES - imageArray.size())
                    .setShowCamera(false)
                    .setShowGif(false)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else if (v == tvPub) {
            publish();
        }
    }

    private void publish() {
        String content = etContent.getText() == null ? "" : etContent.getText().toString().trim();
        // Text is required only for text posts. Picture posts need at least one image, and video
        // posts pass with no check at all.
        if (pubType == 3 && TextUtils.isEmpty(content)) {
            ToastAlone.showToast(this, "内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (pubType == 2 && imageArray.isEmpty()) {
            ToastAlone.showToast(this, "请选择图片", Toast.LENGTH_SHORT);
            return;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        // videoPath and imagePaht are put for every post type and may be null for non-video posts.
        data.putExtra("videoPath", videoPath);
        data.putExtra("imagePaht", imagePath);
        data.putExtra("videoDirection", -1);
        // For other post types this extra is explicitly null, so the caller gets no picture list.
        data.putStringArrayListExtra("imageArray", pubType == 2 ? imageArray : null);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showImageCount() {
        tvImageCount.setText("已选" + imageArray.size() + "/" + MAX_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the selection and the count
        // untouched.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                for (String photo : photos) {
                    // Photos already chosen are skipped, and the cap is rechecked for each photo.
                    // Re-picking the same picture or getting back more than the free slots never
                    // duplicates an entry or pushes the list past nine.
                    if (imageArray.size() < MAX_IMAGES && !imageArray.contains(photo)) {
                        imageArray.add(photo);
                    }
                }
            }
            showImageCount();
        }
    }
}
