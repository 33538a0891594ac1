/*
 * Carries the state of one video upload: byte counters, status flags, local file paths,
 * descriptive text, and the IDs that link the upload to a competition, topic, banner, view or
 * task. It is Serializable so the whole record can be handed between components. The linking IDs
 * start at -1 and videoType starts at 1 until they are set. getShareid is the only accessor with
 * logic: it fills in a default value the first time it is read.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VideoUploadBean implements Serializable{

	/**
	 * Both counters start at 0, so any ratio of current to total is undefined until total is set
	 * above 0.
	 */
	private long total=0;//视频总大小
	private long current=0;//当前上传成功大小
	/**
	 * This flag, isSuccess and isFailure are independent. No code here clears one when another is
	 * set.
	 */
	private boolean isUploading=false;//是否正在上传
	private boolean isSuccess = false;//是否发布成功
	
	private String videoName;//视频名字
	private String videoPath;//视频本地路径
	private String videoPicPath;//视频封面图片本地路径
	/**
	 * Held as text, unlike VideoKindBean, which stores a numeric seconds count.
	 */
	private String videoTime;//视频时长
	private String videoTag=null;//视频标签
	private int videoType=1;//视频类型（1：普通视频，2：赛事视频，3：固定的视频）
	private int competitionId=-1;//赛事ID
	private int topicId=-1;//活动ID
	private int bannerId=-1;//广告ID
	private int viewId=-1;//去向ID
	private int taskVideo = -1;//跳转视频任务
	private boolean isLeiZhu=false;//是否擂主
	private int id;//作品ID
	private boolean isFailure; //上传失败
	/**
	 * The nested share type is also serialized with this bean, so it must be Serializable for the
	 * bean to be written out.
	 */
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
	public UploadWinnerVideoBean.ResultEntity.ShareEntity getShareEntity() {
		return shareEntity;
	}

	public void setShareEntity(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}

	/**
	 * Left null until it is set or first read through getShareid.
	 */
	private char[] shareid;

	private String descript;

	private int videoDirection;//0横屏 1竖屏

	/**
	 * A HashMap of String keys and values serializes along with the bean. A null map is also
	 * allowed.
	 */
	private HashMap<String,String> recordMaps;
	public HashMap<String, String> getRecordMaps() {
		return recordMaps;
	}

	public void setRecordMaps(HashMap<String, String> recordMaps) {
		this.recordMaps = recordMaps;
	}


	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPicPath() {
		return videoPicPath;
	}

	public void setVideoPicPath(String videoPicPath) {
		this.videoPicPath = videoPicPath;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getVideoTag() {
		return videoTag;
	}

	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getBannerId() {
		return bannerId;
	}

	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}

	public boolean isLeiZhu() {
		return isLeiZhu;
	}

	public void setLeiZhu(boolean isLeiZhu) {
		this.isLeiZhu = isLeiZhu;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public int getTaskVideo() {
		return taskVideo;
	}

	public void setTaskVideo(int taskVideo) {
		this.taskVideo = taskVideo;
	}

	/**
	 * On the first read with no value set, this stores and returns a four-character array of '0',
	 * so it never returns null. It hands back the stored array itself, so changes the caller makes
	 * to it alter this bean. Calling setShareid(null) makes the next read rebuild the default.
	 */
	public char[] getShareid() {
		if(shareid==null){
			shareid = new char[]{'0', '0', '0', '0'};
		}
		return shareid;
	}

	public void setShareid(char[] shareid) {
		this.shareid = shareid;
	}

	public boolean isFailure() {
		return isFailure;
	}

	public void setFailure(boolean failure) {
		isFailure = failure;
	}

	public int getVideoDirection() {
		return videoDirection;
	}

	public void setVideoDirection(int videoDirection) {
		this.videoDirection = videoDirection;
	}
}
