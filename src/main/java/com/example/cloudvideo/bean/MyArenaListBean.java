package com.example.cloudvideo.bean;

/**
 * 我的擂台 (user/myCompetitiont): one element of the list handed to the arena listener. Its nested
 * types are the other topic answers: user/myTopic (MyTopic) and the topic screens' info, comment list
 * and publish results.
 */
public class MyArenaListBean {

    /**
     * 我的话题 (user/myTopic list element), also the answer of a topic publish.
     */
    public static class MyTopic {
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
