package com.example.cloudvideo.bean;

/**
 * EventBus event posted by MainActivity to hide the badge numbers and their animation: biaoji names
 * what to hide ("all"), status the state (1).
 */
public class VideoHiddenStatus {

    private String biaoji;//标记：要隐藏的内容，"all" 为全部
    private int status;//状态

    public String getBiaoji() {
        return biaoji;
    }

    public void setBiaoji(String biaoji) {
        this.biaoji = biaoji;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
