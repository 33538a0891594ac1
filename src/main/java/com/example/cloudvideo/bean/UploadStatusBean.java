package com.example.cloudvideo.bean;

/**
 * 上传状态 (user/redpacket/getUploadStatus).
 */
public class UploadStatusBean {

    /**
     * The result, parsed whole and handed to the arena details listener.
     */
    public static class UploadStatus {
        private int status;//0：未上传，1：已上传

        public int getStatus() {
            return status;
        }
    }
}
