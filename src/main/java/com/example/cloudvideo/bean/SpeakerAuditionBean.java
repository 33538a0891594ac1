package com.example.cloudvideo.bean;

/**
 * 主讲人海选 (pub/bannerDetailInfo).
 */
public class SpeakerAuditionBean {

    /**
     * The banner details: the first element of the answered list is handed to the speaker view.
     */
    public static class BannerInfoBean {
        private String name;//标题
        private String descript;//介绍
        private String img;//图片

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getImg() {
            return img;
        }
    }
}
