/*
 * A LitePal-backed record of one user's profile: identity strings, contact and social fields,
 * counters and coded status flags. It is a plain holder apart from the unique pair. setUnique
 * copies a generic value into the string field userNameUnique, and getUnique reads that string
 * back, so code should go through setUnique when the source value may not be a string.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class UserInfoDB extends DataSupport{

 /**
  * Two identifiers coexist: the numeric id LitePal uses as the row key, and userId, a separate
  * string that is not derived from it.
  */
 private long id;// 用户id
 private String userId;// 用户id
 private String username; // 用户帐号
 private String nickName; // 昵称
 private String img; // 头像
 private String phone; // 手机
 private String remark; // 备注
 private String groups; // 关系分组(粉丝，关注)
 private String wxAcc; // 微信账号
 private String career;
 private String rongToken;
 private String uuid;
 private int isCompetionWinner;
 private String userNameUnique;
 private long createTime; // 创建时间
 /**
  * Coded ints rather than enums. A default of 0 reads as male here, as silver for badge and as
  * disabled for status, so an unset record is not neutral.
  */
 private int gender; // 性别 0=男,1=女
 private int badge; // 徽章(等级) 0=白银，1=黄金，2=铂金，3=钻石
 private int fans; // 粉丝数
 private int focus; // 关注
 private int reportTimes; // 被举报次数，标签为举报标签，到3次就隐藏视频
 private int works; // 作品数
 private int commptions; // 竞赛数
 private int status; // 状态 0=停用,1=激活,2=不开公
 private int hot; // 热度
 private int collects; // 收藏数
 private int albumNum; // 订阅数
 /**
  * Verification codes run from 1 to 4 per the note; 0, the default, matches none of them.
  */
 private int userVerified; // 用户认证（1个人认证，2机构认证，3魅力之王认证，4关联魅力机构认证）
 private int isLive; // 是否直播(0未直播   1直播中)
 private int YZB; //用户积分
 private int userAuthType; //是内部人员还是普通用户
 /**
  * Holds whatever object setUnique received; userNameUnique holds its text form, and that text is
  * what both getUnique and getUserNameUnique return.
  */
 private Object unique;
 private String channelCode;
 private String pinYin;
    public int getYZB() {
	return YZB;
}

public void setYZB(int yZB) {
	YZB = yZB;
}

	public int getUserAuthType() {
		return userAuthType;
	}

	public void setUserAuthType(int userAuthType) {
		this.userAuthType = userAuthType;
	}

public String getWxAcc() {
	return wxAcc;
}

public void setWxAcc(String wxAcc) {
	this.wxAcc = wxAcc;
}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public int getIsCompetionWinner() {
		return isCompetionWinner;
	}


	public void setIsCompetionWinner(int isCompetionWinner) {
		this.isCompetionWinner = isCompetionWinner;
	}


	public String getUsername() {
		return username;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getImg() {
		return img;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public String getGroups() {
		return groups;
	}


	public void setGroups(String groups) {
		this.groups = groups;
	}


	public int getGender() {
		return gender;
	}


	public void setGender(int gender) {
		this.gender = gender;
	}


	public int getBadge() {
		return badge;
	}


	public void setBadge(int badge) {
		this.badge = badge;
	}


	public int getFans() {
		return fans;
	}


	public void setFans(int fans) {
		this.fans = fans;
	}


	public int getFocus() {
		return focus;
	}


	public void setFocus(int focus) {
		this.focus = focus;
	}


	public int getReportTimes() {
		return reportTimes;
	}


	public void setReportTimes(int reportTimes) {
		this.reportTimes = reportTimes;
	}


	public int getWorks() {
		return works;
	}


	public void setWorks(int works) {
		this.works = works;
	}


	public int getCommptions() {
		return commptions;
	}


	public void setCommptions(int commptions) {
		this.commptions = commptions;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public int getHot() {
		return hot;
	}


	public void setHot(int hot) {
		this.hot = hot;
	}


	public int getCollects() {
		return collects;
	}


	public void setCollects(int collects) {
		this.collects = collects;
	}


	public long getCreateTime() {
		return createTime;
	}


	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	public String getCareer() {
		return career;
	}


	public void setCareer(String career) {
		this.career = career;
	}


	public int getAlbumNum() {
		return albumNum;
	}


	public void setAlbumNum(int albumNum) {
		this.albumNum = albumNum;
	}


	public String getRongToken() {
		return rongToken;
	}


	public void setRongToken(String rongToken) {
		this.rongToken = rongToken;
	}


	public int getIsLive() {
		return isLive;
	}


	public void setIsLive(int isLive) {
		this.isLive = isLive;
	}


	public String getUuid() {
		return uuid;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public String getChannelCode() {
		return channelCode;
	}


	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}


	public String getPinYin() {
		return pinYin;
	}


	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}


	/**
	 * Returns the string copy, not the stored Object, so a caller gets a String or null even if
	 * setUnique was given a number.
	 */
	public Object getUnique() {
        return userNameUnique;
    }

    public void setUnique(Object unique) {
        this.unique = unique;
        // A null argument clears unique but leaves userNameUnique at its previous text; e.g.
        // setUnique(42) then setUnique(null) still reads back "42".
        if (unique!=null){
            userNameUnique = unique.toString();
        }
    }


	public int getUserVerified() {
		return userVerified;
	}


	public void setUserVerified(int userVerified) {
		this.userVerified = userVerified;
	}


	public String getUserNameUnique() {
		return userNameUnique;
	}


	/**
	 * Sets only the string copy; unique keeps its last value, so the two fields can differ after
	 * this call.
	 */
	public void setUserNameUnique(String userNameUnique) {
		this.userNameUnique = userNameUnique;
	}

	
}
