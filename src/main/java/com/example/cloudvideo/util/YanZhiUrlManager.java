/*
 * Recognises in-app links and splits out their parameters. getYanZhiUrlManager lazily creates one
 * shared instance. parseUrl turns the query part of a link into a key-to-value map, but only when
 * that map carries a non-empty type. The string constants are the type values and parameter keys
 * that callers compare against.
 */
package com.example.cloudvideo.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class YanZhiUrlManager {
    /**
     * parseUrl checks for this same text as a literal, so changing the constant alone does not
     * change which links are accepted.
     */
    public static final String YANZHI_URL = "yanzhi://yanzhi.cn";
    public static final String YANZHI_TYPE = "type";
    private static YanZhiUrlManager yanZhiUrlManager = null;
    public static final String VIEW = "view";
    public static final String PLAY = "play";
    public static final String ALBUM = "album";
    public static final String SHARE = "share";
    public static final String RECORD = "record";
    public static final String LOGIN = "login";
    public static final String JOIN = "join";
    public static final String AUTHWX = "authWx";
    public static final String ADDFOCUS = "addFocus";
    public static final String CANCLEFOCUS = "cancleFocus";
    public static final String ENROLL = "enroll";
    public static final String TOPIC = "topic";
    public static final String WINNERINFOCHECK = "winnerInfoCheck";
    public static final String EDITUSER = "editUser";
    public static final String NEWTOPICINFO = "newTopic";
    public static final String RECORDTOPIC = "recordTopic";
    public static final String PC_LIVE = "goPCLive";
    public static final String PHONE_LIVE = "goPhoneLive";
    public static final String ARTICLE = "article";
    public static final String COMPETITION = "competition";
    public static final String GO_BACK = "goback";//后退
    private Intent intent;
    private HashMap<String, String> valueMaps;
    private HashMap<String, String> hashMap;

    /**
     * The null test outside the lock skips synchronisation once the instance exists. The second
     * test inside the lock stops two threads from each creating an instance.
     */
    public static YanZhiUrlManager getYanZhiUrlManager() {
        if (yanZhiUrlManager == null) {
            synchronized (YanZhiUrlManager.class) {
                if (yanZhiUrlManager == null) {
                    yanZhiUrlManager = new YanZhiUrlManager();
                }
            }
        }
        return yanZhiUrlManager;
    }

    /**
     * Only text after the first '?' is parsed, because split with limit 2 keeps any later '?'
     * inside the query. The map is also stored in the hashMap field and replaced on the next call,
     * so every caller sharing the instance sees that same object. Returns null when any check
     * fails.
     */
    public HashMap<String, String> parseUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("yanzhi://yanzhi.cn") && url.indexOf("?") != -1) {
            String[] arrType = url.split("[?]", 2);
            if (arrType != null && arrType.length > 1) {
                hashMap = Utils.parseRequestBody(arrType[1]);
                if (hashMap != null && hashMap.size() > 0 && hashMap.containsKey("type")) {
                    String type = hashMap.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        return hashMap;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Plain holder that pairs a type with its parameter map; type can also be read directly
     * because it is public.
     */
    public static class YanZhiUrlTypeValueBean {
        public String type;
        private HashMap<String, String> valueMap;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public HashMap<String, String> getValueMap() {
            return valueMap;
        }

        public void setValueMap(HashMap<String, String> valueMap) {
            this.valueMap = valueMap;
        }
    }
}
