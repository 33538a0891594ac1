// Stand-in for the CloudVideo app server: the square, video tab, hottest, album, search and
// square-section paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * pub/home/recommend/topic, pub/topic/video/hot, pub/video/top, pub/album/videoList,
 * user/collectAlbum, user/cancelCollectAlbum, pub/album/rankingList, pub/albumLabel/getAlbumListByLabel,
 * pub/albumLabel/video/list, pub/findHotSearchWords/list, pub/search/suggest, pub/search,
 * pub/search/user, pub/search/video, pub/home/getBannerColumns, pub/home/videos,
 * pub/video/column/list, pub/home/recommend/daily, pub/home/recommend/album,
 * pub/home/recommend/editor, pub/good/album, pub/home/boutique.
 * <p>
 * Data read: videos (status -1 = deleted), topics, albums (videoIds, labels), users, banners,
 * hotSearchWords {name, hits}; written by others and read here: praises {userId, videoId},
 * collections {userId, targetId, type}, comments {videoId}, logs of type "videoPlay"
 * (params.videoId, createTime) for the play ranking; written here: collections of type "album"
 * (through HomeHandlers.collect), searches {keyword, userId, createTime}.
 */
final class SquareHandlers {

    static final int PAGE_SIZE = 10;
    static final long DAY = 86400000L;

