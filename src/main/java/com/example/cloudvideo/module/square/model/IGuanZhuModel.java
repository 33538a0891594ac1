package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Follow / unfollow requests; results come back through GuanZhuModelimpl.GuanZhuRequestBackListener.
 */
public interface IGuanZhuModel {
    public void guanZhuUserToServer(Map<String, String> params);
    public void cancleGuanZhuUserToServer(Map<String, String> params);
}
