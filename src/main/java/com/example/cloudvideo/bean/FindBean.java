/*
 * Carries the discover page answer as five lists, one per section. The lists reuse element types
 * from other beans (hot topics, video kinds, album labels, live playback rows), and ClubBean is
 * the only type defined here. None of the fields has a setter, so their contents come only from
 * parsing the answer.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 首页发现 (pub/home/findnew): the sections of the discover page, in the order they are shown.
 */
public class FindBean {

    private List<HotTopicListBean.HotTopicBean> topic;//热门话题
    private List<ClubBean> club;//俱乐部
    private List<VideoKindBean> like;//猜你喜欢
    private List<AlbumClassifyDetailBean.AlbumLabelDetailBean> albumClassify;//专辑分类
    private List<MyLiveListBean> livePlayback;//直播回看

    public List<HotTopicListBean.HotTopicBean> getTopic() {
        return topic;
    }

    public List<ClubBean> getClub() {
        return club;
    }

    public List<VideoKindBean> getLike() {
        return like;
    }

    public List<AlbumClassifyDetailBean.AlbumLabelDetailBean> getAlbumClassify() {
        return albumClassify;
    }

    public List<MyLiveListBean> getLivePlayback() {
        return livePlayback;
    }

    public static class ClubBean {

        private int id;//俱乐部id
        private String name;
        private String img;
        private String url;//活动页面地址
        private int status;//1：报名，2：进行中，3：已结束
        private long startTime;//开始时间，毫秒
        /**
         * When true, tapping the cover opens the club list instead of the activity page at url.
         */
        private boolean defaultCover;//是否默认封面（点击进入俱乐部列表）

        public int getId() {
            return id;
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

        public int getStatus() {
            return status;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * getDefaultCover and isDefaultCover both return defaultCover, so callers may use either
         * one.
         */
        public boolean getDefaultCover() {
            return defaultCover;
        }

        public boolean isDefaultCover() {
            return defaultCover;
        }
    }
}
