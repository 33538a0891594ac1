package com.example.cloudvideo.bean;

/**
 * 主讲人海选 (pub/bannerDetailInfo).
 */
public class SpeakerAuditionBean {

    /**
     * The banner details: the first element of the answered list is handed to the speaker view.
     */
    public static class BannerInfoBean {
    }
}
