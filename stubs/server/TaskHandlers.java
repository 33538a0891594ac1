// Stand-in for the CloudVideo app server: tasks, topic materials and view points, topic videos
// with their review state, and my clips.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * user/topic/task (MyTaskBean), user/topic/record/list (MyTaskDetailBean),
 * user/topic/record/material (MaterialStatisticsBean), pub/topic/video/list (MyTaskTopicVideoBean),
 * pub/topic/video/state (TopicVideoStateBean), user/me/video/patch/list (MyClipBean),
 * user/me/video/patch/del, pub/log/userRecord.
 *
 * A task is a seed row {topicId, name, descript, img2, toTime}; the user's task video is the newest
 * video of the user in that topic sent with taskVideo 1. A video's review state is its field
 * "state" (0 rejected, 1 passed, 2 reviewing; a task video without one is still being reviewed,
 * any other video has passed) with the text "stateDes".
 */
final class TaskHandlers {

    static final int NOT_RECORDED = 3;

    private TaskHandlers() {
    }

    static void register(Routes r) {
        r.add("user/topic/task", TaskHandlers::tasks);
        r.add("user/topic/record/list", TaskHandlers::taskDetail);
        r.add("user/topic/record/material", TaskHandlers::readMaterial);
        r.add("pub/topic/video/list", TaskHandlers::topicVideos);
        r.add("pub/topic/video/state", TaskHandlers::videoState);
        r.add("user/me/video/patch/list", TaskHandlers::clips);
        r.add("user/me/video/patch/del", TaskHandlers::deleteClips);
        r.add("pub/log/userRecord", req -> Json.of("id",
                Json.lng(req.store().log("userRecord", req.paramMap(), req.user(), req.client()), "id", 0)));
    }

    private static long id(JsonObject row) {
        return Json.lng(row, "id", 0);
    }

    private static boolean live(JsonObject v) {
        return Json.integer(v, "status", 1) != -1;
    }

    /** The review state of a video: 0 rejected, 1 passed, 2 reviewing. */
    static int state(JsonObject video) {
        return Json.integer(video, "state", Json.integer(video, "taskVideo", 0) == 1 ? 2 : 1);
    }

