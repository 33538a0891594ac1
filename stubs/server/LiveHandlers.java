// Stand-in for the CloudVideo app server: phone live streams and their chat rooms.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * user/live/createStream, rtmpLiveUrls, checkout, listStreams, snapshot, deleteStream (the streams
 * table: {id, userId, title, status 1 live / 0 ended, chatRoomId, snapshot, createTime}) and
 * user/live/chatRoom/userList, userOut (the liveViewers table: {chatRoomId, userId}). A stream is
 * pushed to and played from rtmp://&lt;server host&gt;/live/&lt;id&gt;. The PC lives of banner zones
 * (seed table bannerLives: {id, bannerId, bannerZoneName, title, roomId, userId, baseCount, status})
 * play from rtmp://&lt;server host&gt;/live/banner&lt;id&gt; and have their chat room roomId:
 * pub/bannerRedPacket/findBannerZonePlay, user/bannerLive/chatRoom/userOut. The IM server's part of
 * the chat rooms (RongIMClient's calls): im/chatroom/join, send, messages (the chatRoomMessages table:
 * {id, chatRoomId, objectName, content, createTime}, content the text of a message type's encode()).
 */
final class LiveHandlers {

    private LiveHandlers() {
    }

    static void register(Routes r) {
        r.add("user/live/createStream", LiveHandlers::createStream);
        r.add("user/live/rtmpLiveUrls", LiveHandlers::rtmpLiveUrls);
        r.add("user/live/checkout", LiveHandlers::checkout);
        r.add("user/live/listStreams", LiveHandlers::listStreams);
        r.add("user/live/snapshot", LiveHandlers::snapshot);
        r.add("user/live/deleteStream", LiveHandlers::deleteStream);
        r.add("user/live/chatRoom/userList", LiveHandlers::userList);
        r.add("user/live/chatRoom/userOut", LiveHandlers::userOut);
        r.add("pub/bannerRedPacket/findBannerZonePlay", LiveHandlers::findBannerZonePlay);
        r.add("user/bannerLive/chatRoom/userOut", LiveHandlers::bannerLiveOut);
        r.add("im/chatroom/join", LiveHandlers::imJoin);
        r.add("im/chatroom/send", LiveHandlers::imSend);
        r.add("im/chatroom/messages", LiveHandlers::imMessages);
    }

    private static String rtmp(Store store, Object id) {
        String host = store.baseUrl().replaceFirst("^[a-z]+://", "").replaceFirst("[:/].*$", "");
        return "rtmp://" + host + "/live/" + id;
    }

    private static boolean live(JsonObject s) {
        return Json.integer(s, "status", 0) == 1;
    }

    /** streamId: the stream, live or ended. Error 直播不存在. */
    private static JsonObject stream(ApiRequest req) throws ApiException {
        JsonObject s = req.store().table("liveStreams").get(req.require("streamId"));
        if (s == null) {
            throw new ApiException("直播不存在");
        }
        return s;
    }

    /**
     * userId, title: ends the user's live stream if any and opens a new one:
     * {streamId, title, publishUrl, chatRoomId}. Error 请输入直播标题.
     */
    static Object createStream(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = MyListHandlers.id(req.requireUser());
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            throw new ApiException("请输入直播标题");
        }
        for (JsonObject old : store.table("liveStreams").find(s -> Json.sameValue(s.get("userId"), userId) && live(s))) {
            end(store, old);
        }
        JsonObject s = store.table("liveStreams").insert(Json.of("userId", userId, "title", title, "status", 1,
                "snapshot", "", "createTime", Store.now()));
        long id = MyListHandlers.id(s);
        s.addProperty("chatRoomId", "live" + id);
        return Json.of("streamId", "" + id, "title", title, "publishUrl", rtmp(store, id), "chatRoomId", "live" + id);
    }

    private static void end(Store store, final JsonObject s) {
        s.addProperty("status", 0);
        store.table("liveViewers").removeIf(v -> Json.sameValue(v.get("chatRoomId"), Json.str(s, "chatRoomId")));
    }

    /** streamId: {title, userName, rtmpUrl ("" once ended), chatRoomId}. */
    static Object rtmpLiveUrls(ApiRequest req) throws ApiException {
        JsonObject s = stream(req);
        JsonObject host = req.store().user(Json.lng(s, "userId", 0));
        return Json.of("title", Json.str(s, "title", ""), "userName", host == null ? "" : Json.str(host, "nickName", ""),
                "rtmpUrl", live(s) ? rtmp(req.store(), MyListHandlers.id(s)) : "", "chatRoomId", Json.str(s, "chatRoomId"));
    }

    /** streamId: {streamId, status} (1 live, 0 ended). */
    static Object checkout(ApiRequest req) throws ApiException {
        JsonObject s = stream(req);
        return Json.of("streamId", "" + MyListHandlers.id(s), "status", Json.integer(s, "status", 0));
    }

    /** The live streams, newest first: [{streamId, title, userId, userName, chatRoomId, snapshot, online}]. */
    static Object listStreams(ApiRequest req) throws ApiException {
        Store store = req.store();
        List<JsonObject> rows = store.table("liveStreams").newestFirst("createTime", LiveHandlers::live);
        JsonArray list = new JsonArray();
        for (JsonObject s : Table.page(rows, MyListHandlers.page(req), MyListHandlers.pageSize(req))) {
            final String room = Json.str(s, "chatRoomId");
            JsonObject host = store.user(Json.lng(s, "userId", 0));
            list.add(Json.of("streamId", "" + MyListHandlers.id(s), "title", Json.str(s, "title", ""),
                    "userId", Json.lng(s, "userId", 0), "userName", host == null ? "" : Json.str(host, "nickName", ""),
                    "chatRoomId", room, "snapshot", Json.str(s, "snapshot", ""),
                    "online", store.table("liveViewers").count(v -> Json.sameValue(v.get("chatRoomId"), room))));
        }
        return list;
    }

    /**
     * streamId, userId (the host): takes a frame of the live stream as its cover, a plain placeholder
     * frame written to the files (the stream's pictures stay on the device): {snapshot}.
     */
    static Object snapshot(ApiRequest req) throws Exception {
        JsonObject s = owned(req);
        if (!live(s)) {
            throw new ApiException("直播已结束");
        }
        String url = req.store().saveFile("live" + MyListHandlers.id(s) + ".png", Pages.solidPng(320, 180, 0x333333));
        s.addProperty("snapshot", url);
        return Json.of("snapshot", url);
    }

    private static JsonObject owned(ApiRequest req) throws ApiException {
        long userId = MyListHandlers.id(req.requireUser());
        JsonObject s = stream(req);
        if (Json.lng(s, "userId", 0) != userId) {
            throw new ApiException("不是你的直播");
        }
        return s;
    }

    /** streamId, userId (the host): ends the stream and empties its room. */
    static Object deleteStream(ApiRequest req) throws ApiException {
        JsonObject s = owned(req);
        end(req.store(), s);
        return Json.of("streamId", "" + MyListHandlers.id(s), "status", 0);
    }

    private static JsonObject room(ApiRequest req) throws ApiException {
        String room = req.require("chatRoomId");
        JsonObject s = req.store().table("liveStreams").first("chatRoomId", room);
        if (s == null) {
            s = req.store().table("bannerLives").first("roomId", room);
        }
        if (s == null) {
            throw new ApiException("直播间不存在");
        }
        return s;
    }

    /**
     * chatRoomId, userId (optional): the sender enters the room while it is live; answers the room's
     * users in order of entry: [{id, name, img}].
     */
    static Object userList(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject s = room(req);
        final String room = req.param("chatRoomId");
        final JsonObject user = req.has("userId") ? store.user(req.param("userId")) : null;
        if (user != null && live(s) && store.table("liveViewers").findFirst(v -> Json.sameValue(v.get("chatRoomId"), room)
                && Json.sameValue(v.get("userId"), MyListHandlers.id(user))) == null) {
            store.table("liveViewers").insert(Json.of("chatRoomId", room, "userId", MyListHandlers.id(user)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : store.table("liveViewers").find(v -> Json.sameValue(v.get("chatRoomId"), room))) {
            JsonObject u = store.user(Json.lng(v, "userId", 0));
            if (u != null) {
                list.add(Json.of("id", MyListHandlers.id(u), "name", Json.str(u, "nickName", ""), "img", Json.str(u, "img", "")));
            }
        }
        return list;
    }

    /** chatRoomId, userId: the user leaves the room. */
    static Object userOut(ApiRequest req) throws ApiException {
        room(req);
        final String room = req.param("chatRoomId");
        final long userId = MyListHandlers.id(req.requireUser());
        int n = req.store().table("liveViewers").removeIf(v -> Json.sameValue(v.get("chatRoomId"), room)
                && Json.sameValue(v.get("userId"), userId));
        return Json.of("removed", n);
    }

    private static JsonObject bannerLive(ApiRequest req) throws ApiException {
        JsonObject b = req.store().table("bannerLives").get(req.require("id"));
        if (b == null) {
            throw new ApiException("直播不存在");
        }
        return b;
    }

    private static int viewers(Store store, final String room) {
        return store.table("liveViewers").count(v -> Json.sameValue(v.get("chatRoomId"), room));
    }

    /**
     * id: a banner zone's PC live: {id, bannerId, bannerZoneName, title, adviceContent, roomId,
     * liveUrls ("" when not live), status, baseCount, userTotal (baseCount + viewers in its room),
     * redPacketUrl, hasRedPacket, isShowEnroll, registerUrl, user {id, name, img, chatRoomId}}.
     */
    static Object findBannerZonePlay(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject b = bannerLive(req);
        JsonObject out = b.deepCopy();
        out.remove("userId");
        long id = MyListHandlers.id(b);
        out.addProperty("liveUrls", live(b) ? rtmp(store, "banner" + id) : "");
        out.addProperty("userTotal", Json.integer(b, "baseCount", 0) + viewers(store, Json.str(b, "roomId")));
        JsonObject host = store.user(Json.lng(b, "userId", 0));
        if (host != null) {
            out.add("user", Json.of("id", MyListHandlers.id(host), "name", Json.str(host, "nickName", ""),
                    "img", Json.str(host, "img", ""), "chatRoomId", Json.str(b, "roomId")));
        }
        return out;
    }

    /** id, userId: the user leaves the banner live (and its chat room): {userTotal}. */
    static Object bannerLiveOut(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject b = bannerLive(req);
        final String room = Json.str(b, "roomId");
        final long userId = MyListHandlers.id(req.requireUser());
        store.table("liveViewers").removeIf(v -> Json.sameValue(v.get("chatRoomId"), room)
                && Json.sameValue(v.get("userId"), userId));
        return Json.of("userTotal", Json.integer(b, "baseCount", 0) + viewers(store, room));
    }

    /** chatRoomId: entering a chat room, whose messages after {lastId} (the newest so far) are the entrant's. */
    static Object imJoin(ApiRequest req) throws ApiException {
        req.require("chatRoomId");
        List<JsonObject> all = req.store().table("chatRoomMessages").all();
        return Json.of("lastId", all.isEmpty() ? 0 : MyListHandlers.id(all.get(all.size() - 1)));
    }

    /** chatRoomId, objectName (the type's @MessageTag value), content: keeps the message in the room: {id}. */
    static Object imSend(ApiRequest req) throws ApiException {
        JsonObject m = req.store().table("chatRoomMessages").insert(Json.of("chatRoomId", req.require("chatRoomId"),
                "objectName", req.require("objectName"), "content", req.require("content"), "createTime", Store.now()));
        return Json.of("id", MyListHandlers.id(m));
    }

    /** chatRoomId, after: the room's messages with a greater id, in order: [{id, objectName, content}]. */
    static Object imMessages(ApiRequest req) throws ApiException {
        final String room = req.require("chatRoomId");
        final long after = req.requireLong("after");
        JsonArray list = new JsonArray();
        for (JsonObject m : req.store().table("chatRoomMessages").find(row -> Json.sameValue(row.get("chatRoomId"), room)
                && MyListHandlers.id(row) > after)) {
            list.add(Json.of("id", MyListHandlers.id(m), "objectName", Json.str(m, "objectName"), "content", Json.str(m, "content")));
        }
        return list;
    }
}
