package com.example.cloudvideo.bean;

/**
 * 直播播放地址 (user/live/rtmpLiveUrls).
 */
public class PlayLiveBean {

    /**
     * The play URLs, parsed whole and handed to the live listener; null means failure. Read by
     * PLVideoTextureActivity: the title, the host's name, the RTMP play address and the chat room.
     */
    public static class ResultBean {
        private String title;//直播标题
        private String userName;//主播昵称
        private String rtmpUrl;//RTMP播放地址
        private String chatRoomId;//聊天室ID

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }
    }
}
