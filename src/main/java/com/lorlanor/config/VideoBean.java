/*
 * Holds one media-store video's fields, stored by the constructor; the class has no setters, so
 * the values can only be read back through the getters.
 */
package com.lorlanor.config;

/**
 * A video of the device's media store, as listed by ImportActivity.
 */
public class VideoBean {

    private int id;
    private String path;
    private String title;
    private String resolution;
    /** bytes */
    private long size;
    /** DATE_MODIFIED, seconds */
    private long date;
    /** ms */
    private long duration;

    /**
     * Values are stored as given, with no null or range checks; pass them in the order shown,
     * since size, date and duration are all longs in different units.
     */
    public VideoBean(int id, String path, String title, String resolution, long size, long date, long duration) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.resolution = resolution;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getResolution() {
        return resolution;
    }

    public long getSize() {
        return size;
    }

    /**
     * This value is in seconds, unlike the millisecond duration, so multiply by 1000 before
     * comparing: 90 becomes 90000 ms.
     */
    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }
}
