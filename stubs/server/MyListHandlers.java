// Stand-in for the CloudVideo app server: the "my" lists (fans and follows, messages, play history,
// subscribed albums, topics joined, my lives).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * pub/focus/list, pub/fans/list (FenSiOrGuanZhuBean), user/vip/dynamicMessage/list|del|emptied
 * (MyTopNewsBean.TopMessInfo), user/video/playHistory, user/video/emptiedHistory (PlayHistoryBean),
 * user/album/collet/list (SubscribeAlbumbean.ResultBean), user/myNewTopic (CanYuTopicBean),
 * user/myLive (MyLiveListBean), user/playback/details (LivePlayBackBean). Lists are paged by page
 * (1-based) and pageSize (default 10), newest first.
 */
final class MyListHandlers {

    /**
     * The message kinds the message list shows (of Store.MESSAGE_KINDS; tasks and circles have
     * their own badges) and the messageType each gets: 1 comment, 5 reply, 6 @ on a video (these
     * three are answered on the video), 2 praise, 3 topic praise, 4 topic reply, 7 system, 8 fan.
     */
    static final Map<String, Integer> MESSAGE_TYPES = new LinkedHashMap<String, Integer>();

    static {
        MESSAGE_TYPES.put("comments", 1);
        MESSAGE_TYPES.put("praises", 2);
        MESSAGE_TYPES.put("topicPraise", 3);
        MESSAGE_TYPES.put("topicReply", 4);
        MESSAGE_TYPES.put("replys", 5);
        MESSAGE_TYPES.put("ats", 6);
        MESSAGE_TYPES.put("systems", 7);
        MESSAGE_TYPES.put("featuresPraise", 3);
        MESSAGE_TYPES.put("featuresReply", 4);
        MESSAGE_TYPES.put("fans", 8);
    }

