/*
 * Holds two shared option sets that image loads reuse, so every head and every cover gets the same
 * placeholders and caching. Both cache in memory and on disk, read EXIF orientation and decode as
 * RGB_565.
 */
package com.example.cloudvideo.config;

import android.graphics.Bitmap;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader display options shared by the lists: user heads and video covers, each
 * with its default picture while loading, for an empty URL and on failure.
 */
public class ILDisplayOptionConfig {

    /**
     * Head images are decoded with IN_SAMPLE_INT, a power-of-two downsample, and the same head
     * picture covers loading, an empty URL and failure.
     */
    public static final DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Covers reset the view before loading, so a recycled row never keeps the previous video's
     * cover. They are decoded down to exactly the target size.
     */
    public static final DisplayImageOptions videoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_video_fengmian_moren)
            .showImageForEmptyUri(R.drawable.icon_video_fengmian_moren)
            .showImageOnFail(R.drawable.icon_video_fengmian_moren)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
