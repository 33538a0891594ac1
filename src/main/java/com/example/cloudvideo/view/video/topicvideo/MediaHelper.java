/*
 * Lazily creates one shared MediaHelper, which holds a single KMediaPlayer built on the first
 * initialize call and reused until cleanKMediaPlayer drops the reference.
 */
package com.example.cloudvideo.view.video.topicvideo;

import android.content.Context;

import com.example.cloudvideo.view.video.KMediaPlayer;

public class MediaHelper {
    public static MediaHelper mediaHelper;
    private KMediaPlayer kMediaPlayer;

    public static MediaHelper getInstance() {
        if (mediaHelper == null) {
            synchronized (MediaHelper.class) {
                if (mediaHelper == null) {
                    mediaHelper = new MediaHelper();
                }
            }
        }
        return mediaHelper;
    }

    /**
     * The context is used only when the player is first created; later calls return the existing
     * player whatever context they pass.
     */
    public KMediaPlayer initialize(Context context) {
        if (kMediaPlayer == null) {
            kMediaPlayer = new KMediaPlayer(context);
        }
        return kMediaPlayer;
    }

    public void cleanKMediaPlayer() {
        kMediaPlayer = null;
    }
}
