package com.wuwang.aavt.examples;

/**
 * What the recording in progress is for, set by the screen that opens the recorder and read when
 * the recorded video goes on to upload: requestType (1 video, 2 topic/competition, 3 task video),
 * pubType, topicId, viewId, taskVideo, and the picture ratio the recorder used as videoDirection
 * (1 = 1:1, 2 = 16:9, 3 = 9:16). Unset ids are -1.
 */
public class RecordRequestParams {

    private static final RecordRequestParams INSTANCE = new RecordRequestParams();

    private int requestType = 1;
    private int pubType = -1;
    private int topicId = -1;
    private int viewId = -1;
    private int taskVideo = -1;
    private int videoDirection = -1;

    private RecordRequestParams() {
    }

    public static RecordRequestParams getInstance() {
        return INSTANCE;
    }

    public int getRequestType() {
        return requestType;
    }

    public RecordRequestParams setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public int getPubType() {
        return pubType;
    }

    public RecordRequestParams setPubType(int pubType) {
        this.pubType = pubType;
        return this;
    }

    public int getTopicId() {
        return topicId;
    }

    public RecordRequestParams setTopicId(int topicId) {
        this.topicId = topicId;
        return this;
    }

    public int getViewId() {
        return viewId;
    }

    public RecordRequestParams setViewId(int viewId) {
        this.viewId = viewId;
        return this;
    }

    public int getTaskVideo() {
        return taskVideo;
    }

    public RecordRequestParams setTaskVideo(int taskVideo) {
        this.taskVideo = taskVideo;
        return this;
    }

    public int getVideoDirection() {
        return videoDirection;
    }

    public RecordRequestParams setVideoDirection(int videoDirection) {
        this.videoDirection = videoDirection;
        return this;
    }
}
