package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 评论列表 (pub/comment/list, pub/bannerCommentList).
 */
public class PingLunListBean {

    /**
     * One page of comments. A total of 0 counts as "no comments" for the video comment list.
     */
    public static class PingLunListResultBean {

        private int total;//评论总数
        private List<SquareMoreInfoBean.CommentInfo> list;//本页评论

        public int getTotal() {
            return total;
        }

        public List<SquareMoreInfoBean.CommentInfo> getList() {
            return list;
        }
    }
}
