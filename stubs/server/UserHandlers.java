// Stand-in for the CloudVideo app server: user profile and unread-message counter paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * pub/vip/detail (OtherUserInfoBean.OtherBean) and user/vip/message/num (NewsNumberBean.NewsNumBean).
 */
final class UserHandlers {

    /** NewsNumBean reads these counters as ints; the others come as strings. */
    private static final String[] INT_COUNTERS = {"featuresPraise", "featuresReply", "tasks"};

    private UserHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/vip/detail", UserHandlers::detail);
        r.add("user/vip/message/num", UserHandlers::messageNum);
    }

    /**
     * A user's profile. otherUserId = whose profile (falls back to userId), userId = the viewer
     * (optional). Result {isFans, messInfo, userInfo, subVideos, circleUrl, yzbUrl, showTask}:
     * userInfo = the user's UserInfoDB fields (albumNum counted); messInfo = the owner's unread counters (all 0 for
     * another viewer); isFans = the viewer follows the owner; subVideos = the owner's 3 newest
     * videos {videoId, albumId, img, name}; showTask = the seed has topic tasks.
     * Errors: 缺少参数otherUserId, 用户不存在.
     */
    static Object detail(ApiRequest req) throws ApiException {
        Store store = req.store();
        String ownerId = req.firstParam("otherUserId", "userId");
        if (ownerId == null) {
            throw new ApiException("缺少参数otherUserId");
        }
        JsonObject owner = store.user(ownerId);
        if (owner == null) {
            throw new ApiException("用户不存在");
        }
        final long id = Json.lng(owner, "id", 0);
        JsonObject viewer = store.user(req.firstParam("userId"));
        long viewerId = viewer == null ? 0 : Json.lng(viewer, "id", 0);

        JsonObject messInfo = new JsonObject();
        Map<String, Integer> counts = store.unreadCounts(id);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            messInfo.addProperty(e.getKey(), viewerId == id ? e.getValue() : 0);
        }

        JsonArray subVideos = new JsonArray();
        List<JsonObject> videos = store.table("videos").newestFirst("createTime",
                v -> Json.sameValue(v.get("userId"), id) && Json.integer(v, "status", 1) != -1);
        for (JsonObject v : Table.page(videos, 1, 3)) {
            subVideos.add(Json.of("videoId", Json.lng(v, "id", 0), "albumId", Json.lng(v, "albumId", 0),
                    "img", Json.str(v, "img", ""), "name", Json.str(v, "name", "")));
        }

        JsonObject result = new JsonObject();
        result.addProperty("isFans", viewer != null && viewerId != id && store.follows(viewerId, id));
        result.add("messInfo", messInfo);
        JsonObject userInfo = store.publicUser(owner);
        userInfo.addProperty("albumNum", MyPageHandlers.albumCount(store, id));
        result.add("userInfo", userInfo);
        result.add("subVideos", subVideos);
        result.addProperty("circleUrl", store.url("/web/circle?userId=" + id));
        result.addProperty("yzbUrl", store.url("/web/coin?userId=" + id));
        result.addProperty("showTask", store.table("tasks").size() > 0);
        return result;
    }

    /**
     * Unread counters of the current user (field userId, else token / cookie, else the client's
     * last login): {comments, praises, fans, ats, replys, systems, topicPraise, topicReply,
     * circles} as strings, {featuresPraise, featuresReply, tasks} as ints. Code "2" 请先登录
     * when no user is known.
     */
    static Object messageNum(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        Map<String, Integer> counts = req.store().unreadCounts(Json.lng(user, "id", 0));
        JsonObject result = new JsonObject();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            boolean asInt = false;
            for (String k : INT_COUNTERS) {
                asInt |= k.equals(e.getKey());
            }
            if (asInt) {
                result.addProperty(e.getKey(), e.getValue());
            } else {
                result.addProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return result;
    }
}
