package com.example.cloudvideo.view.video.topicvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.example.cloudvideo.view.video.KMediaPlayer;

/**
 * The topic-list video view: a KMediaPlayer set up for list play (the list row owns the screen,
 * so the volume / brightness gestures are off).
 */
public class CustomVideoView extends KMediaPlayer {

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListPlay(true);
        setIsVolumeAndBrightness(false);
    }
}