    private SquareHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/home/recommend/topic", SquareHandlers::recommendTopics);
        r.add("pub/topic/video/hot", SquareHandlers::hotTopicVideos);
        r.add("pub/video/top", SquareHandlers::videoTop);
        r.add("pub/album/videoList", SquareHandlers::albumVideoList);
        r.add("user/collectAlbum", SquareHandlers::collectAlbum);
        r.add("user/cancelCollectAlbum", SquareHandlers::cancelCollectAlbum);
        r.add("pub/album/rankingList", SquareHandlers::albumRanking);
        r.add("pub/albumLabel/getAlbumListByLabel", SquareHandlers::albumsByLabel);
        r.add("pub/albumLabel/video/list", SquareHandlers::albumLabelVideos);
        r.add("pub/findHotSearchWords/list", SquareHandlers::hotWords);
        r.add("pub/search/suggest", SquareHandlers::suggest);
        r.add("pub/search", req -> search(req, true, true));
        r.add("pub/search/user", req -> search(req, true, false));
        r.add("pub/search/video", req -> search(req, false, true));
        r.add("pub/home/getBannerColumns", SquareHandlers::bannerColumns);
        r.add("pub/home/videos", SquareHandlers::homeVideos);
        r.add("pub/video/column/list", SquareHandlers::columnVideos);
        r.add("pub/home/recommend/daily", SquareHandlers::recommendDaily);
        r.add("pub/home/recommend/album", SquareHandlers::recommendAlbums);
        r.add("pub/home/recommend/editor", SquareHandlers::recommendEditor);
        r.add("pub/good/album", SquareHandlers::goodAlbums);
        r.add("pub/home/boutique", SquareHandlers::boutique);
    }

    // ---------------------------------------------------------------- shared readers

    /** Videos not deleted, in table order. */
    static List<JsonObject> liveVideos(Store store) {
        return store.table("videos").find(v -> Json.integer(v, "status", 1) != -1);
    }

    static JsonObject liveVideo(Store store, String id) {
        JsonObject v = store.table("videos").get(id);
        return v == null || Json.integer(v, "status", 1) == -1 ? null : v;
    }

    static long id(JsonObject row) {
        return Json.lng(row, "id", 0);
    }

    /** The viewer's id (field userId, else session), 0 when nobody is known. */
    static long viewerId(ApiRequest req) {
        JsonObject u = req.user();
        return u == null ? 0 : id(u);
    }

    static int praiseNum(Store store, long videoId) {
        return store.table("praises").count("videoId", videoId);
    }

    static boolean praised(Store store, long userId, long videoId) {
        return userId > 0 && store.table("praises").count(p -> Json.sameValue(p.get("videoId"), videoId)
                && Json.sameValue(p.get("userId"), userId)) > 0;
    }

    static int commentNum(Store store, long videoId) {
        return store.table("comments").count("videoId", videoId);
    }

    static JsonObject collection(Store store, long userId, String type, long targetId) {
        return store.table("collections").findFirst(c -> Json.sameValue(c.get("userId"), userId)
                && type.equals(Json.str(c, "type")) && Json.sameValue(c.get("targetId"), targetId));
    }

    /** SquareMoreInfoBean.VideoInfo: id, img, name, url, descript, praiseNum, commentNum, isPraise. */
    static JsonObject videoInfo(Store store, JsonObject v, long viewerId) {
        long id = id(v);
        return Json.of("id", id, "img", Json.str(v, "img", ""), "name", Json.str(v, "name", ""),
                "url", Json.str(v, "url", ""), "descript", Json.str(v, "descript", ""),
                "praiseNum", praiseNum(store, id), "commentNum", commentNum(store, id),
                "isPraise", praised(store, viewerId, id));
    }

    /** SquareMoreInfoBean.UserInfo: id, img, nickName, remark, badge, isFocus (viewer follows). */
    static JsonObject userInfo(Store store, JsonObject u, long viewerId) {
        long id = id(u);
        return Json.of("id", id, "img", Json.str(u, "img", ""), "nickName", Json.str(u, "nickName", ""),
                "remark", Json.str(u, "remark", ""), "badge", Json.integer(u, "badge", 0),
                "isFocus", viewerId > 0 && viewerId != id && store.follows(viewerId, id));
    }

    /** SquareMoreInfoBean.MoreBean: {videoInfo, userInfo}. */
    static JsonObject moreBean(Store store, JsonObject v, long viewerId) {
        JsonObject owner = store.user(Json.lng(v, "userId", 0));
        return Json.of("videoInfo", videoInfo(store, v, viewerId),
                "userInfo", owner == null ? null : userInfo(store, owner, viewerId));
    }

    static JsonArray moreBeans(Store store, List<JsonObject> videos, long viewerId) {
        JsonArray a = new JsonArray();
        for (JsonObject v : videos) {
            a.add(moreBean(store, v, viewerId));
        }
        return a;
    }

    static int page(ApiRequest req) throws ApiException {
        return Math.max(1, req.intParam("page", 1));
    }

    static int pageSize(ApiRequest req, int def) throws ApiException {
        int n = req.intParam("pageSize", def);
        return n < 1 ? def : n;
    }

    static List<JsonObject> byNumberDesc(List<JsonObject> rows, final String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(b, field, 0), Json.lng(a, field, 0));
            }
        });
        return out;
    }

    static boolean hasLabel(JsonObject v, long labelId) {
        JsonArray ids = Json.arr(v, "labelIds");
        if (ids == null) {
            return false;
        }
        for (JsonElement e : ids) {
            if (Json.sameValue(e, labelId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- square tab

    /**
     * Recommended topics for the square's vertical pager: open topics (status 1), most visited
     * first: [{id, name, img, descript}].
     */
    static Object recommendTopics(ApiRequest req) {
        Store store = req.store();
        JsonArray list = new JsonArray();
        for (JsonObject t : byNumberDesc(store.table("topics").where("status", 1), "visitNum")) {
            list.add(Json.of("id", id(t), "name", Json.str(t, "name", ""), "img", Json.str(t, "img", ""),
                    "descript", Json.str(t, "descript", "")));
        }
        return list;
    }

    // ---------------------------------------------------------------- video tab

    /**
     * Hot topic videos (videos with a topic), most played first, page (1-based) of 10:
     * TopicDetailBean.HotTopicItemsBean [{id (text), name, descript, duration "mm:ss", hits,
     * commentNum, praiseNum, isPraise 0/1, isCollect 0/1, labelList [{id, name}], coverImg,
     * videoUrl, userId, nickName, userImg, userAuthType, career}]. Past the end: [].
     */
    static Object hotTopicVideos(ApiRequest req) throws ApiException {
        Store store = req.store();
        long viewer = viewerId(req);
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : liveVideos(store)) {
            if (Json.lng(v, "topicId", 0) > 0) {
                videos.add(v);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : Table.page(byNumberDesc(videos, "hits"), page(req), PAGE_SIZE)) {
            list.add(hotTopicItem(store, v, viewer));
        }
        return list;
    }

    static JsonObject hotTopicItem(Store store, JsonObject v, long viewer) {
        long id = id(v);
        JsonObject owner = store.user(Json.lng(v, "userId", 0));
        long seconds = Json.lng(v, "duration", 0);
        JsonArray labels = new JsonArray();
        JsonArray ids = Json.arr(v, "labelIds");
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject label = store.table("labels").get(e.getAsString());
                if (label != null) {
                    labels.add(Json.of("id", id(label), "name", Json.str(label, "name", "")));
                }
            }
        }
        return Json.of("id", String.valueOf(id), "name", Json.str(v, "name", ""),
                "descript", Json.str(v, "descript", ""),
                "duration", String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60),
                "hits", Json.integer(v, "hits", 0), "commentNum", commentNum(store, id),
                "praiseNum", praiseNum(store, id), "isPraise", praised(store, viewer, id) ? 1 : 0,
                "isCollect", viewer > 0 && collection(store, viewer, "video", id) != null ? 1 : 0,
                "labelList", labels, "coverImg", Json.str(v, "img", ""), "videoUrl", Json.str(v, "url", ""),
                "userId", Json.lng(v, "userId", 0), "nickName", Json.str(owner, "nickName", ""),
                "userImg", Json.str(owner, "img", ""), "userAuthType", Json.integer(owner, "userAuthType", 0),
                "career", Json.str(owner, "career", ""));
    }

    // ---------------------------------------------------------------- hottest

    /**
     * Videos ranked by plays: type 1 the last 7 days, 2 the last 30 days (counting the
     * "videoPlay" log rows of each video in that time; videos without plays there are left
     * out), 0 all time (the play counter hits). [{id, name, img, hits}] most played first.
     */
    static Object videoTop(ApiRequest req) throws ApiException {
        Store store = req.store();
        int type = req.intParam("type", 0);
        if (type != 0 && type != 1 && type != 2) {
            throw new ApiException("参数格式错误: type");
        }
        final Map<Long, Integer> plays = new LinkedHashMap<Long, Integer>();
        List<JsonObject> videos = liveVideos(store);
        if (type == 0) {
            for (JsonObject v : videos) {
                plays.put(id(v), Json.integer(v, "hits", 0));
            }
        } else {
            long since = Store.now() - (type == 1 ? 7 : 30) * DAY;
            for (JsonObject log : store.table("logs").where("type", "videoPlay")) {
                if (Json.lng(log, "createTime", 0) < since) {
                    continue;
                }
                JsonObject v = liveVideo(store, Json.str(Json.obj(log, "params"), "videoId"));
                if (v != null) {
                    Integer n = plays.get(id(v));
                    plays.put(id(v), n == null ? 1 : n + 1);
                }
            }
        }
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        for (JsonObject v : videos) {
            if (plays.containsKey(id(v))) {
                ranked.add(v);
            }
        }
        Collections.sort(ranked, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(plays.get(id(b)), plays.get(id(a)));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject v : ranked) {
            list.add(Json.of("id", id(v), "name", Json.str(v, "name", ""), "img", Json.str(v, "img", ""),
                    "hits", plays.get(id(v))));
        }
        return list;
    }

    // ---------------------------------------------------------------- albums

    /** The album's videos: those listed in its videoIds and those whose albumId is it, newest first. */
    static List<JsonObject> albumVideos(Store store, JsonObject album) {
        return byNumberDesc(ArenaHandlers.videosOf(store, album, "albumId"), "createTime");
    }

    static JsonObject album(ApiRequest req) throws ApiException {
        JsonObject a = req.store().table("albums").get(req.require("albumId"));
        if (a == null) {
            throw new ApiException("专辑不存在");
        }
        return a;
    }

    static JsonObject albumCard(Store store, JsonObject a) {
        return Json.of("id", id(a), "name", Json.str(a, "name", ""), "img", Json.str(a, "img", ""),
                "descript", Json.str(a, "descript", ""), "videoNum", albumVideos(store, a).size(),
                "visitNum", Json.integer(a, "visitNum", 0),
                "collectNum", store.table("collections").count(c -> "album".equals(Json.str(c, "type"))
                        && Json.sameValue(c.get("targetId"), id(a))));
    }

    /**
     * AlbumDetailListBean: {id, name, descript, img, isCollect, videoList [{id, adImg, img, name,
     * descript, hits (text), createTime}]}, page (optional, 1-based) of pageSize (default 20).
     * Each call counts a visit.
     */
    static Object albumVideoList(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject a = album(req);
        a.addProperty("visitNum", Json.integer(a, "visitNum", 0) + 1);
        long viewer = viewerId(req);
        JsonArray videoList = new JsonArray();
        for (JsonObject v : Table.page(albumVideos(store, a), page(req), pageSize(req, 20))) {
            videoList.add(Json.of("id", id(v), "adImg", Json.str(v, "adImg", ""), "img", Json.str(v, "img", ""),
                    "name", Json.str(v, "name", ""), "descript", Json.str(v, "descript", ""),
                    "hits", String.valueOf(Json.integer(v, "hits", 0)), "createTime", Json.lng(v, "createTime", 0)));
        }
        return Json.of("id", id(a), "name", Json.str(a, "name", ""), "descript", Json.str(a, "descript", ""),
                "img", Json.str(a, "img", ""),
                "isCollect", viewer > 0 && collection(store, viewer, "album", id(a)) != null,
                "videoList", videoList);
    }

    /** albumId; the user collects it (HomeHandlers.collect, kind "album"). 已经收藏过了 when already. */
    static Object collectAlbum(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        HomeHandlers.collect(req.store(), id(user), "album", id(album(req)));
        return Reply.ok(null, "收藏成功");
    }

    /** albumId; removes the user's collection of it. 还没有收藏 when there is none. */
    static Object cancelCollectAlbum(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        HomeHandlers.uncollect(req.store(), id(user), "album", id(album(req)));
        return Reply.ok(null, "取消收藏成功");
    }

    /** Album ranking / banner: {list: albums most visited first [{id, name, img, descript, videoNum, visitNum, collectNum}]}. */
    static Object albumRanking(ApiRequest req) {
        Store store = req.store();
        JsonArray list = new JsonArray();
        for (JsonObject a : byNumberDesc(store.table("albums").all(), "visitNum")) {
            list.add(albumCard(store, a));
        }
        return Json.of("list", list);
    }

    /** labelId: AlbumLabelDetailBean {id, name, albumList [{id, name, img, ...}]} of the albums with that label. */
    static Object albumsByLabel(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject label = store.table("labels").get(req.require("labelId"));
        if (label == null) {
            throw new ApiException("分类不存在");
        }
        return albumClass(store, label);
    }

    /** An album class: {id, name, albumList [album card]} of the albums that carry the label. */
    static JsonObject albumClass(Store store, JsonObject label) {
        JsonArray albums = new JsonArray();
        for (JsonObject a : store.table("albums").all()) {
            JsonArray labels = Json.arr(a, "labels");
            if (labels == null) {
                continue;
            }
            for (JsonElement l : labels) {
                if (l.isJsonObject() && Json.sameValue(l.getAsJsonObject().get("id"), id(label))) {
                    albums.add(albumCard(store, a));
                    break;
                }
            }
        }
        return Json.of("id", id(label), "name", Json.str(label, "name", ""), "albumList", albums);
    }

    /** labelId, page: {total, list [MoreBean]} of the videos with that label, newest first, 10 a page. */
    static Object albumLabelVideos(ApiRequest req) throws ApiException {
        Store store = req.store();
        long labelId = req.requireLong("labelId");
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : liveVideos(store)) {
            if (hasLabel(v, labelId)) {
                videos.add(v);
            }
        }
        videos = byNumberDesc(videos, "createTime");
        return Json.of("total", videos.size(),
                "list", moreBeans(store, Table.page(videos, page(req), PAGE_SIZE), viewerId(req)));
    }

    // ---------------------------------------------------------------- search

    /**
     * Hot words: the seed's hotSearchWords plus every keyword searched, ranked by seed hits plus
     * searches, top 10: [{name}].
     */
    static Object hotWords(ApiRequest req) {
        Store store = req.store();
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject w : store.table("hotSearchWords").all()) {
            String name = Json.str(w, "name", "").trim();
            if (!name.isEmpty()) {
                counts.put(name, Json.integer(w, "hits", 0));
            }
        }
        for (JsonObject s : store.table("searches").all()) {
            String k = Json.str(s, "keyword", "").trim();
            Integer n = counts.get(k);
            counts.put(k, n == null ? 1 : n + 1);
        }
        List<String> names = new ArrayList<String>(counts.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(counts.get(b), counts.get(a));
            }
        });
        JsonArray list = new JsonArray();
        for (String n : Table.page(names, 1, 10)) {
            list.add(Json.of("name", n));
        }
        return list;
    }

    static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** keyword: up to 10 names of videos, users, topics and albums containing it, [String]. */
    static Object suggest(ApiRequest req) throws ApiException {
        Store store = req.store();
        String keyword = req.require("keyword");
        Set<String> words = new LinkedHashSet<String>();
        for (JsonObject v : liveVideos(store)) {
            if (matches(Json.str(v, "name"), keyword)) {
                words.add(Json.str(v, "name"));
            }
        }
        for (JsonObject u : store.table("users").all()) {
            if (matches(Json.str(u, "nickName"), keyword)) {
                words.add(Json.str(u, "nickName"));
            }
        }
        for (String t : new String[]{"topics", "albums"}) {
            for (JsonObject row : store.table(t).all()) {
                if (matches(Json.str(row, "name"), keyword)) {
                    words.add(Json.str(row, "name"));
                }
            }
        }
        return Json.array(Table.page(new ArrayList<String>(words), 1, 10));
    }

    /**
     * keyword, page, pageSize (default 20): SearchBean {users, videos}, each one page of the
     * matches (users by nickName, videos by name or description, newest first). The full search
     * (pub/search, page 1) is counted for the hot words.
     */
    static Object search(ApiRequest req, boolean users, boolean videos) throws ApiException {
        Store store = req.store();
        String keyword = req.require("keyword");
        int page = page(req);
        int size = pageSize(req, 20);
        long viewer = viewerId(req);
        if (users && videos && page == 1) {
            store.table("searches").insert(Json.of("keyword", keyword, "userId", viewer, "createTime", Store.now()));
        }
        JsonObject result = new JsonObject();
        if (users) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject u : store.table("users").all()) {
                if (matches(Json.str(u, "nickName"), keyword)) {
                    found.add(u);
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject u : Table.page(found, page, size)) {
                a.add(userInfo(store, u, viewer));
            }
            result.add("users", a);
        }
        if (videos) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject v : liveVideos(store)) {
                if (matches(Json.str(v, "name"), keyword) || matches(Json.str(v, "descript"), keyword)) {
                    found.add(v);
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject v : Table.page(byNumberDesc(found, "createTime"), page, size)) {
                a.add(videoInfo(store, v, viewer));
            }
            result.add("videos", a);
        }
        return result;
    }

    // ---------------------------------------------------------------- square sections

    /** BannerCloumnsInfo: {showBanner, banners [{id, img, url, name}]} in their sort order. */
    static Object bannerColumns(ApiRequest req) {
        List<JsonObject> banners = req.store().table("banners").all();
        Collections.sort(banners, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(a, "sort", 0), Json.lng(b, "sort", 0));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject b : banners) {
            list.add(Json.of("id", id(b), "img", Json.str(b, "img", ""), "url", Json.str(b, "url", ""),
                    "name", Json.str(b, "name", "")));
        }
        return Json.of("showBanner", list.size() > 0, "banners", list);
    }

    /** Guess-you-like: videos the viewer has not praised, most played first, page of 10: [MoreBean]. */
    static Object homeVideos(ApiRequest req) throws ApiException {
        Store store = req.store();
        long viewer = viewerId(req);
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : liveVideos(store)) {
            if (!praised(store, viewer, id(v))) {
                videos.add(v);
            }
        }
        return moreBeans(store, Table.page(byNumberDesc(videos, "hits"), page(req), PAGE_SIZE), viewer);
    }

    /** columnId (a label id), page: [MoreBean] of the videos with that label, newest first, 10 a page. */
    static Object columnVideos(ApiRequest req) throws ApiException {
        Store store = req.store();
        long columnId = req.requireLong("columnId");
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : liveVideos(store)) {
            if (hasLabel(v, columnId)) {
                videos.add(v);
            }
        }
        return moreBeans(store, Table.page(byNumberDesc(videos, "createTime"), page(req), PAGE_SIZE), viewerId(req));
    }

    static JsonArray albumCards(Store store, List<JsonObject> albums) {
        JsonArray list = new JsonArray();
        for (JsonObject a : albums) {
            list.add(albumCard(store, a));
        }
        return list;
    }

    /** Daily: albums newest published first: [{id, name, img, descript, videoNum, visitNum, collectNum}]. */
    static Object recommendDaily(ApiRequest req) {
        return albumCards(req.store(), byNumberDesc(req.store().table("albums").all(), "publishTime"));
    }

    /** Recommended albums: most visited first. */
    static Object recommendAlbums(ApiRequest req) {
        return albumCards(req.store(), byNumberDesc(req.store().table("albums").all(), "visitNum"));
    }

    /** Editor picks: videos of certified authors (userAuthType > 0), newest first: [MoreBean]. */
    static Object recommendEditor(ApiRequest req) {
        Store store = req.store();
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : liveVideos(store)) {
            if (Json.integer(store.user(Json.lng(v, "userId", 0)), "userAuthType", 0) > 0) {
                videos.add(v);
            }
        }
        return moreBeans(store, byNumberDesc(videos, "createTime"), viewerId(req));
    }

    /** Good albums: albums with videos, most collected first. */
    static Object goodAlbums(ApiRequest req) {
        Store store = req.store();
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject a : store.table("albums").all()) {
            if (!albumVideos(store, a).isEmpty()) {
                cards.add(albumCard(store, a));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : byNumberDesc(cards, "collectNum")) {
            list.add(c);
        }
        return list;
    }

    /** Boutique (精选): the most praised videos, then most played: [MoreBean], page of 10. */
    static Object boutique(ApiRequest req) throws ApiException {
        final Store store = req.store();
        List<JsonObject> videos = byNumberDesc(liveVideos(store), "hits");
        Collections.sort(videos, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(praiseNum(store, id(b)), praiseNum(store, id(a)));
            }
        });
        return moreBeans(store, Table.page(videos, page(req), PAGE_SIZE), viewerId(req));
    }
}
