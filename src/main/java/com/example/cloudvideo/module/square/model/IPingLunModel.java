/*
 * Declares the comment requests used by the video detail screen: add, delete, list and the users
 * that can be @-mentioned.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Comment requests; results come back through PingLunModelimpl.PingLunRequestBackLisenter.
 */
public interface IPingLunModel {
    public void pingLunToServer(Map<String, String> params);
    public void deletePingLunToServer(Map<String, String> params);
    public void getPunLunListByServer(Map<String, String> params);
    public void getAiteUserInfoListByServer(Map<String, String> params);
}
