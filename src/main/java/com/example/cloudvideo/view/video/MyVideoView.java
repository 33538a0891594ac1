package com.example.cloudvideo.view.video;

/**
 * Lock shared by every KMediaPlayer instance: KMediaPlayer synchronizes on MyVideoView.class while
 * it reads or clears its next-video card state, so two players never interleave there.
 */
final class MyVideoView {

    private MyVideoView() {
    }
}
