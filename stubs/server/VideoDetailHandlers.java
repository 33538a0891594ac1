// Stand-in for the CloudVideo app server: the video detail paths: the video, its
// comments, its praisers and the users one can @ in a comment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * pub/video/detail, pub/comment/list, user/comment/add, user/comment/delComment,
 * pub/praise/findVideoPraiseList, user/atService/findUser (following the author goes through
 * MyPageHandlers' user/focus paths). Comments are rows {videoId, userId, content, atUserIds, createTime}
 * of table "comments"; follows {fromUserId, toUserId, createTime}; praises are read as
 * {userId, videoId, createTime} rows of table "praises".
 */
final class VideoDetailHandlers {

    private VideoDetailHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/video/detail", VideoDetailHandlers::detail);
        r.add("pub/comment/list", VideoDetailHandlers::commentList);
        r.add("user/comment/add", VideoDetailHandlers::addComment);
        r.add("user/comment/delComment", VideoDetailHandlers::deleteComment);
        r.add("pub/praise/findVideoPraiseList", VideoDetailHandlers::praiseList);
        r.add("user/atService/findUser", VideoDetailHandlers::atUsers);
    }

    static JsonObject video(ApiRequest req) throws ApiException {
        JsonObject v = SquareHandlers.liveVideo(req.store(), req.require("videoId"));
        if (v == null) {
            throw new ApiException("视频不存在");
        }
        return v;
    }

    /** videoId (userId = the viewer, optional): MoreBean {videoInfo, userInfo} as the viewer sees it. */
    static Object detail(ApiRequest req) throws ApiException {
        return SquareHandlers.moreBean(req.store(), video(req), SquareHandlers.viewerId(req));
    }

    /** SquareMoreInfoBean.CommentInfo: {id, userId, nickName, img, content, createTime}. */
    static JsonObject commentInfo(Store store, JsonObject c) {
        JsonObject u = store.user(Json.lng(c, "userId", 0));
        return Json.of("id", SquareHandlers.id(c), "userId", Json.lng(c, "userId", 0),
                "nickName", Json.str(u, "nickName", ""), "img", Json.str(u, "img", ""),
                "content", Json.str(c, "content", ""), "createTime", Json.lng(c, "createTime", 0));
    }

    /** videoId, page, pageSize (default 10): PingLunListResultBean {total, list [CommentInfo]} newest first. */
    static Object commentList(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long videoId = SquareHandlers.id(video(req));
        List<JsonObject> all = store.table("comments").newestFirst("createTime",
                c -> Json.sameValue(c.get("videoId"), videoId));
        JsonArray list = new JsonArray();
        for (JsonObject c : Table.page(all, SquareHandlers.page(req), SquareHandlers.pageSize(req, 10))) {
            list.add(commentInfo(store, c));
        }
        return Json.of("total", all.size(), "list", list);
    }

    /**
     * videoId, content (required), atUserIds (optional, comma-separated): the user comments. The
     * video's author is told ("comments"), each @ user too ("ats"). Result: the CommentInfo.
     */
    static Object addComment(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject v = video(req);
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiException("评论内容不能为空");
        }
        Store store = req.store();
        long userId = SquareHandlers.id(user);
        Set<Long> ats = new LinkedHashSet<Long>();
        for (String s : req.param("atUserIds", "").split(",")) {
            JsonObject at = store.user(s.trim());
            if (at != null && SquareHandlers.id(at) != userId) {
                ats.add(SquareHandlers.id(at));
            }
        }
        JsonObject c = store.table("comments").insert(Json.of("videoId", SquareHandlers.id(v), "userId", userId,
                "content", content, "atUserIds", Json.array(ats), "createTime", Store.now()));
        JsonObject extra = Json.of("targetId", SquareHandlers.id(v), "commentId", SquareHandlers.id(c),
                "content", content);
        long owner = Json.lng(v, "userId", 0);
        if (owner != userId) {
            store.notify(owner, userId, "comments", extra);
        }
        for (long at : ats) {
            store.notify(at, userId, "ats", extra);
        }
        return Reply.ok(commentInfo(store, c), "评论成功");
    }

    /** commentId: the commenter deletes his own comment. 评论不存在 / 只能删除自己的评论. */
    static Object deleteComment(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject c = req.store().table("comments").get(req.require("commentId"));
        if (c == null) {
            throw new ApiException("评论不存在");
        }
        if (!Json.sameValue(c.get("userId"), SquareHandlers.id(user))) {
            throw new ApiException("只能删除自己的评论");
        }
        req.store().table("comments").remove(SquareHandlers.id(c));
        return Reply.ok(null, "删除成功");
    }

    /** videoId: who praised it, newest first: [{userId, nickName, img}]. */
    static Object praiseList(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long videoId = SquareHandlers.id(video(req));
        JsonArray list = new JsonArray();
        for (JsonObject p : store.table("praises").newestFirst("createTime",
                x -> Json.sameValue(x.get("videoId"), videoId))) {
            JsonObject u = store.user(Json.lng(p, "userId", 0));
            if (u != null) {
                list.add(Json.of("userId", SquareHandlers.id(u), "nickName", Json.str(u, "nickName", ""),
                        "img", Json.str(u, "img", "")));
            }
        }
        return list;
    }

    /**
     * keyword (optional): the users one can @, the ones the user follows, newest follow first,
     * whose nickName contains keyword: [{userId, nickName, img}].
     */
    static Object atUsers(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        Store store = req.store();
        final long me = SquareHandlers.id(user);
        String keyword = req.param("keyword", "").trim();
        List<JsonObject> follows = store.table("follows").newestFirst("createTime",
                f -> Json.sameValue(f.get("fromUserId"), me));
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonObject f : follows) {
            JsonObject u = store.user(Json.lng(f, "toUserId", 0));
            if (u != null && (keyword.isEmpty() || SquareHandlers.matches(Json.str(u, "nickName"), keyword))) {
                users.add(u);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            list.add(Json.of("userId", SquareHandlers.id(u), "nickName", Json.str(u, "nickName", ""),
                    "img", Json.str(u, "img", "")));
        }
        return list;
    }
}
