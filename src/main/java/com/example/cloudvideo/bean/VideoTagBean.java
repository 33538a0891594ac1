package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 视频标签 (pub/videoLable/list), parsed from the whole envelope: code "0" means success, result holds
 * the tags offered on the upload screen.
 */
public class VideoTagBean {

    private String code;
    private String msg;
    private List<TagInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TagInfo> getResult() {
        return result;
    }

    /**
     * One tag; the ids of the chosen tags are sent joined by commas.
     */
    public static class TagInfo {

        private int id;//标签id
        private String name;//标签名称

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
