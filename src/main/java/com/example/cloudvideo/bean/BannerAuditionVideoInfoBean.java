package com.example.cloudvideo.bean;

/**
 * Banner 参与视频. AuditionInfoBean is the result of pub/bannerAuditionVideoInfo and the list element of
 * pub/bannerSameVideoInfo; VideoInfoBean is the list element of pub/bannerAuditionVideolist.
 */
public class BannerAuditionVideoInfoBean {

    public static class AuditionInfoBean {
    }

    public static class VideoInfoBean {
    }
}
