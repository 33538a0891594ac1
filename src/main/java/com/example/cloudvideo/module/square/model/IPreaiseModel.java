/*
 * Declares the praise requests for a video: praise, cancel and the praise list.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Praise requests; results come back through PreaiseModelimpl.PreaiseRequestBackListener.
 */
public interface IPreaiseModel {
    public void praiseToServer(Map<String, String> map);
    public void canclePraiseToServer(Map<String, String> map);
    public void getPraiseListByServer(Map<String, String> map);
}
