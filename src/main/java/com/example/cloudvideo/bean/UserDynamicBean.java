package com.example.cloudvideo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 用户动态 (pub/circles): one row of a user's feed. itemType (1..18, see contants.UserDynamicItemType)
 * picks the row layout in UserDynamicAdapter; each type fills the fields of what it is about (video,
 * activity, topic, comment and the comment replied to, user, album).
 */
public class UserDynamicBean implements MultiItemEntity {

    private int itemType;//动态类型 1..18，见 UserDynamicItemType
    private long createTime;//动态时间，毫秒
    private String userNickName;//动态所属用户的昵称
    // 视频
    private int videoId;//视频id
    private String videoName;//视频名称
    private String videoImg;//视频封面
    private String videoUrl;//视频播放地址
    // 活动（俱乐部）
    private int clubId;//活动id
    private String clubName;//活动名称
    private String clubImg;//活动封面
    private String clubUrl;//活动页面地址
    // 话题
    private int topicId;//话题id
    private String topicName;//话题名称
    private String topicImg;//话题封面
    private String topicStatus;//话题状态："0" 话题任务，"1" 话题详情，"-1" 已下架
    // 评论
    private String commentContent;//评论内容
    private List<String> commentImages;//评论图片
    private int commentVideoId;//评论视频id
    private String commentVideoImg;//评论视频封面
    private String commentVideoUrl;//评论视频地址
    // 被回复的评论
    private String commentReplyUserName;//被回复的用户昵称
    private String commentReplyContent;//被回复的评论内容
    private List<String> commentReplyImages;//被回复的评论图片
    private int commentReplyVideoId;//被回复的评论视频id
    private String commentReplyVideoImg;//被回复的评论视频封面
    private String commentReplyVideoUrl;//被回复的评论视频地址
    // 用户（关注、认证）
    private int vipId;//被关注 / 认证用户的id
    private String vipNickName;//用户昵称
    private String vipImg;//用户头像
    private int vipAuthType;//用户认证：0 无，1 个人，2 机构，3 职业
    private String vipCareer;//用户职业
    private int vipGender;//用户性别：1 男，其他为女
    // 专辑
    private int albumId;//专辑id
    private String albumName;//专辑名称
    private String albumCoverImg;//专辑封面

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getClubImg() {
        return clubImg;
    }

    public String getClubUrl() {
        return clubUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public List<String> getCommentImages() {
        return commentImages;
    }

    public int getCommentVideoId() {
        return commentVideoId;
    }

    public String getCommentVideoImg() {
        return commentVideoImg;
    }

    public String getCommentVideoUrl() {
        return commentVideoUrl;
    }

    public String getCommentReplyUserName() {
        return commentReplyUserName;
    }

    public String getCommentReplyContent() {
        return commentReplyContent;
    }

    public List<String> getCommentReplyImages() {
        return commentReplyImages;
    }

    public int getCommentReplyVideoId() {
        return commentReplyVideoId;
    }

    public String getCommentReplyVideoImg() {
        return commentReplyVideoImg;
    }

    public String getCommentReplyVideoUrl() {
        return commentReplyVideoUrl;
    }

    public int getVipId() {
        return vipId;
    }

    public String getVipNickName() {
        return vipNickName;
    }

    public String getVipImg() {
        return vipImg;
    }

    public int getVipAuthType() {
        return vipAuthType;
    }

    public String getVipCareer() {
        return vipCareer;
    }

    public int getVipGender() {
        return vipGender;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumCoverImg() {
        return albumCoverImg;
    }
}
