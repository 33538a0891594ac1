package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题任务 (user/topic/task): one page of topics, type 1 my tasks, type 2 all topics.
 */
public class MyTaskBean {

    private String img;//话题页头部图片
    private int total;//话题总数
    private List<TopicTaskVo> list;

    public String getImg() {
        return img;
    }

    public int getTotal() {
        return total;
    }

    public List<TopicTaskVo> getList() {
        return list;
    }

    /**
     * One topic. Serializable: it travels as the intent extra "TopicTaskVo" to the task detail,
     * topic and review screens, so the elements of activeUserList must be Serializable too.
     */
    public static class TopicTaskVo implements Serializable {

        private int topicId;//话题id
        private int videoId;//已录制的视频id
        private String name;//话题名称
        private String descript;//话题描述
        private String img2;//话题封面
        private long toTime;//截止时间，毫秒
        private int activeNum;//参与人数
        private int status;//0 审核未通过，1 审核通过，2 审核中，3 未录制
        private List<WholeActivityBean.ResultBean.ActivityUserBean> activeUserList;//参与用户

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescript() {
            return descript;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public long getToTime() {
            return toTime;
        }

        public int getActiveNum() {
            return activeNum;
        }

        public int getStatus() {
            return status;
        }

        public List<WholeActivityBean.ResultBean.ActivityUserBean> getActiveUserList() {
            return activeUserList;
        }
    }
}
