// Stand-in for the CloudVideo app server: the home feed and what its rows do (praise, collect,
// share, play count and play log) and the home pop-ups (notice, duplicate-nickname tip).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * pub/homepage, user/praiseService/toPraise, user/praiseService/cancelPraise, user/vip/collect,
 * user/vip/collect/cancel, user/vip/shareText, user/shareService/toShare (and a competition
 * winner's user/redpacket/toShareWinnerVideo), pub/video/hits,
 * pub/log/videoPlay, pub/notice, pub/vip/duplicateNamesTips.
 * <p>
 * Rows written here: praises {userId, videoId, createTime}; collections {userId, type
 * ("video" / "topic" / "album" / "club"), targetId, createTime}; shares {userId, type, shareType,
 * videoId, topicId, albumId, clubId, commentId, createTime}. Other handler classes use
 * {@link #praise}, {@link #collect}, {@link #uncollect} and {@link #isCollected} for the same rows.
 */
final class HomeHandlers {

    /** Rows per feed page. */
    static final int PAGE_SIZE = 10;
    /** Collect kinds, in the order of the feed's node types 1..4. */
    static final String[] KINDS = {"video", "topic", "album", "club"};

    private HomeHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/homepage", HomeHandlers::homepage);
        r.add("user/praiseService/toPraise", HomeHandlers::toPraise);
        r.add("user/praiseService/cancelPraise", HomeHandlers::cancelPraise);
        r.add("user/vip/collect", HomeHandlers::collectTarget);
        r.add("user/vip/collect/cancel", HomeHandlers::cancelCollect);
        r.add("user/vip/shareText", HomeHandlers::shareText);
        r.add("user/shareService/toShare", HomeHandlers::toShare);
        r.add("user/redpacket/toShareWinnerVideo", HomeHandlers::toShare);
        r.add("pub/video/hits", HomeHandlers::hits);
        r.add("pub/log/videoPlay", HomeHandlers::videoPlayLog);
        r.add("pub/notice", HomeHandlers::notice);
        r.add("pub/vip/duplicateNamesTips", HomeHandlers::duplicateNamesTips);
    }

    // ---------------------------------------------------------------- feed

    /**
     * The home feed of one label. labelId (absent: the selected label), type 1 refresh / 2 load
     * more, maxTime / minTime (epoch ms, the window the app already holds). Refresh with maxTime
     * gives the rows newer than maxTime; load more with minTime the rows older than minTime;
     * without them the newest rows. At most {@link #PAGE_SIZE} rows, newest first. Result
     * {labels:[{id,name,selected}], datas:[{type 1 video|2 topic|3 album|4 club, recommendId,
     * recommendTime, data:{videoInfo|topicInfo|albumInfo|clubInfo, userInfo}}]}, each row with its
     * counts and the caller's praise and collect state. The selected label (推荐) holds every row;
     * another label the videos and albums tagged with it.
     */
    static Object homepage(ApiRequest req) throws ApiException {
        Store store = req.store();
        List<JsonObject> labels = store.table("labels").all();
        JsonObject selected = labels.isEmpty() ? null : labels.get(0);
        for (JsonObject l : labels) {
            if (Json.bool(l, "selected", false)) {
                selected = l;
                break;
            }
        }
        long labelId = req.longParam("labelId", selected == null ? 0 : Json.lng(selected, "id", 0));
        boolean all = selected != null && labelId == Json.lng(selected, "id", 0);
        JsonObject user = req.user();
        long userId = user == null ? 0 : Json.lng(user, "id", 0);

        List<JsonObject> nodes = new ArrayList<JsonObject>();
        for (JsonObject v : store.table("videos").all()) {
            if (Json.integer(v, "status", 1) != -1 && (all || hasId(Json.arr(v, "labelIds"), labelId))) {
                nodes.add(node(1, v, Json.lng(v, "createTime", 0), videoInfo(store, v, userId), owner(store, v)));
            }
        }
        for (JsonObject a : store.table("albums").all()) {
            if (all || hasLabel(Json.arr(a, "labels"), labelId)) {
                nodes.add(node(3, a, Json.lng(a, "publishTime", 0), albumInfo(store, a, userId), owner(store, a)));
            }
        }
        if (all) {
            for (JsonObject t : store.table("topics").all()) {
                nodes.add(node(2, t, Json.lng(t, "startTime", 0), topicInfo(store, t, userId), null));
            }
            for (JsonObject c : store.table("clubs").all()) {
                nodes.add(node(4, c, Json.lng(c, "createTime", 0), clubInfo(store, c, userId), null));
            }
        }
        Collections.sort(nodes, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(b, "recommendTime", 0), Json.lng(a, "recommendTime", 0));
            }
        });
        int type = req.intParam("type", 1);
        long maxTime = req.longParam("maxTime", 0);
        long minTime = req.longParam("minTime", 0);
        List<JsonObject> page = new ArrayList<JsonObject>();
        if (type == 1 && maxTime > 0) {
            // the newest rows above the window, the ones just above it first to keep no gap
            for (int i = nodes.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                if (Json.lng(nodes.get(i), "recommendTime", 0) > maxTime) {
                    page.add(0, nodes.get(i));
                }
            }
        } else {
            for (JsonObject n : nodes) {
                if (page.size() < PAGE_SIZE && (type != 2 || minTime <= 0 || Json.lng(n, "recommendTime", 0) < minTime)) {
                    page.add(n);
                }
            }
        }
        JsonArray labelArray = new JsonArray();
        for (JsonObject l : labels) {
            labelArray.add(Json.of("id", Json.lng(l, "id", 0), "name", Json.str(l, "name", ""),
                    "selected", l == selected));
        }
        return Json.of("labels", labelArray, "datas", Json.array(page));
    }

    private static JsonObject node(int type, JsonObject row, long time, JsonObject info, JsonObject userInfo) {
        JsonObject data = new JsonObject();
        data.add(KINDS[type - 1] + "Info", info);
        if (userInfo != null) {
            data.add("userInfo", userInfo);
        }
        return Json.of("type", type, "recommendId", type * 100000L + Json.lng(row, "id", 0),
                "recommendTime", time, "data", data);
    }

    private static boolean hasId(JsonArray ids, long id) {
        if (ids != null) {
            for (JsonElement e : ids) {
                if (e.isJsonPrimitive() && Json.sameValue(e, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasLabel(JsonArray labels, long id) {
        if (labels != null) {
            for (JsonElement e : labels) {
                if (e.isJsonObject() && Json.lng(e.getAsJsonObject(), "id", 0) == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row's owner as VipVo {id, nickName, img, userAuthType, career, badge, gender, remark}. */
    private static JsonObject owner(Store store, JsonObject row) {
        JsonObject u = store.user(Json.lng(row, "userId", 0));
        if (u == null) {
            return null;
        }
        return Json.of("id", Json.lng(u, "id", 0), "nickName", Json.str(u, "nickName", ""),
                "img", Json.str(u, "img", ""), "userAuthType", Json.integer(u, "userAuthType", 0),
                "career", Json.str(u, "career", ""), "badge", Json.integer(u, "badge", 0),
                "gender", Json.str(u, "gender", "0"), "remark", Json.str(u, "remark", ""));
    }

    static JsonObject videoInfo(Store store, JsonObject v, long userId) {
        final long id = Json.lng(v, "id", 0);
        JsonArray labelList = new JsonArray();
        JsonArray ids = Json.arr(v, "labelIds");
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject l = store.table("labels").get(e.getAsLong());
                if (l != null) {
                    labelList.add(Json.of("id", Json.lng(l, "id", 0), "name", Json.str(l, "name", "")));
                }
            }
        }
        JsonObject u = store.user(Json.lng(v, "userId", 0));
        return Json.of("id", id, "name", Json.str(v, "name", ""), "url", Json.str(v, "url", ""),
                "img", Json.str(v, "img", ""), "descript", Json.str(v, "descript", ""),
                "remark", Json.str(v, "remark", ""), "userId", Json.lng(v, "userId", 0),
                "nickName", u == null ? "" : Json.str(u, "nickName", ""),
                "userImg", u == null ? "" : Json.str(u, "img", ""),
                "duration", Json.lng(v, "duration", 0), "hits", Json.lng(v, "hits", 0),
                "videoType", Json.integer(v, "videoType", 1), "status", Json.integer(v, "status", 1),
                "createTime", Json.lng(v, "createTime", 0),
                "praiseNum", store.table("praises").count("videoId", id),
                "commentNum", store.table("comments").count("videoId", id),
                "collectNum", store.table("collections").count(c -> "video".equals(Json.str(c, "type"))
                        && Json.sameValue(c.get("targetId"), id)),
                "shareNum", store.table("shares").count("videoId", id),
                "isPraise", userId > 0 && praised(store, userId, id),
                "isCollect", userId > 0 && isCollected(store, userId, "video", id),
                "labelList", labelList);
    }

    private static JsonObject topicInfo(Store store, JsonObject t, long userId) {
        final long id = Json.lng(t, "id", 0);
        return Json.of("id", id, "img", Json.str(t, "img", ""), "name", Json.str(t, "name", ""),
                "descript", Json.str(t, "descript", ""),
                "videoNum", store.table("videos").count(v -> Json.sameValue(v.get("topicId"), id)
                        && Json.integer(v, "status", 1) != -1),
                "visitNum", Json.lng(t, "visitNum", 0),
                "commentNum", store.table("comments").count("topicId", id),
                "isCollect", userId > 0 && isCollected(store, userId, "topic", id));
    }

    private static JsonObject albumInfo(Store store, JsonObject a, long userId) {
        long id = Json.lng(a, "id", 0);
        JsonArray labels = Json.arr(a, "labels");
        return Json.of("id", id, "img", Json.str(a, "img", ""), "name", Json.str(a, "name", ""),
                "descript", Json.str(a, "descript", ""), "videoNum", SquareHandlers.albumVideos(store, a).size(),
                "visitNum", Json.lng(a, "visitNum", 0), "commentNum", store.table("comments").count("albumId", id),
                "isCollect", userId > 0 && isCollected(store, userId, "album", id),
                "labels", labels == null ? new JsonArray() : labels.deepCopy());
    }

    private static JsonObject clubInfo(Store store, JsonObject c, long userId) {
        long id = Json.lng(c, "id", 0);
        return Json.of("id", id, "img", Json.str(c, "img", ""), "name", Json.str(c, "name", ""),
                "descript", Json.str(c, "descript", ""), "visitNum", Json.lng(c, "visitNum", 0),
                "isCollect", userId > 0 && isCollected(store, userId, "club", id),
                "status", Json.integer(c, "status", 1), "url", Json.str(c, "url", ""));
    }

    // ---------------------------------------------------------------- praise

    static boolean praised(Store store, final long userId, final long videoId) {
        return store.table("praises").count(p -> Json.sameValue(p.get("userId"), userId)
                && Json.sameValue(p.get("videoId"), videoId)) > 0;
    }

    /**
     * userId praises the video: a praises row, and a "praises" message for the video's owner.
     * Errors: 视频不存在, 已经赞过了.
     */
    static JsonObject praise(Store store, long userId, long videoId) throws ApiException {
        JsonObject video = store.table("videos").get(videoId);
        if (video == null) {
            throw new ApiException("视频不存在");
        }
        if (praised(store, userId, videoId)) {
            throw new ApiException("已经赞过了");
        }
        JsonObject row = store.table("praises").insert(Json.of("userId", userId, "videoId", videoId,
                "createTime", Store.now()));
        long owner = Json.lng(video, "userId", 0);
        if (owner > 0 && owner != userId) {
            store.notify(owner, userId, "praises", Json.of("videoId", videoId, "targetId", videoId));
        }
        return row;
    }

    /** videoId (required) praised by the current user. Result {videoId, praiseNum, isPraise}. */
    static Object toPraise(ApiRequest req) throws ApiException {
        long userId = Json.lng(req.requireUser(), "id", 0);
        long videoId = req.requireLong("videoId");
        praise(req.store(), userId, videoId);
        return Json.of("videoId", videoId, "praiseNum", req.store().table("praises").count("videoId", videoId),
                "isPraise", true);
    }

    /** videoId (required): the current user's praise taken back. Error: 还没有赞过. */
    static Object cancelPraise(ApiRequest req) throws ApiException {
        final long userId = Json.lng(req.requireUser(), "id", 0);
        final long videoId = req.requireLong("videoId");
        int n = req.store().table("praises").removeIf(p -> Json.sameValue(p.get("userId"), userId)
                && Json.sameValue(p.get("videoId"), videoId));
        if (n == 0) {
            throw new ApiException("还没有赞过");
        }
        return Json.of("videoId", videoId, "praiseNum", req.store().table("praises").count("videoId", videoId),
                "isPraise", false);
    }

    // ---------------------------------------------------------------- collect

    /** The table of a collect kind ("video" -> videos ...), or null for an unknown kind. */
    static String tableOf(String kind) {
        for (String k : KINDS) {
            if (k.equals(kind)) {
                return k + "s";
            }
        }
        return null;
    }

    static boolean isCollected(Store store, final long userId, final String kind, final long targetId) {
        return store.table("collections").count(c -> Json.sameValue(c.get("userId"), userId)
                && kind.equals(Json.str(c, "type")) && Json.sameValue(c.get("targetId"), targetId)) > 0;
    }

    /** Adds the collection row. Errors: 收藏类型错误, 收藏的内容不存在, 已经收藏过了. */
    static JsonObject collect(Store store, long userId, String kind, long targetId) throws ApiException {
        String table = tableOf(kind);
        if (table == null) {
            throw new ApiException("收藏类型错误");
        }
        if (store.table(table).get(targetId) == null) {
            throw new ApiException("收藏的内容不存在");
        }
        if (isCollected(store, userId, kind, targetId)) {
            throw new ApiException("已经收藏过了");
        }
        return store.table("collections").insert(Json.of("userId", userId, "type", kind, "targetId", targetId,
                "createTime", Store.now()));
    }

    /** Removes the collection row. Error: 还没有收藏. */
    static void uncollect(Store store, final long userId, final String kind, final long targetId) throws ApiException {
        int n = store.table("collections").removeIf(c -> Json.sameValue(c.get("userId"), userId)
                && kind.equals(Json.str(c, "type")) && Json.sameValue(c.get("targetId"), targetId));
        if (n == 0) {
            throw new ApiException("还没有收藏");
        }
    }

    /** targetId and type (video / topic / album / club), both required. Result the collection row. */
    static Object collectTarget(ApiRequest req) throws ApiException {
        long userId = Json.lng(req.requireUser(), "id", 0);
        return collect(req.store(), userId, req.require("type"), req.requireLong("targetId"));
    }

    /** targetId and type, both required. Result {targetId, type, isCollect:false}. */
    static Object cancelCollect(ApiRequest req) throws ApiException {
        long userId = Json.lng(req.requireUser(), "id", 0);
        String kind = req.require("type");
        long targetId = req.requireLong("targetId");
        uncollect(req.store(), userId, kind, targetId);
        return Json.of("targetId", targetId, "type", kind, "isCollect", false);
    }

    // ---------------------------------------------------------------- share

    /**
     * The share text of one target (ShareEntity): type (ShareTypeCode, required) and the target's id
     * in videoId, topicId, albumId, clubId, commentId or shareUserId. Result {title, content, img,
     * shareUrl, sinaShareUrl, type, videoId, topicId, clubId, commentId}; the link leads to the
     * download page. Errors: 缺少参数type, 分享的内容不存在.
     */
    static Object shareText(ApiRequest req) throws ApiException {
        Store store = req.store();
        int type = (int) req.requireLong("type");
        String title;
        String content;
        String img;
        String link = "/web/download";
        JsonObject target;
        if ((target = target(req, "videoId", "videos")) != null) {
            title = Json.str(target, "name", "");
            content = Json.str(target, "descript", "");
            img = Json.str(target, "img", "");
        } else if ((target = target(req, "topicId", "topics")) != null) {
            title = "#" + Json.str(target, "name", "") + "#";
            content = Json.str(target, "descript", "");
            img = Json.str(target, "img", "");
        } else if ((target = target(req, "albumId", "albums")) != null) {
            title = Json.str(target, "name", "");
            content = Json.str(target, "descript", "");
            img = Json.str(target, "img", "");
        } else if ((target = target(req, "clubId", "clubs")) != null) {
            title = Json.str(target, "name", "");
            content = Json.str(target, "descript", "");
            img = Json.str(target, "img", "");
            link = Json.str(target, "url", link);
        } else if ((target = target(req, "commentId", "comments")) != null) {
            title = "言值评论";
            content = Json.str(target, "content", "");
            img = "";
        } else if ((target = target(req, "shareUserId", "users")) != null) {
            title = Json.str(target, "nickName", "") + "的言值主页";
            content = Json.str(target, "remark", "");
            img = Json.str(target, "img", "");
        } else if (req.firstParam("videoId", "topicId", "albumId", "clubId", "commentId", "shareUserId") != null) {
            throw new ApiException("分享的内容不存在");
        } else {
            title = "言值";
            content = "好好说话, 言值担当";
            img = "";
        }
        String url = store.url(link);
        return Json.of("title", title, "content", content.isEmpty() ? title : content, "img", img,
                "shareUrl", url, "sinaShareUrl", url, "type", type,
                "videoId", req.longParam("videoId", 0), "topicId", req.longParam("topicId", 0),
                "clubId", req.longParam("clubId", 0), "commentId", req.longParam("commentId", 0));
    }

    private static JsonObject target(ApiRequest req, String field, String table) throws ApiException {
        return req.has(field) ? req.store().table(table).get(req.longParam(field, 0)) : null;
    }

    /**
     * A finished share: type and shareType (1 WeChat, 2 Moments, 3 Weibo, 4 QZone, 6 copy link)
     * required, and the target's id. Stores a shares row; result {id, shareNum} (shares of the
     * same target).
     */
    static Object toShare(ApiRequest req) throws ApiException {
        req.require("type");
        req.require("shareType");
        JsonObject user = req.user();
        JsonObject row = Json.of("userId", user == null ? 0 : Json.lng(user, "id", 0),
                "type", req.intParam("type", 0), "shareType", req.intParam("shareType", 0),
                "createTime", Store.now());
        String field = null;
        for (String f : new String[]{"videoId", "topicId", "albumId", "clubId", "commentId"}) {
            if (req.has(f)) {
                row.addProperty(f, req.longParam(f, 0));
                field = field == null ? f : field;
            }
        }
        req.store().table("shares").insert(row);
        int count = field == null ? 1 : req.store().table("shares").count(field, Json.lng(row, field, 0));
        return Json.of("id", Json.lng(row, "id", 0), "shareNum", count);
    }

    // ---------------------------------------------------------------- play

    /** videoId (required): one more play. Result {videoId, hits}. Error: 视频不存在. */
    static Object hits(ApiRequest req) throws ApiException {
        long videoId = req.requireLong("videoId");
        JsonObject v = req.store().table("videos").get(videoId);
        if (v == null) {
            throw new ApiException("视频不存在");
        }
        v.addProperty("hits", Json.lng(v, "hits", 0) + 1);
        return Json.of("videoId", videoId, "hits", Json.lng(v, "hits", 0));
    }

    /** Play log: videoId (required), duration, minTime, maxTime (seconds). A log row of type videoPlay. */
    static Object videoPlayLog(ApiRequest req) throws ApiException {
        req.requireLong("videoId");
        return Json.of("id", Json.lng(req.store().log("videoPlay", req.paramMap(), req.user(), req.client()), "id", 0));
    }

    /**
     * The file of a seed video that was never uploaded (its url names base/files/NAME): an MP4
     * holding just the header of its length (seed "duration", seconds) and picture size
     * (videoDirection 1 portrait 360x640, else 640x360), written into the upload folder on first
     * use, so a player can "play" it. Null when no video has that url.
     */
    static synchronized File seedVideo(Store store, final String name) throws IOException {
        final String url = store.fileUrl(name);
        JsonObject v = store.table("videos").findFirst(row -> url.equals(Json.str(row, "url")));
        if (v == null || Store.safeName(name).length() != name.length()) {
            return null;
        }
        File f = new File(store.uploadDir(), name);
        if (!f.isFile()) {
            boolean portrait = Json.integer(v, "videoDirection", 0) == 1;
            byte[] mp4 = mp4Header(Json.lng(v, "duration", 0) * 1000, portrait ? 360 : 640, portrait ? 640 : 360);
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(mp4);
            } finally {
                out.close();
            }
        }
        return f;
    }

    /** ftyp + moov{mvhd (ms time scale), trak{tkhd with the size}}. */
    static byte[] mp4Header(long durationMs, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + 108 + 8 + 92);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);                  // version 0, flags
        out.writeInt(0);                  // creation
        out.writeInt(0);                  // modification
        out.writeInt(1000);               // time scale: ms
        out.writeInt((int) durationMs);
        out.writeInt(0x00010000);         // rate 1.0
        out.writeShort(0x0100);           // volume 1.0
        out.write(new byte[10]);
        writeMatrix(out);
        out.write(new byte[24]);
        out.writeInt(2);                  // next track id
        out.writeInt(8 + 92);
        out.writeBytes("trak");
        out.writeInt(92);
        out.writeBytes("tkhd");
        out.writeInt(7);                  // version 0, flags enabled|in movie|in preview
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1);                  // track id
        out.writeInt(0);
        out.writeInt((int) durationMs);
        out.write(new byte[8]);
        out.writeShort(0);                // layer
        out.writeShort(0);                // alternate group
        out.writeShort(0);                // volume (video)
        out.writeShort(0);
        writeMatrix(out);
        out.writeInt(width << 16);
        out.writeInt(height << 16);
        out.flush();
        return bytes.toByteArray();
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] m = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int x : m) {
            out.writeInt(x);
        }
    }

    // ---------------------------------------------------------------- pop-ups

    /** The newest notice running now: {id, title, img, url}. Error 暂无公告 when none. */
    static Object notice(ApiRequest req) throws ApiException {
        final long now = Store.now();
        List<JsonObject> running = req.store().table("notices").newestFirst("startTime",
                n -> Json.lng(n, "startTime", 0) <= now && Json.lng(n, "endTime", Long.MAX_VALUE) >= now);
        if (running.isEmpty()) {
            throw new ApiException("暂无公告");
        }
        JsonObject n = running.get(0);
        return Json.of("id", Json.lng(n, "id", 0), "title", Json.str(n, "title", ""),
                "img", Json.str(n, "img", ""), "url", Json.str(n, "url", ""));
    }

    /**
     * nickName (required): when another user has the same nickname, the seed's duplicateNameTip
     * {id, img, url} asking for a new one. Error 昵称没有重名 otherwise.
     */
    static Object duplicateNamesTips(ApiRequest req) throws ApiException {
        final String nickName = req.require("nickName");
        JsonObject user = req.user();
        final long userId = user == null ? 0 : Json.lng(user, "id", 0);
        int same = req.store().table("users").count(u -> nickName.equals(Json.str(u, "nickName", "").trim())
                && Json.lng(u, "id", 0) != userId);
        if (same == 0) {
            throw new ApiException("昵称没有重名");
        }
        JsonObject tip = req.store().settingObject("duplicateNameTip");
        return Json.of("id", Json.lng(tip, "id", 0), "img", Json.str(tip, "img", ""), "url", Json.str(tip, "url", ""));
    }
}
