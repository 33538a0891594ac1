// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter): the
// soft-skin beauty filter; keeps its grind (smoothing) ratio, 0..1. No pixels are processed.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySoftFilter extends ImgFilterBase {

    private float grindRatio = 0.3f;

    public ImgBeautySoftFilter(GLRender glRender) {
        super(glRender);
    }

    public void setGrindRatio(float ratio) {
        this.grindRatio = Math.max(0f, Math.min(1f, ratio));
    }
}
