package com.example.cloudvideo.bean;

/**
 * 我的擂台 (user/myCompetitiont): one element of the list handed to the arena listener. Its nested
 * types are the other topic answers: user/myTopic (MyTopic) and the topic screens' info, comment list
 * and publish results.
 */
public class MyArenaListBean {
    private int competitionId;//比赛id
    private String title;//比赛名称
    private String img;//封面
    private int status;//0 未开始 1 进行中 2 已结束
    private int videoId;//参赛视频id
    private long createTime;//参赛时间(毫秒)

    public int getCompetitionId() {
        return competitionId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }

    public int getVideoId() {
        return videoId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 我的话题 (user/myTopic list element), also the answer of a topic publish.
     */
    public static class MyTopic {
        private int topicId;
        private String topicName;
        private String img;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * 话题评论列表, parsed whole and handed to the topic view.
     */
    public static class TopicListBean {
    }

    /**
     * 话题信息, parsed whole and handed to the topic view.
     */
    public static class ToplicInfoBean {
    }
}
