/*
 * Serializable payload for one home-feed entry, holding up to four content sections and the
 * related user info; each reference stays null until its setter is called.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {
    private VideoKindBean videoInfo;
    private ClubKindBean clubInfo;
    private AlbumKindBean albumInfo;
    private TopicKindBean topicInfo;
    /**
     * Public and also reachable through getUserInfo/setUserInfo, so it can be read or replaced
     * directly.
     */
    public VipVo userInfo;//用户信息

    public VideoKindBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoKindBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ClubKindBean getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubKindBean clubInfo) {
        this.clubInfo = clubInfo;
    }

    public AlbumKindBean getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumKindBean albumInfo) {
        this.albumInfo = albumInfo;
    }

    public TopicKindBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicKindBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public VipVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(VipVo userInfo) {
        this.userInfo = userInfo;
    }
}