    /**
     * type 1: the current user's tasks (login required) with status (the review state of the user's
     * task video, 3 when none) and videoId; type 2: all topics with activeNum and activeUserList.
     * Paged by page and pageSize. Result {total, list}.
     */
    static Object tasks(ApiRequest req) throws ApiException {
        Store store = req.store();
        int type = req.intParam("type", 1);
        JsonObject user = type == 1 ? req.requireUser() : req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (type == 1) {
            for (JsonObject task : store.table("tasks").all()) {
                JsonObject topic = store.table("topics").get(Json.lng(task, "topicId", 0));
                if (topic == null || live(topic)) {
                    rows.add(taskVo(store, task, Json.lng(task, "topicId", 0), user));
                }
            }
        } else {
            for (JsonObject topic : store.table("topics").newestFirst("startTime", TaskHandlers::live)) {
                rows.add(taskVo(store, topic, id(topic), user));
            }
        }
        List<JsonObject> page = Table.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10));
        return Json.of("total", rows.size(), "list", Json.array(page));
    }

    private static JsonObject taskVo(Store store, JsonObject source, final long topicId, JsonObject user) {
        JsonObject vo = Json.of("topicId", topicId, "name", Json.str(source, "name", ""),
                "descript", Json.str(source, "descript", ""), "img2", Json.str(source, "img2", ""),
                "toTime", Json.lng(source, "toTime", 0));
        JsonObject video = user == null ? null : taskVideo(store, topicId, id(user));
        vo.addProperty("status", video == null ? NOT_RECORDED : state(video));
        vo.addProperty("videoId", video == null ? 0 : id(video));
        Set<Long> userIds = new LinkedHashSet<Long>();
        for (JsonObject v : store.table("videos").newestFirst("createTime",
                v -> live(v) && Json.lng(v, "topicId", 0) == topicId)) {
            userIds.add(Json.lng(v, "userId", 0));
        }
        JsonArray active = new JsonArray();
        for (Long uid : userIds) {
            JsonObject u = store.user(uid);
            if (u != null) {
                active.add(Json.of("id", uid, "img", Json.str(u, "img", "")));
            }
        }
        vo.addProperty("activeNum", userIds.size());
        vo.add("activeUserList", active);
        return vo;
    }

    private static JsonObject taskVideo(Store store, final long topicId, final long userId) {
        List<JsonObject> l = store.table("videos").newestFirst("createTime", v -> live(v)
                && Json.lng(v, "topicId", 0) == topicId && Json.lng(v, "userId", 0) == userId
                && Json.integer(v, "taskVideo", 0) == 1);
        return l.isEmpty() ? null : l.get(0);
    }

    /** topicId: the task's (else the topic's) name, descript and img2, its materialList and viewList. */
    static Object taskDetail(ApiRequest req) throws ApiException {
        Store store = req.store();
        long topicId = req.requireLong("topicId");
        JsonObject head = store.table("tasks").first("topicId", topicId);
        if (head == null) {
            head = store.table("topics").get(topicId);
        }
        if (head == null) {
            throw new ApiException("话题不存在");
        }
        JsonObject d = Json.of("name", Json.str(head, "name", ""), "descript", Json.str(head, "descript", ""),
                "img2", Json.str(head, "img2", ""));
        d.add("materialList", items(store.table("materials").where("topicId", topicId)));
        d.add("viewList", items(store.table("viewPoints").where("topicId", topicId)));
        return d;
    }

    private static JsonArray items(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject m : rows) {
            a.add(Json.of("id", id(m), "topicId", Json.lng(m, "topicId", 0), "title", Json.str(m, "title", ""),
                    "cover", Json.str(m, "cover", ""), "type", Json.integer(m, "type", 1),
                    "hit", Json.integer(m, "hit", 0), "videoUrl", Json.str(m, "videoUrl", ""),
                    "content", Json.str(m, "content", "")));
        }
        return a;
    }

    /** id: a material is read or played once more; result {id, title, content, hit} after the count. */
    static Object readMaterial(ApiRequest req) throws ApiException {
        Table materials = req.store().table("materials");
        synchronized (materials) {
            JsonObject m = materials.get(req.requireLong("id"));
            if (m == null) {
                throw new ApiException("素材不存在");
            }
            m.addProperty("hit", Json.integer(m, "hit", 0) + 1);
            return Json.of("id", id(m), "title", Json.str(m, "title", ""), "content", Json.str(m, "content", ""),
                    "hit", Json.integer(m, "hit", 0));
        }
    }

    /**
     * topicId, type 1 (all, newest first) or 2 (only those of users the current user follows; login
     * required), page, pageSize: [{videoId, name, cover, praiseNum, userId, userImg}].
     */
    static Object topicVideos(ApiRequest req) throws ApiException {
        final Store store = req.store();
        final long topicId = req.requireLong("topicId");
        final JsonObject user = req.intParam("type", 1) == 2 ? req.requireUser() : null;
        List<JsonObject> l = store.table("videos").newestFirst("createTime", v -> live(v)
                && Json.lng(v, "topicId", 0) == topicId
                && (user == null || store.follows(id(user), Json.lng(v, "userId", 0))));
        JsonArray out = new JsonArray();
        for (JsonObject v : Table.page(l, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            JsonObject owner = store.user(Json.lng(v, "userId", 0));
            out.add(Json.of("videoId", id(v), "name", Json.str(v, "name", ""), "cover", Json.str(v, "img", ""),
                    "praiseNum", store.table("praises").count("videoId", id(v)),
                    "userId", Json.lng(v, "userId", 0),
                    "userImg", owner == null ? "" : Json.str(owner, "img", "")));
        }
        return out;
    }

    /** videoId: {id, name, img, url, state, stateDes}. */
    static Object videoState(ApiRequest req) throws ApiException {
        JsonObject v = req.store().table("videos").get(req.requireLong("videoId"));
        if (v == null || !live(v)) {
            throw new ApiException("视频不存在");
        }
        int state = state(v);
        String des = state == 0 ? "视频未通过审核" : state == 1 ? "视频已通过审核" : "视频正在审核中, 请耐心等待";
        return Json.of("id", id(v), "name", Json.str(v, "name", ""), "img", Json.str(v, "img", ""),
                "url", Json.str(v, "url", ""), "state", state, "stateDes", Json.str(v, "stateDes", des));
    }

    /**
     * The current user's clips (rows of table "clips" written by user/video/patch), newest first,
     * paged: [{id, videoId, name, cover, duration, url}]; the original video fills what the clip
     * lacks.
     */
    static Object clips(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long uid = id(req.requireUser());
        List<JsonObject> l = store.table("clips").newestFirst("createTime", c -> Json.lng(c, "userId", 0) == uid);
        JsonArray out = new JsonArray();
        for (JsonObject c : Table.page(l, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            long videoId = Json.lng(c, "videoId", Json.lng(c, "originalVideoId", 0));
            JsonObject v = store.table("videos").get(videoId);
            JsonObject orig = v == null ? new JsonObject() : v;
            long seconds = Json.lng(orig, "duration", 0);
            out.add(Json.of("id", id(c), "videoId", videoId,
                    "name", Json.str(c, "name", Json.str(c, "originalVideoName", Json.str(orig, "name", ""))),
                    "cover", Json.str(c, "cover", Json.str(orig, "img", "")),
                    "duration", Json.str(c, "duration", String.format("%02d:%02d", seconds / 60, seconds % 60)),
                    "url", Json.str(c, "url", Json.str(orig, "url", ""))));
        }
        return out;
    }

    /** type 1 with id: deletes one of the current user's clips; type 2: all of them. Result {count}. */
    static Object deleteClips(ApiRequest req) throws ApiException {
        final long uid = id(req.requireUser());
        Table clips = req.store().table("clips");
        int count;
        if (req.intParam("type", 1) == 2) {
            count = clips.removeIf(c -> Json.lng(c, "userId", 0) == uid);
        } else {
            final long clipId = req.requireLong("id");
            count = clips.removeIf(c -> id(c) == clipId && Json.lng(c, "userId", 0) == uid);
            if (count == 0) {
                throw new ApiException("剪辑不存在");
            }
        }
        return Json.of("count", count);
    }
}
