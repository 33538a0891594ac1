package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部活动 (pub/activity).
 */
public class WholeActivityBean {

    /**
     * One section of the activity page: activity classes with their clubs, or topics, or banners.
     */
    public static class ResultBean {

        private List<ActivityClassifyBean> activity;//活动分类
        private List<MyTaskBean.TopicTaskVo> topic;//话题
        private List<BannerBean> banner;//广告

        public List<ActivityClassifyBean> getActivity() {
            return activity;
        }

        public List<MyTaskBean.TopicTaskVo> getTopic() {
            return topic;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * An activity class; typeId opens ClubListActivity for the whole class.
         */
        public static class ActivityClassifyBean {

            private int typeId;//分类id
            private String typeName;//分类名称
            private List<ActivityBean> clubs;//活动

            public int getTypeId() {
                return typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public List<ActivityBean> getClubs() {
                return clubs;
            }
        }

        /**
         * One activity (club) of a class: the same club object as the discover page's, so the
         * fields and getters are FindBean.ClubBean's.
         */
        public static class ActivityBean extends FindBean.ClubBean {
        }

        /**
         * A user who took part in a topic (TopicTaskVo.activeUserList). Serializable because
         * TopicTaskVo travels in intents.
         */
        public static class ActivityUserBean implements Serializable {

            private int id;//用户id
            private String img;//头像

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * One banner of the activity page, shown by ActivityBannerAdapter: image, title and link.
         */
        public static class BannerBean {

            private int id;//广告id
            private String name;//标题
            private String img;//图片
            private String url;//跳转链接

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
        }
    }
}
