// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): init with the app key, registration of
// custom message types (each must carry @MessageTag and a constructor taking the encoded bytes, as
// the SDK requires to decode received messages), and disconnect. No server connection is made.
package io.rong.imlib;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    private static RongIMClient instance;
    private static final Map<String, Class<? extends MessageContent>> messageTypes =
            new LinkedHashMap<String, Class<? extends MessageContent>>();

    private final Context context;
    private final String appKey;

    private RongIMClient(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static synchronized void init(Context context, String appKey) {
        if (appKey == null || appKey.trim().length() == 0) {
            throw new IllegalArgumentException("appKey is empty");
        }
        instance = new RongIMClient(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, appKey);
    }

    /** The client made by init, or null before init. */
    public static synchronized RongIMClient getInstance() {
        return instance;
    }

    /**
     * Registers a custom message type under its @MessageTag value.
     *
     * @throws IllegalArgumentException when the class has no @MessageTag or no (byte[]) constructor
     */
    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no public (byte[]) constructor");
        }
        messageTypes.put(tag.value(), type);
    }

    /** Nothing is connected in this stand-in, so there is nothing to close. */
    public void disconnect() {
    }
}