    private MyListHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/focus/list", req -> follows(req, true));
        r.add("pub/fans/list", req -> follows(req, false));
        r.add("user/vip/dynamicMessage/list", MyListHandlers::messages);
        r.add("user/vip/dynamicMessage/del", MyListHandlers::deleteMessage);
        r.add("user/vip/dynamicMessage/emptied", MyListHandlers::emptyMessages);
        r.add("user/video/playHistory", MyListHandlers::playHistory);
        r.add("user/video/emptiedHistory", MyListHandlers::clearPlayHistory);
        r.add("user/album/collet/list", MyListHandlers::subscribedAlbums);
        r.add("user/myNewTopic", MyListHandlers::joinedTopics);
        r.add("user/myLive", MyListHandlers::myLives);
        r.add("user/playback/details", MyListHandlers::playbackDetails);
    }

    static long id(JsonObject row) {
        return Json.lng(row, "id", 0);
    }

    static int page(ApiRequest req) throws ApiException {
        return req.intParam("page", 1);
    }

    static int pageSize(ApiRequest req) throws ApiException {
        return req.intParam("pageSize", 10);
    }

    // ---------------------------------------------------------------- fans and follows

    /**
     * The users otherUserId follows (focus) or who follow it (fans), newest follow first:
     * [{userId, nickName, img, remark, isFocus}], isFocus = the viewer (userId) follows that user.
     * Errors: 缺少参数otherUserId, 用户不存在.
     */
    static Object follows(ApiRequest req, final boolean focus) throws ApiException {
        Store store = req.store();
        String ownerId = req.firstParam("otherUserId", "userId");
        if (ownerId == null) {
            throw new ApiException("缺少参数otherUserId");
        }
        JsonObject owner = store.user(ownerId);
        if (owner == null) {
            throw new ApiException("用户不存在");
        }
        final long ownerKey = id(owner);
        JsonObject viewer = store.user(req.firstParam("userId"));
        long viewerId = viewer == null ? 0 : id(viewer);
        List<JsonObject> rows = store.table("follows").newestFirst("createTime",
                f -> Json.sameValue(f.get(focus ? "fromUserId" : "toUserId"), ownerKey));
        JsonArray list = new JsonArray();
        for (JsonObject f : Table.page(rows, page(req), pageSize(req))) {
            JsonObject u = store.user(Json.lng(f, focus ? "toUserId" : "fromUserId", 0));
            if (u == null) {
                continue;
            }
            long uid = id(u);
            list.add(Json.of("userId", uid, "nickName", Json.str(u, "nickName", ""), "img", Json.str(u, "img", ""),
                    "remark", Json.str(u, "remark", ""), "isFocus", viewerId != 0 && store.follows(viewerId, uid)));
        }
        return list;
    }

    // ---------------------------------------------------------------- messages

    private static boolean listed(JsonObject m) {
        return MESSAGE_TYPES.containsKey(Json.str(m, "kind"));
    }

    /**
     * The current user's messages, newest first: [{id, userId, nickName, messageType, commentId,
     * content, createTime, reply:{videoId, topicId}}] (userId / nickName = who sent it). Listing
     * marks the user's messages of the listed kinds read, which clears their unread counters.
     */
    static Object messages(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = id(req.requireUser());
        List<JsonObject> rows = store.table("messages").find(m -> Json.sameValue(m.get("toUserId"), userId) && listed(m));
        // newest first; messages of the same millisecond by their order of arrival
        rows.sort((a, b) -> Json.lng(a, "createTime", 0) != Json.lng(b, "createTime", 0)
                ? Long.compare(Json.lng(b, "createTime", 0), Json.lng(a, "createTime", 0)) : Long.compare(id(b), id(a)));
        JsonArray list = new JsonArray();
        for (JsonObject m : Table.page(rows, page(req), pageSize(req))) {
            list.add(message(store, m));
        }
        store.markRead(userId, MESSAGE_TYPES.keySet().toArray(new String[0]));
        return list;
    }

    private static JsonObject message(Store store, JsonObject m) {
        String kind = Json.str(m, "kind", "");
        int type = MESSAGE_TYPES.get(kind);
        JsonObject from = store.user(Json.lng(m, "fromUserId", 0));
        long videoId = 0;
        long topicId = 0;
        long commentId = 0;
        if (type == 1 || type == 5 || type == 6 || type == 2) {
            videoId = Json.lng(m, "videoId", Json.lng(m, "targetId", 0));
            commentId = Json.lng(m, "commentId", 0);
        } else if (type == 3 || type == 4) {
            // topic messages name the topic comment; the topic is its target "topic:<id>"
            commentId = Json.lng(m, "targetId", 0);
            JsonObject c = store.table("topicComments").get(commentId);
            String target = Json.str(c, "target", "");
            if (target.startsWith("topic:")) {
                topicId = Long.parseLong(target.substring("topic:".length()));
            } else {
                commentId = 0;
            }
        }
        return Json.of("id", id(m), "userId", Json.lng(m, "fromUserId", 0),
                "nickName", from == null ? "" : Json.str(from, "nickName", ""), "messageType", type,
                "commentId", commentId, "content", Json.str(m, "content", ""), "createTime", Json.lng(m, "createTime", 0),
                "reply", Json.of("videoId", videoId, "topicId", topicId));
    }

    /** id: deletes one of the current user's messages. Error 消息不存在. */
    static Object deleteMessage(ApiRequest req) throws ApiException {
        final long userId = id(req.requireUser());
        final long messageId = req.requireLong("id");
        int n = req.store().table("messages").removeIf(m -> id(m) == messageId
                && Json.sameValue(m.get("toUserId"), userId) && listed(m));
        if (n == 0) {
            throw new ApiException("消息不存在");
        }
        return Reply.ok(null, "删除成功");
    }

    /** Deletes all the current user's listed messages; result {count}. */
    static Object emptyMessages(ApiRequest req) throws ApiException {
        final long userId = id(req.requireUser());
        int n = req.store().table("messages").removeIf(m -> Json.sameValue(m.get("toUserId"), userId) && listed(m));
        return Reply.ok(Json.of("count", n), "清空成功");
    }

    // ---------------------------------------------------------------- play history

    /**
     * The videos the current user played (the pub/log/videoPlay log rows) since the history was
     * last cleared, each once, last played first: [{videoId, name, img, url, playTime}].
     */
    static Object playHistory(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = id(req.requireUser());
        final long clearedAt = clearedAt(store, userId);
        List<JsonObject> plays = store.table("logs").newestFirst("createTime",
                l -> "videoPlay".equals(Json.str(l, "type")) && Json.sameValue(l.get("userId"), userId)
                        && Json.lng(l, "createTime", 0) > clearedAt);
        Map<Long, JsonObject> latest = new LinkedHashMap<Long, JsonObject>();
        for (JsonObject l : plays) {
            long videoId = Json.lng(Json.obj(l, "params"), "videoId", 0);
            JsonObject v = store.table("videos").get(videoId);
            if (v != null && Json.integer(v, "status", 1) != -1 && !latest.containsKey(videoId)) {
                latest.put(videoId, Json.of("videoId", videoId, "name", Json.str(v, "name", ""),
                        "img", Json.str(v, "img", ""), "url", Json.str(v, "url", ""),
                        "playTime", Json.lng(l, "createTime", 0)));
            }
        }
        return Json.array(Table.page(new ArrayList<JsonObject>(latest.values()), page(req), pageSize(req)));
    }

    private static long clearedAt(Store store, long userId) {
        JsonObject c = store.table("playHistoryClears").first("userId", userId);
        return c == null ? 0 : Json.lng(c, "time", 0);
    }

    /** Clears the current user's play history (plays logged until now are no longer listed). */
    static Object clearPlayHistory(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = id(req.requireUser());
        JsonObject c = store.table("playHistoryClears").first("userId", userId);
        if (c == null) {
            c = store.table("playHistoryClears").insert(Json.of("userId", userId));
        }
        c.addProperty("time", Store.now());
        return Reply.ok(null, "清空成功");
    }

    // ---------------------------------------------------------------- albums, topics, lives

    /** The albums the current user collected (user/collectAlbum): [{albumId, albumName, coverImg, videoNum}]. */
    static Object subscribedAlbums(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = id(req.requireUser());
        List<JsonObject> rows = store.table("collections").newestFirst("createTime",
                c -> Json.sameValue(c.get("userId"), userId) && "album".equals(Json.str(c, "type")));
        JsonArray list = new JsonArray();
        for (JsonObject c : Table.page(rows, page(req), pageSize(req))) {
            JsonObject a = store.table("albums").get(Json.lng(c, "targetId", 0));
            if (a != null) {
                list.add(Json.of("albumId", id(a), "albumName", Json.str(a, "name", ""),
                        "coverImg", Json.str(a, "coverImg", Json.str(a, "img", "")),
                        "videoNum", SquareHandlers.albumVideos(store, a).size()));
            }
        }
        return list;
    }

    /**
     * The topics otherUserId (else the current user) took part in, by a video for the topic or a
     * post in it, last joined first. Rows {topicId, topicName, img, joinNum, lastTime}.
     */
    static List<JsonObject> topicsJoined(Store store, final long userId) {
        Map<Long, JsonObject> byTopic = new LinkedHashMap<Long, JsonObject>();
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject v : store.table("videos").find(v -> Json.sameValue(v.get("userId"), userId)
                && Json.integer(v, "status", 1) != -1 && Json.lng(v, "topicId", 0) > 0)) {
            posts.add(Json.of("topicId", Json.lng(v, "topicId", 0), "time", Json.lng(v, "createTime", 0)));
        }
        for (JsonObject c : store.table("topicComments").find(c -> Json.sameValue(c.get("userId"), userId)
                && Json.str(c, "target", "").startsWith("topic:"))) {
            posts.add(Json.of("topicId", Long.parseLong(Json.str(c, "target", "").substring(6)),
                    "time", Json.lng(c, "createTime", 0)));
        }
        for (JsonObject p : posts) {
            JsonObject t = store.table("topics").get(Json.lng(p, "topicId", 0));
            if (t == null) {
                continue;
            }
            JsonObject row = byTopic.get(id(t));
            if (row == null) {
                row = Json.of("topicId", id(t), "topicName", Json.str(t, "name", ""), "img", Json.str(t, "img2", ""),
                        "joinNum", 0, "lastTime", 0L);
                byTopic.put(id(t), row);
            }
            row.addProperty("joinNum", Json.integer(row, "joinNum", 0) + 1);
            row.addProperty("lastTime", Math.max(Json.lng(row, "lastTime", 0), Json.lng(p, "time", 0)));
        }
        List<JsonObject> list = new ArrayList<JsonObject>(byTopic.values());
        list.sort((a, b) -> Long.compare(Json.lng(b, "lastTime", 0), Json.lng(a, "lastTime", 0)));
        return list;
    }

    /** {total, list: one page of the topics joined [{topicId, topicName, img, joinNum}]}. */
    static Object joinedTopics(ApiRequest req) throws ApiException {
        JsonObject user = req.store().user(req.firstParam("otherUserId"));
        if (user == null) {
            user = req.requireUser();
        }
        List<JsonObject> all = topicsJoined(req.store(), id(user));
        JsonArray list = new JsonArray();
        for (JsonObject t : Table.page(all, page(req), pageSize(req))) {
            JsonObject o = t.deepCopy();
            o.remove("lastTime");
            list.add(o);
        }
        return Json.of("total", all.size(), "list", list);
    }

    /** The current user's past lives (the playbacks table): [{id, name, img, url}]. */
    static Object myLives(ApiRequest req) throws ApiException {
        final long userId = id(req.requireUser());
        List<JsonObject> rows = req.store().table("playbacks").newestFirst("createTime",
                p -> Json.sameValue(p.get("userId"), userId));
        JsonArray list = new JsonArray();
        for (JsonObject p : Table.page(rows, page(req), pageSize(req))) {
            list.add(Json.of("id", id(p), "name", Json.str(p, "name", ""), "img", Json.str(p, "img", ""),
                    "url", Json.str(p, "url", "")));
        }
        return list;
    }

    /** id: one playback {id, name, img, url, duration, hits}; each call counts a view. Error 回放不存在. */
    static Object playbackDetails(ApiRequest req) throws ApiException {
        JsonObject p = req.store().table("playbacks").get(req.require("id"));
        if (p == null) {
            throw new ApiException("回放不存在");
        }
        p.addProperty("hits", Json.integer(p, "hits", 0) + 1);
        return Json.of("id", id(p), "name", Json.str(p, "name", ""), "img", Json.str(p, "img", ""),
                "url", Json.str(p, "url", ""), "duration", Json.integer(p, "duration", 0), "hits", Json.integer(p, "hits", 0));
    }
}
