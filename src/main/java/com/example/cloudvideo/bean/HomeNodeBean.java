/*
 * Serializable home-feed node that pairs a HomeBean payload with its type, recommendation id and
 * recommendation time.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class HomeNodeBean implements Serializable {

    private int type;
    private HomeBean data;
    private int recommendId;
    private long recommendTime;

    /**
     * These Integer accessors wrap primitive int fields, so the getters never return null, and
     * passing null to setType or setRecommendId throws NullPointerException on unboxing.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public HomeBean getData() {
        return data;
    }

    public void setData(HomeBean data) {
        this.data = data;
    }

    public Integer getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(Integer recommendId) {
        this.recommendId = recommendId;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }
}
