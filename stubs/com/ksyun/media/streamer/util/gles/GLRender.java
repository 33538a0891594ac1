// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.util.gles.GLRender): the render
// context a KSYRecordKit owns and its image filters are built on. Nothing is drawn in this stand-in.
package com.ksyun.media.streamer.util.gles;

public class GLRender {

    public GLRender() {
    }
}
