package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 我参与的话题 (user/myNewTopic), parsed whole and handed to the topic view: one page of topics and
 * the number of all of them.
 */
public class CanYuTopicBean {
    private int total;//参与的话题总数
    private List<TopicInfo> list;//本页话题

    public int getTotal() {
        return total;
    }

    public List<TopicInfo> getList() {
        return list;
    }

    /** One topic the user took part in. */
    public static class TopicInfo {
        private int topicId;
        private String topicName;
        private String img;
        private int joinNum;//该用户在话题中发布的次数

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getImg() {
            return img;
        }

        public int getJoinNum() {
            return joinNum;
        }
    }
}
