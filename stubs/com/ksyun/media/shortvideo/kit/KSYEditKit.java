// Stand-in for the KSYun short-video SDK (com.ksyun.media.shortvideo.kit.KSYEditKit): the app only
// holds a field of this type and declares its error listener; no edit kit is built.
package com.ksyun.media.shortvideo.kit;

public class KSYEditKit {

    public interface OnErrorListener {
        void onError(int what, long msg);
    }
}
