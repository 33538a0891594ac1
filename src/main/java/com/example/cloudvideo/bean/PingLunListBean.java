package com.example.cloudvideo.bean;

/**
 * 评论列表 (pub/comment/list, pub/bannerCommentList).
 */
public class PingLunListBean {

    /**
     * One page of comments. A total of 0 counts as "no comments" for the video comment list.
     */
    public static class PingLunListResultBean {

        private int total;//评论总数

        public int getTotal() {
            return total;
        }
    }
}
