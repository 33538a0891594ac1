/*
 * Data holder for one live room: its ids, titles, URLs and popularity counts, plus the broadcaster
 * in the nested UserBean. Getters return the fields as stored, so unset numbers read 0 and unset
 * strings and user read null.
 */
package com.example.cloudvideo.bean;

public class LiveRoomBean {
    private int id;//直播ID
    private String bannerZoneName;//比赛栏目
    private int bannerId;//栏目id
    private String roomId;//融云房间ID
    private int userTotal;//人气值
    private String redPacketUrl;//红包背景图
    private String title;//直播标题
    /**
     * Stored apart from userTotal; nothing in this class combines the two or derives one from the
     * other.
     */
    private int baseCount;//初始人气值
    private String adviceContent;//建议输入标题
    /**
     * Held as a single String; no splitting or parsing happens here.
     */
    private String liveUrls;//直播地址
    private int isShowEnroll;
    private String registerUrl;//H5跳转地址

    /**
     * Kept as a String rather than a boolean, so callers must compare its text; it is null until
     * set.
     */
    private String hasRedPacket;
    /**
     * Defaults to 0, which cannot be told apart from a status explicitly set to 0.
     */
    private int status;//直播状态

    /**
     * Null until set; getUser returns this same object, so changes made through it show up in this
     * room.
     */
    private UserBean user;//主播信息


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBannerZoneName() {
        return bannerZoneName;
    }

    public void setBannerZoneName(String bannerZoneName) {
        this.bannerZoneName = bannerZoneName;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public String getAdviceContent() {
        return adviceContent;
    }

    public void setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
    }

    public String getLiveUrls() {
        return liveUrls;
    }

    public void setLiveUrls(String liveUrls) {
        this.liveUrls = liveUrls;
    }

    public int getIsShowEnroll() {
        return isShowEnroll;
    }

    public void setIsShowEnroll(int isShowEnroll) {
        this.isShowEnroll = isShowEnroll;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(String hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so a UserBean can be created and held on its own without a LiveRoomBean
     * instance.
     */
    public static class UserBean {
        private int id;
        private String name;
        private String img;//用户头像
        /**
         * rongToken and chatRoomId are stored exactly as given; this class does no validation.
         */
        private String rongToken;
        private String chatRoomId;//聊天室ID
        private long createTime;
        private int baseNum;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRongToken() {
            return rongToken;
        }

        public void setRongToken(String rongToken) {
            this.rongToken = rongToken;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getBaseNum() {
            return baseNum;
        }

        public void setBaseNum(int baseNum) {
            this.baseNum = baseNum;
        }
    }
}
