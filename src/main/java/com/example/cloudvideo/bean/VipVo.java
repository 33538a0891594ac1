/*
 * Describes one user profile entry as a LitePal DataSupport model that is also Serializable.
 * Unlike VideoKindBean, several fields use wrapper types, so they can hold null. badge and fans
 * start as null, while isFocus, isInvite and userAuthType start with non-null defaults. Every
 * member is a plain field with a pass-through getter and setter.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * VIP类
 */
public class VipVo extends DataSupport implements Serializable {

    private int vipId;
    private int id;
    private int homeNodeId;
    private String nickName;//用户昵称
    private String img;//图片地址
    /**
     * Wrapper type with no initial value: it stays null until set, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer badge;//用户徽章
    /**
     * Also starts null, so code that reads it as a count must handle the unset case.
     */
    private Integer fans;//粉丝数量
    private Boolean isFocus=false;//是否关注
    private String gender;//性别
    private Boolean isInvite=false;//是否邀请
    private String remark;//个人简介
    /**
     * Defaults to 0, but setUserAuthType(null) can still make it null.
     */
    private Integer userAuthType=0;//用户身份认证 0是普通用户 1达人 2官方
    private String userLabel;//用户身份标签
    private String career;//用户职业
    /**
     * The existing note requires a comma-separated list with no spaces. Nothing in this class
     * checks or normalizes that format.
     */
    private String labelIds;//用户标签id(不能带空格，逗号分隔多个)


    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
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

    public Integer getBadge() {
        return badge;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the Boolean object. It is null only after setIsFocus(null), and unboxing it then
     * would throw.
     */
    public Boolean getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(Boolean isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * Same rule as getIsFocus: the value starts false and becomes null only if null is passed to
     * the setter.
     */
    public Boolean getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(Boolean isInvite) {
        this.isInvite = isInvite;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(Integer userAuthType) {
        this.userAuthType = userAuthType;
    }

    public Integer getFans() {
        return fans;
    }

    public void setFans(Integer fans) {
        this.fans = fans;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }
}
