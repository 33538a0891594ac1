package com.example.cloudvideo.bean;

import java.util.ArrayList;

/**
 * EventBus event carrying what to publish under a topic or article: a recorded video (pubType 1) with
 * its cover, or images, plus the text. The topic screens publish it through user/newTopicPub.
 */
public class UploadVideoBean {

    private String videoPath;//视频本地路径
    private String imagePaht;//视频封面本地路径
    private String content;//发布的文字
    private ArrayList<String> imageArray;//图片本地路径
    private int pubType;//发布类型：1 视频，2 图片，3 文字
    private int videoDirection = -1;//0 横屏，1 竖屏，-1 未知（不上传）

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImagePaht() {
        return imagePaht;
    }

    public void setImagePaht(String imagePaht) {
        this.imagePaht = imagePaht;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public int getPubType() {
        return pubType;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public int getVideoDirection() {
        return videoDirection;
    }

    public void setVideoDirection(int videoDirection) {
        this.videoDirection = videoDirection;
    }
}
