// Stand-in for the CloudVideo app server: the activity tab, clubs, topics with their comment
// threads, articles and the discover page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * pub/activity, pub/club/list, pub/club/details, pub/topic/list, user/newTopicInfo,
 * user/newTopicCommentList, user/moreReplyList, user/newTopicPub, user/newTopicCommentDelete,
 * user/commentReport, user/topicCommentPraise, user/collectTopic, user/cancelCollectTopic,
 * pub/article/info, pub/home/findnew, pub/live/playbackList, pub/log/banner/preview.
 * <p>
 * Comments of topics and articles are rows of table "topicComments": {target ("topic:ID" or
 * "article:ID"), userId, content, createTime, imgs, videoUrl, videoImg, mainId (0 for a comment,
 * else the comment a reply sits under), replyId, replyUserId, replyOfReply}. Praises of them are
 * rows of "topicCommentPraises" {commentId, userId}, reports rows of "reports" {kind, targetId,
 * userId}, a collected topic a row of "collections" {userId, type "topic", targetId}.
 */
final class ActivityTopicHandlers {

    /** Replies shown under a comment in the list; the rest come from user/moreReplyList. */
    static final int SHOWN_REPLIES = 5;

    private ActivityTopicHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/activity", ActivityTopicHandlers::activity);
        r.add("pub/club/list", ActivityTopicHandlers::clubList);
        r.add("pub/club/details", ActivityTopicHandlers::clubDetails);
        r.add("pub/topic/list", ActivityTopicHandlers::topicList);
        r.add("user/newTopicInfo", ActivityTopicHandlers::topicInfo);
        r.add("user/newTopicCommentList", ActivityTopicHandlers::commentList);
        r.add("user/moreReplyList", ActivityTopicHandlers::moreReplyList);
        r.add("user/newTopicPub", ActivityTopicHandlers::publish);
        r.add("user/newTopicCommentDelete", ActivityTopicHandlers::deleteComment);
        r.add("user/commentReport", ActivityTopicHandlers::report);
        r.add("user/topicCommentPraise", ActivityTopicHandlers::praiseComment);
        r.add("user/collectTopic", ActivityTopicHandlers::collectTopic);
        r.add("user/cancelCollectTopic", ActivityTopicHandlers::cancelCollectTopic);
        r.add("pub/article/info", ActivityTopicHandlers::articleInfo);
        r.add("pub/home/findnew", ActivityTopicHandlers::findNew);
        r.add("pub/live/playbackList", ActivityTopicHandlers::playbackList);
        r.add("pub/log/banner/preview", ActivityTopicHandlers::bannerPreview);
    }

    // ---------------------------------------------------------------- activity tab, clubs

    /**
     * The activity page, one section per element: [{activity:[{typeId, typeName, clubs:[club]}]},
     * {topic:[TopicTaskVo]}, {banner:[{id, name, img, url}]}]; a section without rows is left out.
     */
    static Object activity(ApiRequest req) {
        Store store = req.store();
        JsonArray sections = new JsonArray();
        JsonArray classes = new JsonArray();
        for (JsonObject a : store.table("activities").all()) {
            JsonArray clubs = new JsonArray();
            for (JsonObject c : store.table("clubs").where("typeId", Json.lng(a, "typeId", 0))) {
                clubs.add(club(c));
            }
            classes.add(Json.of("typeId", Json.lng(a, "typeId", 0), "typeName", Json.str(a, "typeName", ""),
                    "clubs", clubs));
        }
        if (classes.size() > 0) {
            sections.add(Json.of("activity", classes));
        }
        JsonArray topics = new JsonArray();
        for (JsonObject t : store.table("topics").all()) {
            topics.add(topicTask(store, t));
        }
        if (topics.size() > 0) {
            sections.add(Json.of("topic", topics));
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : sorted(store.table("banners").all(), "sort")) {
            banners.add(Json.of("id", Json.lng(b, "id", 0), "name", Json.str(b, "name", ""),
                    "img", Json.str(b, "img", ""), "url", Json.str(b, "url", "")));
        }
        if (banners.size() > 0) {
            sections.add(Json.of("banner", banners));
        }
        return sections;
    }

    /** Clubs (of typeId when given), a page: {list:[{id, name, img, url, status, startTime, defaultCover}], total}. */
    static Object clubList(ApiRequest req) throws ApiException {
        List<JsonObject> rows = req.has("typeId")
                ? req.store().table("clubs").where("typeId", req.longParam("typeId", 0))
                : req.store().table("clubs").all();
        JsonArray list = new JsonArray();
        for (JsonObject c : Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            list.add(club(c));
        }
        return Json.of("list", list, "total", rows.size());
    }

    /** A club visit: id; its visitNum rises by one. Result the club with visitNum. */
    static Object clubDetails(ApiRequest req) throws ApiException {
        JsonObject c = req.store().table("clubs").get(req.require("id"));
        if (c == null) {
            throw new ApiException("俱乐部不存在");
        }
        c.addProperty("visitNum", Json.lng(c, "visitNum", 0) + 1);
        JsonObject out = club(c);
        out.addProperty("visitNum", Json.lng(c, "visitNum", 0));
        return out;
    }

    static JsonObject club(JsonObject c) {
        return Json.of("id", Json.lng(c, "id", 0), "name", Json.str(c, "name", ""), "img", Json.str(c, "img", ""),
                "url", Json.str(c, "url", ""), "status", Json.integer(c, "status", 0),
                "startTime", Json.lng(c, "startTime", 0), "defaultCover", Json.bool(c, "defaultCover", false));
    }

    // ---------------------------------------------------------------- topics

    /** All topics, a page: {list:[{id, name, descript, img2}], total}. */
    static Object topicList(ApiRequest req) throws ApiException {
        List<JsonObject> rows = req.store().table("topics").all();
        JsonArray list = new JsonArray();
        for (JsonObject t : Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            list.add(Json.of("id", Json.lng(t, "id", 0), "name", Json.str(t, "name", ""),
                    "descript", Json.str(t, "descript", ""), "img2", Json.str(t, "img2", "")));
        }
        return Json.of("list", list, "total", rows.size());
    }

    /** A topic as TopicTaskVo: who took part (commented or posted a video for it) and how many. */
    static JsonObject topicTask(Store store, JsonObject t) {
        long id = Json.lng(t, "id", 0);
        Set<Long> users = new LinkedHashSet<Long>();
        for (JsonObject c : store.table("topicComments").newestFirst("createTime",
                c -> Json.sameValue(c.get("target"), "topic:" + id))) {
            users.add(Json.lng(c, "userId", 0));
        }
        for (JsonObject v : store.table("videos").newestFirst("createTime", v -> Json.sameValue(v.get("topicId"), id)
                && Json.integer(v, "status", 1) != -1)) {
            users.add(Json.lng(v, "userId", 0));
        }
        JsonArray active = new JsonArray();
        for (Long u : users) {
            JsonObject user = store.user(u);
            if (user != null) {
                active.add(Json.of("id", u, "img", Json.str(user, "img", "")));
            }
        }
        return Json.of("topicId", id, "name", Json.str(t, "name", ""), "descript", Json.str(t, "descript", ""),
                "img2", Json.str(t, "img2", ""), "toTime", Json.lng(t, "toTime", 0), "activeNum", users.size(),
                "activeUserList", active);
    }

    /**
     * A topic for its detail screen: topicId; the viewer (userId) is optional. Result {isCollect,
     * name, interactiveTitle, hotTopicItems:[video, most played first]}. The visit counts.
     */
    static Object topicInfo(ApiRequest req) throws ApiException {
        Store store = req.store();
        final JsonObject t = store.table("topics").get(req.require("topicId"));
        if (t == null) {
            throw new ApiException("话题不存在");
        }
        final long id = Json.lng(t, "id", 0);
        t.addProperty("visitNum", Json.lng(t, "visitNum", 0) + 1);
        long viewer = viewerId(req);
        List<JsonObject> videos = store.table("videos").find(v -> Json.sameValue(v.get("topicId"), id)
                && Json.integer(v, "status", 1) != -1);
        Collections.sort(videos, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(b, "hits", 0), Json.lng(a, "hits", 0));
            }
        });
        JsonArray items = new JsonArray();
        for (JsonObject v : videos) {
            items.add(topicVideo(store, v, viewer));
        }
        return Json.of("isCollect", viewer > 0 && collection(store, viewer, "topic", id) != null,
                "name", Json.str(t, "name", ""), "interactiveTitle", Json.str(t, "interactiveTitle", ""),
                "hotTopicItems", items);
    }

    /** A video as TopicDetailBean.HotTopicItemsBean, with the viewer's praise and collect state. */
    static JsonObject topicVideo(Store store, JsonObject v, long viewer) {
        final long id = Json.lng(v, "id", 0);
        JsonObject owner = store.user(Json.lng(v, "userId", 0));
        JsonArray labels = new JsonArray();
        JsonArray labelIds = Json.arr(v, "labelIds");
        if (labelIds != null) {
            for (JsonElement l : labelIds) {
                JsonObject label = store.table("labels").get(l.getAsString());
                if (label != null) {
                    labels.add(Json.of("id", Json.lng(label, "id", 0), "name", Json.str(label, "name", "")));
                }
            }
        }
        long seconds = Json.lng(v, "duration", 0);
        return Json.of("id", String.valueOf(id), "name", Json.str(v, "name", ""), "descript", Json.str(v, "descript", ""),
                "duration", String.format("%02d:%02d", seconds / 60, seconds % 60), "hits", Json.lng(v, "hits", 0),
                "commentNum", store.table("comments").count("videoId", id),
                "praiseNum", store.table("praises").count("videoId", id),
                "isPraise", viewer > 0 && store.table("praises").count(p -> Json.sameValue(p.get("videoId"), id)
                        && Json.sameValue(p.get("userId"), viewer)) > 0 ? 1 : 0,
                "isCollect", viewer > 0 && collection(store, viewer, "video", id) != null ? 1 : 0,
                "labelList", labels, "coverImg", Json.str(v, "img", ""), "videoUrl", Json.str(v, "url", ""),
                "userId", Json.lng(v, "userId", 0), "nickName", Json.str(owner, "nickName", ""),
                "userImg", Json.str(owner, "img", ""), "userAuthType", Json.integer(owner, "userAuthType", 0),
                "career", Json.str(owner, "career", ""));
    }

    /** Collects a topic for the user: topicId. Errors: 话题不存在, 已经收藏过了. */
    static Object collectTopic(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject t = store.table("topics").get(req.require("topicId"));
        if (t == null) {
            throw new ApiException("话题不存在");
        }
        long id = Json.lng(t, "id", 0);
        if (collection(store, userId, "topic", id) != null) {
            throw new ApiException("已经收藏过了");
        }
        store.table("collections").insert(Json.of("userId", userId, "type", "topic", "targetId", id,
                "createTime", Store.now()));
        return Reply.ok(null, "收藏成功");
    }

    /** Cancels the user's collect of a topic: topicId. Error 还没有收藏. */
    static Object cancelCollectTopic(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject row = collection(store, userId, "topic", req.requireLong("topicId"));
        if (row == null) {
            throw new ApiException("还没有收藏");
        }
        store.table("collections").remove(Json.lng(row, "id", 0));
        return Reply.ok(null, "取消收藏成功");
    }

    static JsonObject collection(Store store, final long userId, final String type, final Object targetId) {
        return store.table("collections").findFirst(c -> Json.sameValue(c.get("userId"), userId)
                && type.equals(Json.str(c, "type")) && Json.sameValue(c.get("targetId"), targetId));
    }

    // ---------------------------------------------------------------- comment threads

    /**
     * What a comment request is about: a topic (topicId or competitionId) or an article
     * (articleId). Error 缺少参数topicId when neither is sent, 话题不存在 / 文章不存在 when unknown.
     */
    static String target(ApiRequest req) throws ApiException {
        String article = req.firstParam("articleId");
        if (article != null) {
            if (req.store().table("articles").get(article) == null) {
                throw new ApiException("文章不存在");
            }
            return "article:" + Long.parseLong(article);
        }
        String topic = req.firstParam("topicId", "competitionId");
        if (topic == null) {
            throw new ApiException("缺少参数topicId");
        }
        if (req.store().table("topics").get(topic) == null) {
            throw new ApiException("话题不存在");
        }
        return "topic:" + Long.parseLong(topic);
    }

    /**
     * A page of the comments of a topic or article, newest first: [TopicCommentBean], each with its
     * first {@value #SHOWN_REPLIES} replies (oldest first), moreReply and moreReplyNum for the rest.
     */
    static Object commentList(ApiRequest req) throws ApiException {
        Store store = req.store();
        final String target = target(req);
        long viewer = viewerId(req);
        List<JsonObject> rows = store.table("topicComments").newestFirst("createTime",
                c -> target.equals(Json.str(c, "target")) && Json.lng(c, "mainId", 0) == 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            list.add(comment(store, c, viewer));
        }
        return list;
    }

    /** All replies of a comment, oldest first: commentId. Result [NewTopicCommentVo]. */
    static Object moreReplyList(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject main = store.table("topicComments").get(req.require("commentId"));
        if (main == null) {
            throw new ApiException("评论不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : replies(store, Json.lng(main, "id", 0))) {
            list.add(reply(store, r));
        }
        return list;
    }

    static List<JsonObject> replies(Store store, final long mainId) {
        List<JsonObject> l = store.table("topicComments").newestFirst("createTime",
                c -> Json.lng(c, "mainId", 0) == mainId);
        Collections.reverse(l);
        return l;
    }

    /** A comment as TopicCommentBean. */
    static JsonObject comment(Store store, JsonObject c, final long viewer) {
        final long id = Json.lng(c, "id", 0);
        JsonObject o = reply(store, c);
        JsonObject author = store.user(Json.lng(c, "userId", 0));
        o.addProperty("userImg", Json.str(author, "img", ""));
        o.add("imgs", c.has("imgs") ? c.get("imgs") : new JsonArray());
        o.addProperty("videoUrl", Json.str(c, "videoUrl"));
        o.addProperty("videoImg", Json.str(c, "videoImg"));
        o.addProperty("praiseNum", store.table("topicCommentPraises").count("commentId", id));
        o.addProperty("isPraise", viewer > 0 && praise(store, id, viewer) != null ? 1 : 0);
        List<JsonObject> replies = replies(store, id);
        JsonArray shown = new JsonArray();
        for (JsonObject r : Table.page(replies, 1, SHOWN_REPLIES)) {
            shown.add(reply(store, r));
        }
        o.add("replyList", shown);
        o.addProperty("moreReply", replies.size() > SHOWN_REPLIES);
        o.addProperty("moreReplyNum", Math.max(0, replies.size() - SHOWN_REPLIES));
        return o;
    }

    /** The fields a comment and a reply share (NewTopicCommentVo). */
    static JsonObject reply(Store store, JsonObject c) {
        JsonObject author = store.user(Json.lng(c, "userId", 0));
        JsonObject replied = store.user(Json.lng(c, "replyUserId", 0));
        return Json.of("id", Json.lng(c, "id", 0), "userId", Json.lng(c, "userId", 0),
                "userName", Json.str(author, "nickName", ""), "content", Json.str(c, "content", ""),
                "createTime", Json.lng(c, "createTime", 0), "replyId", Json.lng(c, "replyId", 0),
                "replyUserId", Json.lng(c, "replyUserId", 0),
                "replyUserName", replied == null ? "" : Json.str(replied, "nickName", ""),
                "replyOfReply", Json.bool(c, "replyOfReply", false));
    }

    /**
     * Publishes for the logged-in user (userId): type 1 video (file "file", cover "img"), 2 images
     * ("img1".."imgN"), 3 text, 4 a reply (replyCommentId: a comment or a reply of this topic or
     * article); content; the topic (competitionId or topicId) or article (articleId, itemId,
     * itemType). Result the new comment or reply (TopicCommentBean). Errors: 评论内容不能为空 (types 3
     * and 4), 请上传视频, 请选择图片, 回复的评论不存在.
     */
    static Object publish(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject user = req.requireUser();
        long userId = Json.lng(user, "id", 0);
        String target = target(req);
        int type = req.intParam("type", 3);
        String content = req.param("content", "").trim();
        if ("null".equals(content)) {
            content = "";
        }
        JsonObject row = Json.of("target", target, "userId", userId, "content", content, "type", type,
                "createTime", Store.now(), "mainId", 0, "replyId", 0, "replyUserId", 0, "replyOfReply", false);
        // whatever files come are kept with the post; the type says what it must hold
        UploadedFile video = req.file("file");
        if (video != null) {
            row.addProperty("videoUrl", video.url);
            UploadedFile cover = req.file("img");
            row.addProperty("videoImg", cover == null ? store.url("/img/cccccc_320x180.png") : cover.url);
            if (req.has("videoDirection")) {
                row.addProperty("videoDirection", req.intParam("videoDirection", 0));
            }
        }
        JsonArray imgs = new JsonArray();
        for (int i = 1; req.file("img" + i) != null; i++) {
            imgs.add(req.file("img" + i).url);
        }
        row.add("imgs", imgs);
        if (type < 1 || type > 4) {
            throw new ApiException("参数格式错误: type");
        }
        if ((type == 3 || type == 4) && content.isEmpty()) {
            throw new ApiException("评论内容不能为空");
        }
        if (type == 1 && video == null) {
            throw new ApiException("请上传视频");
        }
        if (type == 2 && imgs.size() == 0) {
            throw new ApiException("请选择图片");
        }
        if (type == 4) {
            JsonObject replied = store.table("topicComments").get(req.require("replyCommentId"));
            if (replied == null || !target.equals(Json.str(replied, "target"))) {
                throw new ApiException("回复的评论不存在");
            }
            long mainId = Json.lng(replied, "mainId", 0);
            row.addProperty("mainId", mainId == 0 ? Json.lng(replied, "id", 0) : mainId);
            row.addProperty("replyId", Json.lng(replied, "id", 0));
            row.addProperty("replyUserId", Json.lng(replied, "userId", 0));
            row.addProperty("replyOfReply", mainId != 0);
        }
        store.table("topicComments").insert(row);
        long repliedUser = Json.lng(row, "replyUserId", 0);
        if (type == 4 && repliedUser != userId) {
            store.notify(repliedUser, userId, "topicReply", Json.of("targetId", Json.lng(row, "id", 0),
                    "content", content));
        }
        return comment(store, row, userId);
    }

    /**
     * Deletes the user's own comment or reply: topicCommentId (topicMainCommentId names the comment
     * it sits under). A comment goes with its replies: {hasReply "0", topicComment null}; a reply
     * answers the comment as it is now: {hasReply "1"|"0", topicComment}. Errors: 评论不存在,
     * 只能删除自己的评论.
     */
    static Object deleteComment(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject c = store.table("topicComments").get(req.require("topicCommentId"));
        if (c == null) {
            throw new ApiException("评论不存在");
        }
        if (Json.lng(c, "userId", 0) != userId) {
            throw new ApiException("只能删除自己的评论");
        }
        final long id = Json.lng(c, "id", 0);
        long mainId = Json.lng(c, "mainId", 0);
        store.table("topicComments").removeIf(r -> Json.lng(r, "id", 0) == id || Json.lng(r, "mainId", 0) == id);
        store.table("topicCommentPraises").removeIf(p -> Json.sameValue(p.get("commentId"), id));
        if (mainId == 0) {
            return Reply.ok(Json.of("hasReply", "0", "topicComment", null), "删除成功");
        }
        JsonObject main = store.table("topicComments").get(mainId);
        return Reply.ok(Json.of("hasReply", replies(store, mainId).isEmpty() ? "0" : "1",
                "topicComment", main == null ? null : comment(store, main, userId)), "删除成功");
    }

    /** Reports a comment or reply: commentId; once per user. Errors: 评论不存在, 您已经举报过了. */
    static Object report(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject c = store.table("topicComments").get(req.require("commentId"));
        if (c == null) {
            throw new ApiException("评论不存在");
        }
        final long id = Json.lng(c, "id", 0);
        if (store.table("reports").count(r -> "topicComment".equals(Json.str(r, "kind"))
                && Json.sameValue(r.get("targetId"), id) && Json.sameValue(r.get("userId"), userId)) > 0) {
            throw new ApiException("您已经举报过了");
        }
        store.table("reports").insert(Json.of("kind", "topicComment", "targetId", id, "userId", userId,
                "type", req.param("type", ""), "createTime", Store.now()));
        return Reply.ok(null, "举报成功");
    }

    /**
     * Praises (type 1) or un-praises (type 0) a comment: commentId. Result {praiseNum}. Errors:
     * 评论不存在, 已经赞过了, 还没有赞过.
     */
    static Object praiseComment(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = Json.lng(req.requireUser(), "id", 0);
        JsonObject c = store.table("topicComments").get(req.require("commentId"));
        if (c == null) {
            throw new ApiException("评论不存在");
        }
        long id = Json.lng(c, "id", 0);
        JsonObject mine = praise(store, id, userId);
        if ("0".equals(req.param("type", "1").trim())) {
            if (mine == null) {
                throw new ApiException("还没有赞过");
            }
            store.table("topicCommentPraises").remove(Json.lng(mine, "id", 0));
        } else {
            if (mine != null) {
                throw new ApiException("已经赞过了");
            }
            store.table("topicCommentPraises").insert(Json.of("commentId", id, "userId", userId,
                    "createTime", Store.now()));
            long owner = Json.lng(c, "userId", 0);
            if (owner != userId) {
                store.notify(owner, userId, "topicPraise", Json.of("targetId", id));
            }
        }
        return Json.of("praiseNum", store.table("topicCommentPraises").count("commentId", id));
    }

    static JsonObject praise(Store store, final long commentId, final long userId) {
        return store.table("topicCommentPraises").findFirst(p -> Json.sameValue(p.get("commentId"), commentId)
                && Json.sameValue(p.get("userId"), userId));
    }

    // ---------------------------------------------------------------- articles

    /**
     * An article of the seed: articleId (or the itemId and itemType it belongs to). Result
     * {isCollect (the viewer collected its item), name, articleId, itemId, itemType, url}.
     */
    static Object articleInfo(ApiRequest req) throws ApiException {
        Store store = req.store();
        JsonObject a = store.table("articles").get(req.firstParam("articleId"));
        if (a == null && req.has("itemId")) {
            final String itemId = req.param("itemId").trim();
            a = store.table("articles").findFirst(r -> itemId.equals(Json.str(r, "itemId")));
        }
        if (a == null) {
            throw new ApiException("文章不存在");
        }
        long viewer = viewerId(req);
        String itemId = Json.str(a, "itemId", "");
        return Json.of("isCollect", viewer > 0 && collection(store, viewer, Json.str(a, "itemType", "club"), itemId) != null,
                "name", Json.str(a, "name", ""), "articleId", Json.lng(a, "id", 0), "itemId", itemId,
                "itemType", Json.str(a, "itemType", ""), "url", Json.str(a, "url", ""));
    }

    // ---------------------------------------------------------------- discover page

    /**
     * The discover page: {topic:[{id, name}], club:[club], like:[video, newest first, 10],
     * albumClassify:[album class of each label that albums carry], livePlayback:[playback]}.
     */
    static Object findNew(ApiRequest req) {
        Store store = req.store();
        JsonArray topics = new JsonArray();
        for (JsonObject t : store.table("topics").all()) {
            topics.add(Json.of("id", Json.lng(t, "id", 0), "name", Json.str(t, "name", "")));
        }
        JsonArray clubs = new JsonArray();
        for (JsonObject c : store.table("clubs").all()) {
            clubs.add(club(c));
        }
        JsonArray like = new JsonArray();
        for (JsonObject v : Table.page(SquareHandlers.byNumberDesc(SquareHandlers.liveVideos(store), "createTime"), 1, 10)) {
            like.add(HomeHandlers.videoInfo(store, v, viewerId(req)));
        }
        JsonArray albumClassify = new JsonArray();
        for (JsonObject label : store.table("labels").all()) {
            JsonObject albumClass = SquareHandlers.albumClass(store, label);
            if (Json.arr(albumClass, "albumList").size() > 0) {
                albumClassify.add(albumClass);
            }
        }
        return Json.of("topic", topics, "club", clubs, "like", like, "albumClassify", albumClassify,
                "livePlayback", playbacks(store, 1, 10));
    }

    /** Recorded lives, newest first, a page: [{id, name, img, url}]. */
    static Object playbackList(ApiRequest req) throws ApiException {
        return playbacks(req.store(), req.intParam("page", 1), req.intParam("pageSize", 10));
    }

    static JsonArray playbacks(Store store, int page, int pageSize) {
        JsonArray list = new JsonArray();
        for (JsonObject p : Table.page(store.table("playbacks").newestFirst("createTime", null), page, pageSize)) {
            list.add(Json.of("id", Json.lng(p, "id", 0), "name", Json.str(p, "name", ""), "img", Json.str(p, "img", ""),
                    "url", Json.str(p, "url", "")));
        }
        return list;
    }

    /** A banner seen or tapped: bannerId. Kept as a "bannerPreview" log row. Result {id}. */
    static Object bannerPreview(ApiRequest req) throws ApiException {
        req.require("bannerId");
        return Json.of("id", Json.lng(req.store().log("bannerPreview", req.paramMap(), req.user(), req.client()), "id", 0));
    }

    // ---------------------------------------------------------------- util

    /** The viewer's id from field userId (the app sends it when logged in), else 0. */
    static long viewerId(ApiRequest req) {
        JsonObject u = req.store().user(req.firstParam("userId"));
        return u == null ? 0 : Json.lng(u, "id", 0);
    }

    static List<JsonObject> sorted(List<JsonObject> rows, final String field) {
        List<JsonObject> l = new ArrayList<JsonObject>(rows);
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(a, field, 0), Json.lng(b, field, 0));
            }
        });
        return l;
    }
}
