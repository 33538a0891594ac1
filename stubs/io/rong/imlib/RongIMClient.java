// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): init with the app key, registration of
// custom message types (each must carry @MessageTag and a constructor taking the encoded bytes, as
// the SDK requires to decode received messages), the chat-room calls (join, quit, send, the receive
// listener) and disconnect. The IM server's work is done by the replacement server, reached at
// http://im.videoapp.example/twitter/v13/service/im/chatroom/<call> with the scheme and host replaced
// by the system property "cloudvideo.server" when it is set, as the app's own requests are. A room's
// messages are kept there, each as its type's @MessageTag value and its encode() bytes (as UTF-8
// text: the contents are JSON). A client in a room asks the server every 300 ms for the messages
// after the last one it has (after the room's newest when it joined) and hands each, once and in
// order, its own too, rebuilt with its type's (byte[]) constructor, to the receive listener on that
// background thread, as the SDK calls it off the main thread. Join, quit, send and the asking run one
// at a time, in call order, on one background thread.
package io.rong.imlib;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /** Told of each message received in the joined chat room, on the main thread. */
    public interface OnReceiveMessageListener {
        /** @param left how many of the messages received with this one are still to be handed over */
        boolean onReceived(Message message, int left);
    }

    private static final String TAG = "RongIMClient";
    private static final String SERVER_PROPERTY = "cloudvideo.server";
    private static final String CHAT_ROOM_URL = "http://im.videoapp.example/twitter/v13/service/im/chatroom/";
    private static final long POLL_MS = 300;
    private static final int TIMEOUT_MS = 10 * 1000;

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;
    private static final Map<String, Class<? extends MessageContent>> messageTypes =
            new LinkedHashMap<String, Class<? extends MessageContent>>();

    private final Context context;
    private final String appKey;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RongIMClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The room joined as last asked (set by the caller): messages of any other are not handed over. */
    private volatile String joinedRoom;
    /** On the worker thread: its room and the id of the last message had (-1: not yet joined on the server). */
    private String room;
    private long lastId;

    private RongIMClient(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        worker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
    }

    public static synchronized void init(Context context, String appKey) {
        if (appKey == null || appKey.trim().length() == 0) {
            throw new IllegalArgumentException("appKey is empty");
        }
        if (instance != null) {
            instance.worker.shutdownNow();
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

    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Enters the chat room, leaving any other: its messages sent from now on are received. */
    public void joinChatRoom(final String chatRoomId) {
        joinedRoom = chatRoomId;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                room = chatRoomId;
                lastId = -1;
                receive();
            }
        });
    }

    public void quitChatRoom(final String chatRoomId) {
        if (chatRoomId.equals(joinedRoom)) {
            joinedRoom = null;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (chatRoomId.equals(room)) {
                    room = null;
                }
            }
        });
    }

    /** Sends the content to the chat room, where every client in it receives it, this one too. */
    public void sendMessage(final String chatRoomId, MessageContent content) {
        final MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(content.getClass().getName() + " has no @MessageTag");
        }
        final byte[] data = content.encode();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call("send", "chatRoomId", chatRoomId, "objectName", tag.value(), "content", new String(data, "UTF-8"));
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "send to " + chatRoomId + " failed", e);
                }
            }
        });
    }

    /** Leaves the joined room; nothing more is received. */
    public void disconnect() {
        if (joinedRoom != null) {
            quitChatRoom(joinedRoom);
        }
    }

    /**
     * On the worker thread: joins its room on the server if not yet done, then hands over the
     * room's messages after the last one had. A failure is tried again at the next round.
     */
    private void receive() {
        final String from = room;
        if (from == null) {
            return;
        }
        try {
            if (lastId < 0) {
                lastId = ((JSONObject) call("join", "chatRoomId", from)).getLong("lastId");
            }
            JSONArray rows = (JSONArray) call("messages", "chatRoomId", from, "after", String.valueOf(lastId));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                lastId = row.getLong("id");
                Message message = decode(row);
                int left = rows.length() - 1 - i;
                OnReceiveMessageListener listener = receiveListener;
                if (message != null && from.equals(joinedRoom) && listener != null) {
                    listener.onReceived(message, left);
                }
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "receiving from " + from + " failed", e);
        }
    }

    /** The message of a row {objectName, content}, or null when its type is not registered. */
    private static Message decode(JSONObject row) throws IOException, JSONException {
        Class<? extends MessageContent> type;
        synchronized (RongIMClient.class) {
            type = messageTypes.get(row.getString("objectName"));
        }
        if (type == null) {
            return null;
        }
        try {
            return new Message(type.getConstructor(byte[].class).newInstance(row.getString("content").getBytes("UTF-8")));
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot rebuild a " + type.getName(), e);
            return null;
        }
    }

    /** POSTs the form (name, value, ...) to the chat-room call: the result of a successful answer. */
    private static Object call(String name, String... form) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(toServer(CHAT_ROOM_URL + name)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject answer = new JSONObject(in.hasNext() ? in.next() : "");
            in.close();
            if (!"0".equals(answer.optString("code"))) {
                throw new IOException(name + ": " + answer.optString("msg"));
            }
            return answer.get("result");
        } finally {
            connection.disconnect();
        }
    }

    /** url with its scheme and host replaced by cloudvideo.server when that is set. */
    private static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        return server.trim().replaceFirst("/+$", "") + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
