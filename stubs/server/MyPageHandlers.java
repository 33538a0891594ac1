// Stand-in for the CloudVideo app server: a user's videos, albums and dynamic feed, deleting own
// videos, my collections, and following users.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * pub/vip/videolist, user/video/delete, pub/vip/albumlist, pub/circles, user/me/collect/list,
 * user/vip/batch/collect/cancel, user/focus/addFocus, user/focus/cancelFocus.
 * <p>
 * Rows read from the tables other paths write (the actor is always "userId"):
 * collections {userId, type "video"|"club"|"album"|"topic" (or the target in videoId / clubId /
 * albumId / topicId), targetId}; follows {fromUserId, toUserId}; praises {userId, videoId};
 * comments of videos {userId, videoId, content, images, videoImg / videoUrl of a comment video,
 * replyId | replyCommId | replyCommentId}; topicComments {userId, target "topic:ID" | "club:ID",
 * content, imgs, videoImg, videoUrl, replyId} and topicCommentPraises {userId,
 * commentId}; clips {userId, videoId, name, cover, url}.
 */
final class MyPageHandlers {

    private MyPageHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/vip/videolist", MyPageHandlers::videoList);
        r.add("user/video/delete", MyPageHandlers::deleteVideos);
        r.add("pub/vip/albumlist", MyPageHandlers::albumList);
        r.add("pub/circles", MyPageHandlers::circles);
        r.add("user/me/collect/list", MyPageHandlers::collectList);
        r.add("user/vip/batch/collect/cancel", MyPageHandlers::cancelCollects);
        r.add("user/focus/addFocus", MyPageHandlers::addFocus);
        r.add("user/focus/cancelFocus", MyPageHandlers::cancelFocus);
    }

    // ---------------------------------------------------------------- videos and albums

    /**
     * The published videos of otherUserId, newest first: [{id, name, img, hits, createTime,
     * albumName}]; page, pageSize. Errors: 缺少参数otherUserId, 用户不存在.
     */
    static Object videoList(ApiRequest req) throws ApiException {
        final long owner = owner(req, "otherUserId");
        Store store = req.store();
        JsonArray out = new JsonArray();
        for (JsonObject v : Table.page(store.table("videos").newestFirst("createTime",
                v -> Json.sameValue(v.get("userId"), owner) && Json.integer(v, "status", 1) != -1),
                req.intParam("page", 1), req.intParam("pageSize", 10))) {
            JsonObject album = store.table("albums").get(Json.lng(v, "albumId", 0));
            out.add(Json.of("id", Json.lng(v, "id", 0), "name", Json.str(v, "name", ""), "img", Json.str(v, "img", ""),
                    "hits", Json.lng(v, "hits", 0), "createTime", Json.lng(v, "createTime", 0),
                    "albumName", album == null ? "" : Json.str(album, "name", "")));
        }
        return out;
    }

    /**
     * Deletes the current user's videos: videoId = "11,13". Each must be the user's own published
     * video; none is deleted otherwise. A deleted video keeps its row with status -1 and leaves
     * every list. Result {deleted}. Errors: 请先登录, 缺少参数videoId, 视频不存在, 只能删除自己的视频.
     */
    static Object deleteVideos(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (long id : ids(req.require("videoId"))) {
            JsonObject v = req.store().table("videos").get(id);
            if (v == null || Json.integer(v, "status", 1) == -1) {
                throw new ApiException("视频不存在");
            }
            if (!Json.sameValue(v.get("userId"), Json.lng(user, "id", 0))) {
                throw new ApiException("只能删除自己的视频");
            }
            videos.add(v);
        }
        for (JsonObject v : videos) {
            v.addProperty("status", -1);
        }
        return Json.of("deleted", videos.size());
    }

    /**
     * The albums of otherUserId, newest first: [{id, albumName, bgImg, coverImg, publishTime
     * (the album's update text, "" if none), name and createTime of its newest video}].
     */
    static Object albumList(ApiRequest req) throws ApiException {
        final long owner = owner(req, "otherUserId");
        Store store = req.store();
        JsonArray out = new JsonArray();
        for (JsonObject a : Table.page(store.table("albums").newestFirst("publishTime",
                a -> Json.sameValue(a.get("userId"), owner)), req.intParam("page", 1), req.intParam("pageSize", 10))) {
            JsonObject newest = newestAlbumVideo(store, a);
            out.add(Json.of("id", Json.lng(a, "id", 0), "albumName", Json.str(a, "name", ""),
                    "bgImg", Json.str(a, "bgImg", ""), "coverImg", Json.str(a, "coverImg", Json.str(a, "img", "")),
                    "publishTime", Json.str(a, "updateText", ""),
                    "name", newest == null ? "" : Json.str(newest, "name", ""),
                    "createTime", newest == null ? Json.lng(a, "publishTime", 0) : Json.lng(newest, "createTime", 0)));
        }
        return out;
    }

    /** Number of albums of a user (UserInfoDB.albumNum). */
    static int albumCount(Store store, long userId) {
        return store.table("albums").count("userId", userId);
    }

    private static JsonObject newestAlbumVideo(Store store, JsonObject album) {
        List<JsonObject> l = SquareHandlers.albumVideos(store, album);
        return l.isEmpty() ? null : l.get(0);
    }

    // ---------------------------------------------------------------- dynamic feed

    /**
     * What targetUserId did, newest first, as UserDynamicBean rows (itemType 1..18 of
     * UserDynamicItemType): published videos (1, or 3 for a topic's video), collected clubs /
     * videos / topics / albums (2, 7, 11, 14), career certified (4, userAuthType 3), praised videos
     * (5), video comments and replies (6, 9), clips (8), topic comments and replies (10, 12),
     * praised topic comments (13), followed users (15), club comments, replies and praised club
     * comments (16, 17, 18). page, pageSize. Errors: 缺少参数targetUserId, 用户不存在.
     */
    static Object circles(ApiRequest req) throws ApiException {
        final long uid = owner(req, "targetUserId");
        Store store = req.store();
        JsonObject user = store.user(uid);
        String nick = Json.str(user, "nickName", "");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : store.table("videos").where("userId", uid)) {
            if (Json.integer(v, "status", 1) == -1) {
                continue;
            }
            JsonObject topic = store.table("topics").get(Json.lng(v, "topicId", 0));
            JsonObject d = row(topic == null ? 1 : 3, v, nick);
            putVideo(d, v);
            putTopic(store, d, topic);
            rows.add(d);
        }
        if (Json.integer(user, "userAuthType", 0) == 3) {
            JsonObject d = Json.of("itemType", 4, "createTime", Json.lng(user, "authTime", Json.lng(user, "createTime", 0)),
                    "userNickName", nick);
            putVip(store, d, user);
            rows.add(d);
        }
        for (JsonObject c : store.table("collections").where("userId", uid)) {
            String kind = collectKind(c);
            JsonObject target = collectTarget(store, c, kind);
            if (target == null) {
                continue;
            }
            JsonObject d = row("video".equals(kind) ? 7 : "club".equals(kind) ? 2 : "topic".equals(kind) ? 11 : 14, c, nick);
            if ("video".equals(kind)) {
                putVideo(d, target);
            } else if ("club".equals(kind)) {
                putClub(d, target);
            } else if ("topic".equals(kind)) {
                putTopic(store, d, target);
            } else {
                d.addProperty("albumId", Json.lng(target, "id", 0));
                d.addProperty("albumName", Json.str(target, "name", ""));
                d.addProperty("albumCoverImg", Json.str(target, "coverImg", Json.str(target, "img", "")));
            }
            rows.add(d);
        }
        for (JsonObject p : store.table("praises").where("userId", uid)) {
            JsonObject v = store.table("videos").get(ref(p, "videoId"));
            if (v != null) {
                JsonObject d = row(5, p, nick);
                putVideo(d, v);
                rows.add(d);
            }
        }
        for (JsonObject p : store.table("topicCommentPraises").where("userId", uid)) {
            JsonObject comment = store.table("topicComments").get(ref(p, "commentId"));
            if (comment != null) {
                JsonObject d = row(Json.str(comment, "target", "").startsWith("club:") ? 18 : 13, p, nick);
                putCommentAsReplied(store, d, comment);
                putCommentPlace(store, d, comment);
                rows.add(d);
            }
        }
        for (String table : new String[]{"comments", "topicComments"}) {
            for (JsonObject c : store.table(table).where("userId", uid)) {
                JsonObject replied = store.table(table).get(ref(c, "replyId", "replyCommId", "replyCommentId"));
                String target = Json.str(c, "target", "");
                boolean club = target.startsWith("club:") || ref(c, "clubId") > 0;
                boolean topic = !club && (target.startsWith("topic:") || ref(c, "topicId") > 0);
                if (!club && !topic && ref(c, "videoId") == 0) {
                    continue; // e.g. an article comment: no row type for it
                }
                int type = club ? (replied == null ? 16 : 17) : topic ? (replied == null ? 10 : 12) : (replied == null ? 6 : 9);
                JsonObject d = row(type, c, nick);
                d.addProperty("commentContent", Json.str(c, "content", ""));
                d.add("commentImages", images(c));
                d.addProperty("commentVideoId", ref(c, "commentVideoId", "id"));
                d.addProperty("commentVideoImg", Json.str(c, "commentVideoImg", Json.str(c, "videoImg", "")));
                d.addProperty("commentVideoUrl", Json.str(c, "commentVideoUrl", Json.str(c, "videoUrl", "")));
                if (replied != null) {
                    putCommentAsReplied(store, d, replied);
                }
                putCommentPlace(store, d, c);
                rows.add(d);
            }
        }
        for (JsonObject f : store.table("follows").where("fromUserId", uid)) {
            JsonObject followed = store.user(Json.lng(f, "toUserId", 0));
            if (followed != null) {
                JsonObject d = row(15, f, nick);
                putVip(store, d, followed);
                rows.add(d);
            }
        }
        for (JsonObject clip : store.table("clips").where("userId", uid)) {
            JsonObject d = row(8, clip, nick);
            d.addProperty("videoId", ref(clip, "videoId"));
            d.addProperty("videoName", Json.str(clip, "name", ""));
            d.addProperty("videoImg", Json.str(clip, "cover", ""));
            d.addProperty("videoUrl", Json.str(clip, "url", ""));
            rows.add(d);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(b, "createTime", 0), Json.lng(a, "createTime", 0));
            }
        });
        return Json.array(Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10)));
    }

    private static JsonObject row(int type, JsonObject source, String nick) {
        return Json.of("itemType", type, "createTime", Json.lng(source, "createTime", 0), "userNickName", nick);
    }

    private static void putVideo(JsonObject d, JsonObject v) {
        d.addProperty("videoId", Json.lng(v, "id", 0));
        d.addProperty("videoName", Json.str(v, "name", ""));
        d.addProperty("videoImg", Json.str(v, "img", ""));
        d.addProperty("videoUrl", Json.str(v, "url", ""));
    }

    private static void putClub(JsonObject d, JsonObject club) {
        d.addProperty("clubId", Json.lng(club, "id", 0));
        d.addProperty("clubName", Json.str(club, "name", ""));
        d.addProperty("clubImg", Json.str(club, "img", ""));
        d.addProperty("clubUrl", Json.str(club, "url", ""));
    }

    /** topicStatus: "0" when the topic has a task, "-1" when taken down (status -1), else "1". */
    private static void putTopic(Store store, JsonObject d, JsonObject topic) {
        if (topic == null) {
            return;
        }
        long id = Json.lng(topic, "id", 0);
        d.addProperty("topicId", id);
        d.addProperty("topicName", Json.str(topic, "name", ""));
        d.addProperty("topicImg", Json.str(topic, "img2", Json.str(topic, "img", "")));
        d.addProperty("topicStatus", Json.integer(topic, "status", 1) == -1 ? "-1"
                : store.table("tasks").count("topicId", id) > 0 ? "0" : "1");
    }

    private static void putVip(Store store, JsonObject d, JsonObject u) {
        JsonObject p = store.publicUser(u);
        d.addProperty("vipId", Json.lng(p, "id", 0));
        d.addProperty("vipNickName", Json.str(p, "nickName", ""));
        d.addProperty("vipImg", Json.str(p, "img", ""));
        d.addProperty("vipAuthType", Json.integer(p, "userAuthType", 0));
        d.addProperty("vipCareer", Json.str(p, "career", ""));
        d.addProperty("vipGender", Json.integer(p, "gender", 0));
    }

    /** The comment a row replies to or praises: its author, text, images and video. */
    private static void putCommentAsReplied(Store store, JsonObject d, JsonObject comment) {
        d.addProperty("commentReplyUserName", Json.str(store.user(Json.lng(comment, "userId", 0)), "nickName", ""));
        d.addProperty("commentReplyContent", Json.str(comment, "content", ""));
        d.add("commentReplyImages", images(comment));
        d.addProperty("commentReplyVideoId", ref(comment, "commentVideoId", "id"));
        d.addProperty("commentReplyVideoImg", Json.str(comment, "commentVideoImg", Json.str(comment, "videoImg", "")));
        d.addProperty("commentReplyVideoUrl", Json.str(comment, "commentVideoUrl", Json.str(comment, "videoUrl", "")));
    }

    /** The video, topic or club a comment was written under (videoId / topicId / clubId or target "topic:ID"). */
    private static void putCommentPlace(Store store, JsonObject d, JsonObject comment) {
        String target = Json.str(comment, "target", "");
        long targetId = 0;
        try {
            targetId = Long.parseLong(target.substring(target.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            // no "kind:ID" target: the id fields say where
        }
        JsonObject club = store.table("clubs").get(target.startsWith("club:") ? targetId : ref(comment, "clubId"));
        JsonObject topic = store.table("topics").get(target.startsWith("topic:") ? targetId : ref(comment, "topicId"));
        JsonObject video = store.table("videos").get(ref(comment, "videoId"));
        if (club != null) {
            putClub(d, club);
        } else if (topic != null) {
            putTopic(store, d, topic);
        } else if (video != null) {
            putVideo(d, video);
        }
    }

    /** A list of image URLs from an array or a comma-separated text. */
    private static JsonArray images(JsonObject row) {
        JsonArray out = new JsonArray();
        JsonArray a = Json.arr(row, "images") != null ? Json.arr(row, "images") : Json.arr(row, "imgs");
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.isJsonObject() ? Json.str(e.getAsJsonObject(), "url", "") : e.getAsString());
            }
        } else {
            for (String s : Json.str(row, "images", Json.str(row, "imgs", "")).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- collections

    /**
     * The current user's collections, newest first: [{id (of the collection, for cancelling),
     * type, targetId, name, url (club page), cover, info, updateTime (album: newest video, ms)}];
     * page, pageSize. Collections whose target is gone are left out. Error 请先登录.
     */
    static Object collectList(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        Store store = req.store();
        List<JsonObject> mine = store.table("collections").newestFirst("createTime",
                c -> Json.sameValue(c.get("userId"), Json.lng(user, "id", 0)));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : mine) {
            String kind = collectKind(c);
            JsonObject t = collectTarget(store, c, kind);
            if (t == null) {
                continue;
            }
            JsonObject newest = "album".equals(kind) ? newestAlbumVideo(store, t) : null;
            rows.add(Json.of("id", Json.lng(c, "id", 0), "type", kind, "targetId", Json.lng(t, "id", 0),
                    "name", Json.str(t, "name", ""), "url", "club".equals(kind) ? Json.str(t, "url", "") : "",
                    "cover", Json.str(t, "img", Json.str(t, "coverImg", "")),
                    "info", "club".equals(kind) ? Json.str(t, "address", "") : Json.str(t, "descript", ""),
                    "updateTime", newest == null ? 0 : Json.lng(newest, "createTime", 0)));
        }
        return Json.array(Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10)));
    }

    /**
     * Cancels collections of the current user: ids = "11,35" (collection ids). All must be the
     * user's; none is removed otherwise. Result {cancelled}. Errors: 请先登录, 缺少参数ids, 收藏不存在.
     */
    static Object cancelCollects(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        Table t = req.store().table("collections");
        List<Long> ids = ids(req.require("ids"));
        for (long id : ids) {
            JsonObject c = t.get(id);
            if (c == null || !Json.sameValue(c.get("userId"), Json.lng(user, "id", 0))) {
                throw new ApiException("收藏不存在");
            }
        }
        for (long id : ids) {
            t.remove(id);
        }
        return Json.of("cancelled", ids.size());
    }

    /** "video", "club", "album" or "topic": the row's type, else the id field it carries. */
    static String collectKind(JsonObject c) {
        String type = Json.str(c, "type", "").trim().toLowerCase();
        if (type.equals("video") || type.equals("club") || type.equals("album") || type.equals("topic")) {
            return type;
        }
        for (String k : new String[]{"video", "club", "album", "topic"}) {
            if (ref(c, k + "Id") > 0) {
                return k;
            }
        }
        return "video";
    }

    private static JsonObject collectTarget(Store store, JsonObject c, String kind) {
        long id = ref(c, "targetId", kind + "Id");
        JsonObject t = store.table("video".equals(kind) ? "videos" : "club".equals(kind) ? "clubs"
                : "album".equals(kind) ? "albums" : "topics").get(id);
        return t == null || ("video".equals(kind) && Json.integer(t, "status", 1) == -1) ? null : t;
    }

    // ---------------------------------------------------------------- follows

    /**
     * The current user follows focusId: a follows row {fromUserId, toUserId, createTime} (the
     * followed user's fans and the follower's focus count go up), and the followed user gets a
     * "fans" message. Errors: 请先登录, 缺少参数focusId, 用户不存在, 不能关注自己, 已关注该用户.
     */
    static Object addFocus(ApiRequest req) throws ApiException {
        JsonObject me = req.requireUser();
        long from = Json.lng(me, "id", 0);
        long to = focusTarget(req, from);
        if (req.store().follows(from, to)) {
            throw new ApiException("已关注该用户");
        }
        req.store().table("follows").insert(Json.of("fromUserId", from, "toUserId", to, "createTime", Store.now()));
        req.store().notify(to, from, "fans", null);
        return focusCounts(req.store(), from, to);
    }

    /** Removes the current user's follow of focusId. Errors as addFocus, and 未关注该用户. */
    static Object cancelFocus(ApiRequest req) throws ApiException {
        JsonObject me = req.requireUser();
        final long from = Json.lng(me, "id", 0);
        final long to = focusTarget(req, from);
        int n = req.store().table("follows").removeIf(f -> Json.sameValue(f.get("fromUserId"), from)
                && Json.sameValue(f.get("toUserId"), to));
        if (n == 0) {
            throw new ApiException("未关注该用户");
        }
        return focusCounts(req.store(), from, to);
    }

    private static long focusTarget(ApiRequest req, long from) throws ApiException {
        JsonObject target = req.store().user(req.require("focusId"));
        if (target == null) {
            throw new ApiException("用户不存在");
        }
        long to = Json.lng(target, "id", 0);
        if (to == from) {
            throw new ApiException("不能关注自己");
        }
        return to;
    }

    /** {focusId, fans (of the followed user), focus (of the follower)}. */
    private static JsonObject focusCounts(Store store, long from, long to) {
        return Json.of("focusId", to, "fans", store.table("follows").count("toUserId", to),
                "focus", store.table("follows").count("fromUserId", from));
    }

    // ---------------------------------------------------------------- helpers

    private static long owner(ApiRequest req, String field) throws ApiException {
        JsonObject u = req.store().user(req.require(field));
        if (u == null) {
            throw new ApiException("用户不存在");
        }
        return Json.lng(u, "id", 0);
    }

    /** The first of the fields holding a positive number, else 0. */
    private static long ref(JsonObject row, String... fields) {
        for (String f : fields) {
            long v = Json.lng(row, f, 0);
            if (v > 0) {
                return v;
            }
        }
        return 0;
    }

    /** "11, 13" -> [11, 13]; code "1" 参数格式错误 for anything else. */
    private static List<Long> ids(String text) throws ApiException {
        List<Long> out = new ArrayList<Long>();
        for (String s : text.split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new ApiException("参数格式错误: " + text);
            }
        }
        if (out.isEmpty()) {
            throw new ApiException("参数格式错误: " + text);
        }
        return out;
    }
}
