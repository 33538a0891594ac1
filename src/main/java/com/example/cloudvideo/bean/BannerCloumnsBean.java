package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 广场栏目 (pub/home/getBannerColumns). BannerCloumnsInfo is the parsed result: whether the banner
 * carousel shows, and its banners.
 */
public class BannerCloumnsBean {

    public static class BannerCloumnsInfo {

        private boolean showBanner;//是否显示banner
        private List<BannerInfo> banners;

        public boolean isShowBanner() {
            return showBanner;
        }

        public List<BannerInfo> getBanners() {
            return banners;
        }
    }

    public static class BannerInfo {

        private int id;//bannerId
        private String img;
        private String url;//点击跳转地址
        private String name;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
