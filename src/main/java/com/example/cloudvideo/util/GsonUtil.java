package com.example.cloudvideo.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns server answers into beans. Callers hand over either the whole answer as NetWorkUtil
 * delivers it, {"code":…,"msg":…,"result":…}, or just its result text (JsonBean.getResult()):
 * <ul>
 * <li>a whole answer with code "0" is read from its "result" member (a result that is a string
 * holding JSON is read from that JSON);</li>
 * <li>a whole answer with any other code gives null, so callers take their failure branch;</li>
 * <li>anything else is read as it is.</li>
 * </ul>
 * A bean class that itself has the fields code and result (an envelope bean) gets the whole
 * answer. Null, blank or unreadable text gives null.
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private GsonUtil() {
    }

    /** The bean read from json, or null (no data, failed answer, or text that does not fit clazz). */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        JsonElement payload = payload(json, !isEnvelopeClass(clazz));
        if (payload == null || payload.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(payload, clazz);
        } catch (RuntimeException e) {
            LogUtils.e("jsonToBean " + clazz.getName() + ": " + e);
            return null;
        }
    }

    /**
     * The list read from json (a JSON array, or an answer whose result is one); empty when a
     * successful answer has no result; null for no data, a failed answer, or text that does not fit.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        JsonElement payload = payload(json, true);
        if (payload == null) {
            return null;
        }
        if (payload.isJsonNull()) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = GSON.fromJson(payload, TypeToken.getParameterized(List.class, clazz).getType());
            return list;
        } catch (RuntimeException e) {
            LogUtils.e("jsonToList " + clazz.getName() + ": " + e);
            return null;
        }
    }

    /**
     * The part of json to read: the result member of a successful answer when unwrap is set,
     * JsonNull for an absent result, null for a failed answer or unreadable text.
     */
    private static JsonElement payload(String json, boolean unwrap) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            LogUtils.e("not JSON: " + json);
            return null;
        }
        if (!unwrap || !isEnvelope(element)) {
            return element;
        }
        JsonObject envelope = element.getAsJsonObject();
        JsonElement code = envelope.get("code");
        if (code == null || !code.isJsonPrimitive() || !"0".equals(code.getAsString().trim())) {
            return null;
        }
        JsonElement result = envelope.get("result");
        if (result == null || result.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (result.isJsonPrimitive() && result.getAsJsonPrimitive().isString()) {
            try {
                JsonElement inner = JsonParser.parseString(result.getAsString());
                if (inner.isJsonObject() || inner.isJsonArray()) {
                    return inner;
                }
            } catch (RuntimeException e) {
                // a plain string result stays as it is
            }
        }
        return result;
    }

    /** An answer envelope: an object with "code" and "msg" or "result". */
    private static boolean isEnvelope(JsonElement element) {
        if (!element.isJsonObject()) {
            return false;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has("code") && (object.has("msg") || object.has("result"));
    }

    /** A bean that models the whole answer: it has fields named code and result. */
    private static boolean isEnvelopeClass(Class<?> clazz) {
        boolean code = false;
        boolean result = false;
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                code |= "code".equals(field.getName());
                result |= "result".equals(field.getName());
            }
        }
        return code && result;
    }
}
