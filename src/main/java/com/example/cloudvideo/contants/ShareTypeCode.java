package com.example.cloudvideo.contants;

/**
 * Codes run from 1 to 19, with 10 unassigned here, and are not declared in order. The non-final
 * fields are read at run time and can be reassigned. The final ones are copied into callers when
 * they compile.
 */
public class ShareTypeCode {
	public static int SQUARE_VIDEO = 1;   //广场视频
	public static int TA_LEIZHU_VIDEO = 2;  //他的擂主视频
	public static int COMPETITION_SHARE = 3;  //擂台分享(海选分享活动分享)
	public static int BANNDER_SHARE = 4;  //banner分享
	public static int HONGBAO_SHARE = 5;  //海选红包分享
	public static int LEIZHU_HONGBAO_SHARE = 6;  //擂主红包分享
	public static int ZIJI_LEIZHU_VIDEO = 7;  //擂主自己擂台视频分享
	public static int COMPETITION_VIDEO = 8;  //视频擂台分享
	public static int TOPIC_SHARE = 9;  //话题分享
	public static final int Album_SHARE = 17;// 专辑分享
	public static final int TOPIC_COMMENT = 16;// 话题评论分享
	public static final int TOPIC = 15;// 话题分享
	public static int YANZHI_SHARE = 11;  //演职分享
	public static int LIVE_SHARE = 12;  //个人直播分享
	public static int WITGHDRAW_SHARE = 13;  //提现红包活动分享
	public static final int CLUB_SHARE = 14;  //俱乐部分享
	public static final int USER_SHARE = 18; //用户分享
	public static final int VIDEO_PASTER_SHARE = 19; //视频贴片分享
}
