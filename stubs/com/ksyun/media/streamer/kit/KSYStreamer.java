// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.kit.KSYStreamer): only its listener
// types are used; KSYRecordKit reports through them (info 1 file opened, 2 file recording stopped,
// 1000 camera ready, 1002 camera facing changed; error -2002 camera start failed, -4001 file open
// failed).
package com.ksyun.media.streamer.kit;

public class KSYStreamer {

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
