package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.JsonBean;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer envelope.
 */
public class JsonBeanUtil {

    private JsonBeanUtil() {
    }

    /**
     * The envelope of json: code and msg as text (a numeric code 0 reads "0"), result as the raw
     * JSON text of the "result" member. Null when json is null, blank or not a JSON object.
     */
    public static JsonBean getJsonBean(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JsonBean jsonBean = new JsonBean();
            jsonBean.setCode(text(object, "code"));
            jsonBean.setMsg(text(object, "msg"));
            jsonBean.setResult(text(object, "result"));
            return jsonBean;
        } catch (JSONException e) {
            LogUtils.e("not a JSON object: " + json);
            return null;
        }
    }

    /** An object or array member as its JSON text, anything else as its value's text; null if absent or null. */
    private static String text(JSONObject object, String name) {
        Object value = object.opt(name);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}
