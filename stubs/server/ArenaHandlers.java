// Stand-in for the CloudVideo app server: the competition (主题赛) and banner audition (赛事报名) paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Competitions (seed table competitions: {id, name, img, videoIds, winners:[{userId, money}]}), their
 * headlines (seed headlines: {id, title, url}) and the banner auditions (seed bannerAuditions:
 * {id = bannerId, name, descript, img, videoIds}). A competition's or audition's videos are its
 * seed videoIds plus the videos uploaded with its competitionId / bannerId. What users send is kept
 * in the tables hates {userId, videoId}, invitations {competitionId, userId, inviteUserId},
 * redPackets {competitionId, userId, money}, winnerInfos {competitionId, userId, status, img1, img2}
 * and bannerComments {bannerId, userId, content, createTime}. Praises are the rows {userId, videoId}
 * of table praises, written by the praise paths of the home feed.
 */
final class ArenaHandlers {

    private ArenaHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/comption/list", ArenaHandlers::competitionList);
        r.add("pub/comption/user/list", ArenaHandlers::competitionVideos);
        r.add("pub/headlines/list", ArenaHandlers::headlines);
        r.add("user/redpacket/status", ArenaHandlers::redPacketStatus);
        r.add("user/redpacket/draw", ArenaHandlers::redPacketDraw);
        r.add("user/redpacket/getUploadStatus", ArenaHandlers::uploadStatus);
        r.add("user/redpacket/winnerInfo", ArenaHandlers::winnerInfo);
        r.add("user/redpacket/uploadWinnerInfo", ArenaHandlers::uploadWinnerInfo);
        r.add("user/video/hates", ArenaHandlers::hate);
        r.add("user/video/cancle/hates", ArenaHandlers::cancelHate);
        r.add("user/competition/invite/list", ArenaHandlers::inviteList);
        r.add("user/competition/invite", ArenaHandlers::invite);
        r.add("pub/bannerDetailInfo", ArenaHandlers::bannerDetail);
        r.add("pub/bannerCommentList", ArenaHandlers::bannerComments);
        r.add("user/addBannerComment", ArenaHandlers::addBannerComment);
        r.add("pub/bannerAuditionVideolist", ArenaHandlers::auditionVideos);
        r.add("pub/bannerAuditionVideoInfo", ArenaHandlers::auditionVideoInfo);
        r.add("pub/bannerSameVideoInfo", ArenaHandlers::sameVideos);
    }

    // ---------------------------------------------------------------- competitions

    /** All competitions: [ArenaInfoBean {id, name, img}]. */
    static Object competitionList(ApiRequest req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : req.store().table("competitions").all()) {
            list.add(Json.of("id", Json.lng(c, "id", 0), "name", Json.str(c, "name", ""), "img", Json.str(c, "img", "")));
        }
        return list;
    }

    /**
     * A competition's videos, ZhangKuangResult {list: [UserVideo {videoId, nickName, img, praiseNum,
     * hatesNum, isPraise, isHate}]}. competitionId (required); type 1 战况 newest first, 2 人气 most
     * praised first, 3 关注 only the authors the user follows (needs login). isPraise / isHate are
     * the current user's.
     */
    static Object competitionVideos(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject competition = competition(req);
        int type = req.intParam("type", 1);
        JsonObject user = type == 3 ? req.requireUser() : req.user();
        long userId = user == null ? 0 : Json.lng(user, "id", 0);
        List<JsonObject> videos = videosOf(store, competition, "competitionId");
        if (type == 3) {
            List<JsonObject> followed = new ArrayList<JsonObject>();
            for (JsonObject v : videos) {
                if (store.follows(userId, Json.lng(v, "userId", 0))) {
                    followed.add(v);
                }
            }
            videos = followed;
        }
        final Store s = store;
        Collections.sort(videos, type == 2
                ? Comparator.comparingInt((JsonObject v) -> -praiseNum(s, v))
                : Comparator.comparingLong((JsonObject v) -> -Json.lng(v, "createTime", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject v : videos) {
            long videoId = Json.lng(v, "id", 0);
            JsonObject author = store.user(Json.lng(v, "userId", 0));
            list.add(Json.of("videoId", videoId, "nickName", Json.str(author, "nickName", ""),
                    "img", Json.str(v, "img", ""), "praiseNum", praiseNum(store, v),
                    "hatesNum", store.table("hates").count("videoId", videoId),
                    "isPraise", userId > 0 && mark(store, "praises", userId, videoId) != null,
                    "isHate", userId > 0 && mark(store, "hates", userId, videoId) != null));
        }
        return Json.of("list", list);
    }

    /** The headlines: [{title, url}]. */
    static Object headlines(ApiRequest req) {
        JsonArray list = new JsonArray();
        for (JsonObject h : req.store().table("headlines").all()) {
            list.add(Json.of("title", Json.str(h, "title", ""), "url", Json.str(h, "url", "")));
        }
        return list;
    }

    /**
     * The user's red packet of a competition, HongBaoMoreBean {status, money}: 0 none (not a winner),
     * 1 to draw, 2 drawn (money = the amount drawn).
     */
    static Object redPacketStatus(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject drawn = redPacket(req.store(), competition, userId);
        if (drawn != null) {
            return Json.of("status", 2, "money", Json.str(drawn, "money", ""));
        }
        return Json.of("status", winner(competition, userId) == null ? 0 : 1, "money", "");
    }

    /** Draws the user's red packet once. Result {money}. Errors: 没有可领取的红包, 红包已领取. */
    static Object redPacketDraw(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject winner = winner(competition, userId);
        if (winner == null) {
            throw new ApiException("没有可领取的红包");
        }
        if (redPacket(req.store(), competition, userId) != null) {
            throw new ApiException("红包已领取");
        }
        String money = Json.str(winner, "money", "0");
        req.store().table("redPackets").insert(Json.of("competitionId", Json.lng(competition, "id", 0),
                "userId", userId, "money", money, "createTime", Store.now()));
        return Json.of("money", money);
    }

    /** UploadStatus {status}: 1 when the user has a video in the competition, else 0. */
    static Object uploadStatus(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        for (JsonObject v : videosOf(req.store(), competition, "competitionId")) {
            if (Json.lng(v, "userId", 0) == userId) {
                return Json.of("status", 1);
            }
        }
        return Json.of("status", 0);
    }

    /** WinnerUploadInfoBean {status, img1, img2} of the user's ID photos; status 0 when none sent. */
    static Object winnerInfo(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject info = winnerInfoRow(req.store(), competition, userId);
        if (info == null) {
            return Json.of("status", 0, "img1", "", "img2", "");
        }
        return Json.of("status", Json.integer(info, "status", 0), "img1", Json.str(info, "img1", ""),
                "img2", Json.str(info, "img2", ""));
    }

    /**
     * A winner sends the front (file img1) and back (file img2) of the ID card. Result true when both
     * were stored (status 1 审核中; a second submission replaces the first), false when a photo is
     * missing. Errors: 您不是该赛事的获奖者, 信息已审核通过.
     */
    static Object uploadWinnerInfo(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        if (winner(competition, userId) == null) {
            throw new ApiException("您不是该赛事的获奖者");
        }
        UploadedFile front = req.file("img1");
        UploadedFile back = req.file("img2");
        if (front == null || back == null) {
            return false;
        }
        JsonObject info = winnerInfoRow(req.store(), competition, userId);
        if (info == null) {
            info = req.store().table("winnerInfos").insert(Json.of("competitionId", Json.lng(competition, "id", 0),
                    "userId", userId));
        } else if (Json.integer(info, "status", 0) == 2) {
            throw new ApiException("信息已审核通过");
        }
        info.addProperty("status", 1);
        info.addProperty("img1", front.url);
        info.addProperty("img2", back.url);
        info.addProperty("createTime", Store.now());
        return true;
    }

    // ---------------------------------------------------------------- 赔

    /** 赔 a video (videoId): once per user. Result the video's new hatesNum. Errors: 视频不存在, 已经赔过了. */
    static Object hate(ApiRequest req) throws ApiException {
        long userId = Json.lng(req.requireUser(), "id", 0);
        long videoId = video(req);
        if (mark(req.store(), "hates", userId, videoId) != null) {
            throw new ApiException("已经赔过了");
        }
        req.store().table("hates").insert(Json.of("userId", userId, "videoId", videoId, "createTime", Store.now()));
        return req.store().table("hates").count("videoId", videoId);
    }

    /** Takes the user's 赔 of a video back. Result the new hatesNum. Errors: 视频不存在, 还没有赔过. */
    static Object cancelHate(ApiRequest req) throws ApiException {
        long userId = Json.lng(req.requireUser(), "id", 0);
        long videoId = video(req);
        JsonObject row = mark(req.store(), "hates", userId, videoId);
        if (row == null) {
            throw new ApiException("还没有赔过");
        }
        req.store().table("hates").remove(Json.lng(row, "id", 0));
        return req.store().table("hates").count("videoId", videoId);
    }

    // ---------------------------------------------------------------- invitations

    /** Users the current user can still invite to the competition: [{userId, nickName}], self and invited left out. */
    static Object inviteList(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject u : req.store().table("users").all()) {
            long id = Json.lng(u, "id", 0);
            if (id != userId && invitation(req.store(), competition, userId, id) == null) {
                list.add(Json.of("userId", id, "nickName", Json.str(u, "nickName", "")));
            }
        }
        return list;
    }

    /**
     * Invites inviteUserId to the competition; the invited user gets a system message. Errors:
     * 缺少参数inviteUserId, 用户不存在, 不能邀请自己, 已经邀请过该用户.
     */
    static Object invite(ApiRequest req) throws ApiException {
        JsonObject competition = competition(req);
        JsonObject user = req.requireUser();
        long userId = Json.lng(user, "id", 0);
        JsonObject invited = req.store().user(req.require("inviteUserId"));
        if (invited == null) {
            throw new ApiException("用户不存在");
        }
        long invitedId = Json.lng(invited, "id", 0);
        if (invitedId == userId) {
            throw new ApiException("不能邀请自己");
        }
        if (invitation(req.store(), competition, userId, invitedId) != null) {
            throw new ApiException("已经邀请过该用户");
        }
        long competitionId = Json.lng(competition, "id", 0);
        JsonObject row = req.store().table("invitations").insert(Json.of("competitionId", competitionId,
                "userId", userId, "inviteUserId", invitedId, "createTime", Store.now()));
        req.store().notify(invitedId, userId, "systems", Json.of("targetId", competitionId,
                "content", Json.str(user, "nickName", "") + " 邀请你参加" + Json.str(competition, "name", "") + "打擂"));
        return Json.of("id", Json.lng(row, "id", 0));
    }

    // ---------------------------------------------------------------- banner auditions

    /** [BannerInfoBean {name, descript, img}] of bannerId; an empty list for an unknown banner. */
    static Object bannerDetail(ApiRequest req) throws ApiException {
        JsonArray list = new JsonArray();
        JsonObject b = req.store().table("bannerAuditions").get(req.require("bannerId"));
        if (b != null) {
            list.add(Json.of("name", Json.str(b, "name", ""), "descript", Json.str(b, "descript", ""),
                    "img", Json.str(b, "img", "")));
        }
        return list;
    }

    /** PingLunListResultBean {total, list: [CommentInfo]} of bannerId, newest first; page, pageSize. */
    static Object bannerComments(ApiRequest req) throws ApiException {
        final long bannerId = req.requireLong("bannerId");
        List<JsonObject> all = req.store().table("bannerComments").newestFirst("id",
                c -> Json.lng(c, "bannerId", 0) == bannerId);
        JsonArray list = new JsonArray();
        for (JsonObject c : Table.page(all, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            list.add(commentInfo(req.store(), c));
        }
        return Json.of("total", all.size(), "list", list);
    }

    /** Adds the user's comment (content) to bannerId. Result CommentInfo. Errors: 评论内容不能为空, 活动不存在. */
    static Object addBannerComment(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject banner = audition(req);
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiException("评论内容不能为空");
        }
        JsonObject c = req.store().table("bannerComments").insert(Json.of("bannerId", Json.lng(banner, "id", 0),
                "userId", Json.lng(user, "id", 0), "content", content, "createTime", Store.now()));
        return commentInfo(req.store(), c);
    }

    /** [VideoInfoBean {videoId, name, img}] of bannerId: type 1 most played first, 2 newest first; page, pageSize. */
    static Object auditionVideos(ApiRequest req) throws ApiException {
        JsonObject banner = audition(req);
        List<JsonObject> videos = videosOf(req.store(), banner, "bannerId");
        String key = req.intParam("type", 1) == 2 ? "createTime" : "hits";
        Collections.sort(videos, Comparator.comparingLong((JsonObject v) -> -Json.lng(v, key, 0)));
        JsonArray list = new JsonArray();
        for (JsonObject v : Table.page(videos, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            list.add(Json.of("videoId", Json.lng(v, "id", 0), "name", Json.str(v, "name", ""), "img", Json.str(v, "img", "")));
        }
        return list;
    }

    /** AuditionInfoBean {videoId, name, img, url} of a video of bannerId. Error: 视频不存在. */
    static Object auditionVideoInfo(ApiRequest req) throws ApiException {
        return auditionInfo(auditionVideo(req));
    }

    /** [AuditionInfoBean] of the other videos of bannerId that share a label with videoId. */
    static Object sameVideos(ApiRequest req) throws ApiException {
        JsonObject video = auditionVideo(req);
        JsonArray labels = Json.arr(video, "labelIds");
        JsonArray list = new JsonArray();
        for (JsonObject v : videosOf(req.store(), audition(req), "bannerId")) {
            JsonArray other = Json.arr(v, "labelIds");
            if (v == video || labels == null || other == null) {
                continue;
            }
            for (JsonElement l : labels) {
                if (other.contains(l)) {
                    list.add(auditionInfo(v));
                    break;
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject competition(ApiRequest req) throws ApiException {
        JsonObject c = req.store().table("competitions").get(req.require("competitionId"));
        if (c == null) {
            throw new ApiException("赛事不存在");
        }
        return c;
    }

    private static JsonObject audition(ApiRequest req) throws ApiException {
        JsonObject b = req.store().table("bannerAuditions").get(req.require("bannerId"));
        if (b == null) {
            throw new ApiException("活动不存在");
        }
        return b;
    }

    private static JsonObject auditionVideo(ApiRequest req) throws ApiException {
        long videoId = req.requireLong("videoId");
        for (JsonObject v : videosOf(req.store(), audition(req), "bannerId")) {
            if (Json.lng(v, "id", 0) == videoId) {
                return v;
            }
        }
        throw new ApiException("视频不存在");
    }

    private static long video(ApiRequest req) throws ApiException {
        JsonObject v = req.store().table("videos").get(req.require("videoId"));
        if (v == null || Json.integer(v, "status", 1) == -1) {
            throw new ApiException("视频不存在");
        }
        return Json.lng(v, "id", 0);
    }

    /** The seed's videoIds of owner plus the videos sent with owner's id in field key; deleted ones left out. */
    static List<JsonObject> videosOf(Store store, JsonObject owner, String key) {
        long ownerId = Json.lng(owner, "id", 0);
        JsonArray ids = Json.arr(owner, "videoIds");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : store.table("videos").all()) {
            boolean listed = ids != null && ids.contains(Json.tree(Json.lng(v, "id", 0)));
            if ((listed || Json.lng(v, key, 0) == ownerId) && Json.integer(v, "status", 1) != -1) {
                out.add(v);
            }
        }
        return out;
    }

    private static int praiseNum(Store store, JsonObject video) {
        return store.table("praises").count("videoId", Json.lng(video, "id", 0));
    }

    /** The row of table whose userId and videoId are these, or null. */
    private static JsonObject mark(Store store, String table, long userId, long videoId) {
        return store.table(table).findFirst(r -> Json.lng(r, "userId", 0) == userId && Json.lng(r, "videoId", 0) == videoId);
    }

    private static JsonObject winner(JsonObject competition, long userId) {
        JsonArray winners = Json.arr(competition, "winners");
        if (winners != null) {
            for (JsonElement w : winners) {
                if (w.isJsonObject() && Json.lng(w.getAsJsonObject(), "userId", 0) == userId) {
                    return w.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject redPacket(Store store, JsonObject competition, long userId) {
        long id = Json.lng(competition, "id", 0);
        return store.table("redPackets").findFirst(r -> Json.lng(r, "competitionId", 0) == id && Json.lng(r, "userId", 0) == userId);
    }

    private static JsonObject winnerInfoRow(Store store, JsonObject competition, long userId) {
        long id = Json.lng(competition, "id", 0);
        return store.table("winnerInfos").findFirst(r -> Json.lng(r, "competitionId", 0) == id && Json.lng(r, "userId", 0) == userId);
    }

    private static JsonObject invitation(Store store, JsonObject competition, long userId, long invitedId) {
        long id = Json.lng(competition, "id", 0);
        return store.table("invitations").findFirst(r -> Json.lng(r, "competitionId", 0) == id
                && Json.lng(r, "userId", 0) == userId && Json.lng(r, "inviteUserId", 0) == invitedId);
    }

    private static JsonObject commentInfo(Store store, JsonObject c) {
        JsonObject author = store.user(Json.lng(c, "userId", 0));
        return Json.of("id", Json.lng(c, "id", 0), "userId", Json.lng(c, "userId", 0),
                "nickName", Json.str(author, "nickName", ""), "img", Json.str(author, "img", ""),
                "content", Json.str(c, "content", ""), "createTime", Json.lng(c, "createTime", 0));
    }

    private static JsonObject auditionInfo(JsonObject v) {
        return Json.of("videoId", Json.lng(v, "id", 0), "name", Json.str(v, "name", ""),
                "img", Json.str(v, "img", ""), "url", Json.str(v, "url", ""));
    }
}
