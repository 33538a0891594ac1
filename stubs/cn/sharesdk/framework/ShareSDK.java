// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): initSDK/stopSDK/deleteCache are accepted;
// getPlatform(NAME) hands out one Platform object per platform name (Wechat, WechatMoments,
// SinaWeibo, QZone, Douban), null for an unknown name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static Context appContext;

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Douban.NAME.equals(name)) {
            return new Douban();
        }
        return null;
    }

    /** Drops the platform objects (and the listeners they hold). */
    public static synchronized void deleteCache() {
        platforms.clear();
    }

    public static synchronized void stopSDK() {
        platforms.clear();
        appContext = null;
    }

    public static void stopSDK(Context context) {
        stopSDK();
    }
}
