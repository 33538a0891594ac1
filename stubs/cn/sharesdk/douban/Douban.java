// Stand-in for ShareSDK (cn.sharesdk.douban.Douban): the Douban share platform, with its NAME and its ShareParams.
package cn.sharesdk.douban;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

    public static final String NAME = "Douban";

    public Douban() {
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
