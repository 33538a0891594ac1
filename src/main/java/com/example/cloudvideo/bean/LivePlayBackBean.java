package com.example.cloudvideo.bean;

/**
 * 直播回放详情 (user/playback/details), parsed whole and handed to the live playback view.
 */
public class LivePlayBackBean {
}
