package com.example.cloudvideo.module.qnlive.livekit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The app's IM facade for live rooms, over RongCloud IMLib (RongIMClient): set-up with the app
 * key, the custom message types (GiftMessage, PersistMessage, NoneMessage) and the template that
 * draws each of them in a room's message list, the chat room joined and left, messages sent there
 * (stamped with the current user), and disconnect. The room's listeners hear, on the main thread,
 * each message the client receives in the joined room: the other members' and this user's own.
 */
public class RongIM {

    /** Draws one kind of message in a room's message list. */
    public interface MessageTemplate {
        /** The message class this template draws. */
        Class<? extends MessageContent> getMessageClass();

        View newView(Context context, ViewGroup parent);

        void bindView(View view, MessageContent message);
    }

    /** Told of each message of the joined room. */
    public interface OnMessageListener {
        void onMessage(MessageContent message);
    }

    private static RongIM instance;

    private final Map<Class<? extends MessageContent>, MessageTemplate> templates =
            new LinkedHashMap<Class<? extends MessageContent>, MessageTemplate>();
    private final List<OnMessageListener> listeners = new ArrayList<OnMessageListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appKey;
    private UserInfo currentUser;
    private String chatRoomId;

    private RongIM() {
    }

    /** Sets up the IM client; called once by the application. */
    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongIM im = getInstance();
        im.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        im.appKey = appKey;
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(final Message message, int left) {
                // The client calls this off the main thread; the listeners draw, so they hear it there.
                getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnMessageListener listener : new ArrayList<OnMessageListener>(getInstance().listeners)) {
                            listener.onMessage(message.getContent());
                        }
                    }
                });
                return true;
            }
        });
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public boolean isInitialized() {
        return appKey != null;
    }

    /** Registers a custom message type (it needs @MessageTag and a (byte[]) constructor). */
    public void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public void registerMessageTemplate(MessageTemplate template) {
        templates.put(template.getMessageClass(), template);
    }

    /** The template registered for the message's class, or null. */
    public MessageTemplate getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** The user stamped on the messages sent from now on. */
    public void setCurrentUserInfo(UserInfo userInfo) {
        this.currentUser = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUser;
    }

    /** Enters the chat room (leaving any other). */
    public void joinChatRoom(String roomId) {
        this.chatRoomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId);
    }

    public void quitChatRoom() {
        if (chatRoomId != null) {
            RongIMClient.getInstance().quitChatRoom(chatRoomId);
        }
        this.chatRoomId = null;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void addOnMessageListener(OnMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnMessageListener(OnMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the message to the joined room, stamped with the current user.
     *
     * @return false when no room is joined (nothing is sent)
     */
    public boolean sendMessage(MessageContent message) {
        if (chatRoomId == null || message == null) {
            return false;
        }
        if (message.getUserInfo() == null) {
            message.setUserInfo(currentUser);
        }
        RongIMClient.getInstance().sendMessage(chatRoomId, message);
        return true;
    }

    /** Leaves the room and closes the client's connection. */
    public void disconnect() {
        quitChatRoom();
        listeners.clear();
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            client.disconnect();
        }
    }
}
