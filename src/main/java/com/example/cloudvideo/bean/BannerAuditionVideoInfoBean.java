package com.example.cloudvideo.bean;

/**
 * Banner 参与视频. AuditionInfoBean is the result of pub/bannerAuditionVideoInfo and the list element of
 * pub/bannerSameVideoInfo; VideoInfoBean is the list element of pub/bannerAuditionVideolist.
 */
public class BannerAuditionVideoInfoBean {

    public static class AuditionInfoBean {
        private int videoId;//视频id
        private String name;//视频名称
        private String img;//封面
        private String url;//播放地址

        public int getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class VideoInfoBean {
        private int videoId;//视频id
        private String name;//视频名称
        private String img;//封面

        public int getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
