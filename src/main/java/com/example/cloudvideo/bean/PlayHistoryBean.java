package com.example.cloudvideo.bean;

/**
 * 播放历史 (user/video/playHistory), one element of the list handed to the play history view.
 */
public class PlayHistoryBean {
}
