package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.VideoUploadBean;

/**
 * Holds the last finished upload (set by VideoUpLoaderService) for the share or retry that the
 * next screen offers.
 */
public class ShareManagerUtil {

    private static ShareManagerUtil instance;

    private VideoUploadBean videoUploadBean;

    private ShareManagerUtil() {
    }

    public static synchronized ShareManagerUtil getInitialization() {
        if (instance == null) {
            instance = new ShareManagerUtil();
        }
        return instance;
    }

    /**
     * The last upload, or null when none has been recorded.
     */
    public synchronized VideoUploadBean getVideoUploadBean() {
        return videoUploadBean;
    }

    public synchronized void setVideoUploadBean(VideoUploadBean videoUploadBean) {
        this.videoUploadBean = videoUploadBean;
    }
}
