/*
 * Model contract for topic and match screens. It loads details, comment lists and replies,
 * publishes comments, and queries a video's like and dislike state. Every method returns void, and
 * results come back through the implementation's listener.
 */
package com.example.cloudvideo.module.arena.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public interface ITopicModel {

    //查询评论列表
    public void getTopicCommentListByServer(Map<String, String> requestMap);
    //查询赛事信息
    public void getTopicInfoByServer(Map<String,String> requestMap);
    //提交赛事评论
    public void getTopicPubByServer(Map<String,String> requestMap, String attachUrl, ArrayList<String> thumbnailNameArray, String voiceUrl);



    //查询更多的评论回复
    public void getMoreCommentReplyByServer(Map<String,String> requestMap);


    //话题界面，查询话题详情
    public void getNewTopicInfoByServer(Map<String,String> requestMap);

    //话题界面，查询评论列表
    public void getNewTopicCommentListByServer(Map<String,String> requestMap);

    //评论话题，上传文件
    public void getUserNewTopicPubByServer(Map<String, String> requestMap, String attachUrl, ArrayList<File> array, String voiceUrl);

    //判断当前视频是否被赞/被赔
    public void getTopicVideoStateByServer(Map<String,String> requestMap);
}
