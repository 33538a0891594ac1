// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgFilterBase): base of
// the image filters held by ImgTexFilterMgt, bound to the GLRender it was made for.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgFilterBase {

    private final GLRender glRender;

    protected ImgFilterBase(GLRender glRender) {
        this.glRender = glRender;
    }
}
