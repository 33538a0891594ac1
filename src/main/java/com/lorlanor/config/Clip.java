package com.lorlanor.config;

/**
 * One recorded segment: its file, the ratio type and camera it was recorded with, the device
 * rotation at recording time, and its start and end times in ms.
 */
public class Clip {

    private String path;
    private int videoType;
    private int camareId;
    private int recordRotation;
    private long startTime;
    private long endTime;
    private long duration = -1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCamareId() {
        return camareId;
    }

    public void setCamareId(int camareId) {
        this.camareId = camareId;
    }

    public int getRecordRotation() {
        return recordRotation;
    }

    public void setRecordRotation(int recordRotation) {
        this.recordRotation = recordRotation;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Length in ms: the value set, or else end time minus start time (0 while not ended). */
    public long getDuration() {
        if (duration >= 0) {
            return duration;
        }
        return endTime > startTime ? endTime - startTime : 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
