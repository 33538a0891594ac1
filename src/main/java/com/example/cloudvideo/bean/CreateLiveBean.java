package com.example.cloudvideo.bean;

/**
 * 创建直播 / 正在直播 (user/live/createStream, user/live/push). Only the nested ResultBean is used, as the
 * parsed result type.
 */
public class CreateLiveBean {

    /**
     * The host's stream: its id, title, the RTMP address to push to and the chat room of the live
     * room (read by CreateLiveRoomActivity).
     */
    public static class ResultBean {
        private String streamId;//流ID
        private String title;//直播标题
        private String publishUrl;//推流地址
        private String chatRoomId;//聊天室ID

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishUrl() {
            return publishUrl;
        }

        public void setPublishUrl(String publishUrl) {
            this.publishUrl = publishUrl;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }
    }
}
