/*
 * Model contract that loads an activity article and its comment list from the server,
 * asynchronously.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface ITopicBrainstormModel {

    //查询活动文章信息
    public void getArticleInfoByServer(Map<String,String> requestMap);

    //查询活动文章评论列表
    public void getArticleCommentListByServer(Map<String,String> requestMap);
}
