/*
 * Holds one recorded video's data as a LitePal DataSupport model that is also Serializable, so it
 * can be stored in the local database and passed between components. Most members are plain fields
 * with matching accessors. The only accessor that computes anything is getDuration, which turns
 * the stored seconds count into display text. The praise, hate and winner flags each have two
 * getter/setter pairs that read and write the same field.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Java serialization follows the labelList field, so each HomeLabelsBean in that list must itself
 * be Serializable or writing this object fails with NotSerializableException.
 */
public class VideoKindBean extends DataSupport implements Serializable {

	private int id;// 录播视频主键
	private int videoKindId;//视频可循环使用id 现有4：最热，5：最新
	private String name;// 录播视频名字
	private String url;// 录播视频播放url
	private String img;// 录播视频预览图
	private String remark;// 录播视频描述
	private int userId;// 录播视频发布者id
	private int highQuality;// 是否优秀  0：不是，1：是，2：热门的
	private int visitNum;// 录播视频访问量
	private int secret;// 是否私密  0：不是，1：是
	/**
	 * Stored as a raw count of seconds. setDuration takes that number, but getDuration returns
	 * formatted text rather than the number.
	 */
	private long duration;// 录播视频时长
	private int hits;// 录播视频点击量
	private int praiseNum = 0;//视频获得赞数量
	private int collectNum = 0;//视频收藏数量
	private int commentNum = 0;//评论数量
	private int shareNum = 0;//分享数量
	/**
	 * Starts at 0 and keeps that value until the setter is called, so a 0 here means no time was
	 * supplied.
	 */
	private long createTime = 0;//视频创建时间
	private boolean isPraise = false;//是否点赞
	private boolean isCollect = false;//是否收藏
	private int videoType;//视频类型，1：普通视频，2：赛事视频，3：固定视频
	private int competitionId;//赛事ID
	private String userImg;
	private String nickName;
	private int cdn;//视频源
	private int homeNodeId;//用户注册节点ID
	private String coords;// 视频拍摄位置，经纬度
	private String address;// 视频拍摄位置，地址
	private boolean isHate = false;//是否点踩
	private int hatesNum = 0;//点踩人数
	private long hotDigree = 0;//热度
	private List<HomeLabelsBean> labelList;
	private String descript;
	private int status;
	private String competionName;//赛事名称
	private boolean isWinnerVideo;//是否参赛作品
	private int isEnd;//赛事集锦结束标记，0：没结束，1：结束
	private int isNew;//是否是新人视频，0：不是，1：是
	private String career;
	
	private int userAuthType = 0;//用户身份认证 0是普通用户 1达人 2官方

	public int getVideoKindId() {
		return videoKindId;
	}

	public void setVideoKindId(int videoKindId) {
		this.videoKindId = videoKindId;
	}

	public int getHomeNodeId() {
		return homeNodeId;
	}

	public void setHomeNodeId(int homeNodeId) {
		this.homeNodeId = homeNodeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getHighQuality() {
		return highQuality;
	}

	public void setHighQuality(int highQuality) {
		this.highQuality = highQuality;
	}

	public List<HomeLabelsBean> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<HomeLabelsBean> labelList) {
		this.labelList = labelList;
	}

	public int getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}

	/**
	 * Builds the text with integer division and remainder. For example, 125 gives 2'5'', 45 gives
	 * 45'', and 0 or any negative value gives an empty string. Seconds are not zero-padded, so 65
	 * yields 1'5''.
	 */
	public String getDuration() {
		String strDuration = "";
		if (duration > 0) {
			if (duration >= 60) {
				long minute = duration / 60;
				long seconds = duration % 60;
				strDuration = minute + "'" + seconds + "''";
			}else{
				// In this branch duration is between 1 and 59, so the remainder leaves it
				// unchanged.
				long seconds = duration % 60;
				strDuration = seconds + "''";
			}
		}
		return strDuration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getSecret() {
		return secret;
	}

	public void setSecret(int secret) {
		this.secret = secret;
	}

	public String getCoords() {
		return coords;
	}

	public void setCoords(String coords) {
		this.coords = coords;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * This pair and getPraise/setPraise act on the same isPraise field, so a write through either
	 * pair shows up in both getters.
	 */
	public boolean getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Shares the isHate field with getHate/setHate.
	 */
	public boolean getIsHate() {
		return isHate;
	}

	public void setIsHate(boolean isHate) {
		this.isHate = isHate;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getHatesNum() {
		return hatesNum;
	}

	public void setHatesNum(int hatesNum) {
		this.hatesNum = hatesNum;
	}

	public long getHotDigree() {
		return hotDigree;
	}

	public void setHotDigree(long hotDigree) {
		this.hotDigree = hotDigree;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	/**
	 * Shares the isWinnerVideo field with getWinnerVideo/setWinnerVideo.
	 */
	public boolean getIsWinnerVideo() {
		return isWinnerVideo;
	}

	public void setIsWinnerVideo(boolean isWinnerVideo) {
		this.isWinnerVideo = isWinnerVideo;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCompetionName() {
		return competionName;
	}

	public void setCompetionName(String competionName) {
		this.competionName = competionName;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public int getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getCdn() {
		return cdn;
	}

	public void setCdn(int cdn) {
		this.cdn = cdn;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	/**
	 * Second accessor pair over isPraise with no extra logic.
	 */
	public boolean getPraise() {
		return isPraise;
	}

	public void setPraise(boolean praise) {
		isPraise = praise;
	}

	/**
	 * Second accessor pair over isHate. It mirrors getIsHate/setIsHate exactly.
	 */
	public boolean getHate() {
		return isHate;
	}

	public void setHate(boolean hate) {
		isHate = hate;
	}

	/**
	 * Second accessor pair over isWinnerVideo. It mirrors getIsWinnerVideo/setIsWinnerVideo
	 * exactly.
	 */
	public boolean getWinnerVideo() {
		return isWinnerVideo;
	}

	public void setWinnerVideo(boolean winnerVideo) {
		isWinnerVideo = winnerVideo;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public int getUserAuthType() {
		return userAuthType;
	}

	public void setUserAuthType(int userAuthType) {
		this.userAuthType = userAuthType;
	}
}
