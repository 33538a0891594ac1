// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): the QZone share platform, with its NAME and its ShareParams.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {

        public ShareParams() {
        }
    }
}
