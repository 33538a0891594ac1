/*
 * Numbers the kinds of item a user's activity feed can show, 1 to 18 with no gaps or repeats, so
 * one int carries the kind.
 */
package com.example.cloudvideo.contants;

public class UserDynamicItemType {
	/**
	 * Callers compare these as plain ints; a new kind needs an unused number, and 19 is the next
	 * free one.
	 */
	public static final int RECORDVIDEO = 1;//录制视频
	public static final int CLUBCOLLECT = 2;//俱乐部收藏
	public static final int TOPICVIDEORECORD = 3;//话题视频录制
	public static final int CAREERAUTH = 4;//演职认证
	public static final int VIDEOPRAISE = 5;//视频点赞
	public static final int VIDEOCOMMENT = 6;//视频评论
	public static final int VIDEOCOLLECT = 7;//视频收藏
	public static final int VIDEOPATCH = 8;//视频贴片
	public static final int VIDEOCOMMENTREPLY = 9;//视频评论回复
	public static final int TOPICCOMMENT = 10;//话题评论
	public static final int TOPICCOLLECT = 11;//话题收藏
	public static final int TOPICCOMMENTREPLY = 12;//话题评论回复
	public static final int TOPICCOMMENTPRAISE = 13;//话题评论点赞
	public static final int ALBUMCOLLECT = 14;//专辑收藏
	public static final int USERATTENTION = 15;//用户关注
	public static final int ACTIVITYCOMMENT = 16;//活动评论
	public static final int ACTIVITYREPLYCOMMENT = 17;//活动回复评论
	public static final int ACTIVITYPRAISECOMMENT = 18;//活动点赞评论
}
