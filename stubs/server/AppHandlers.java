// Stand-in for the CloudVideo app server: the paths of the app's start-up work and usage logs
// (device check-in, version, KSYun record auth, page / event / online-time logs).
package server;

import com.google.gson.JsonObject;

/**
 * pub/anonUser/checkIn, pub/version, pub/video/record/ksyAuth, pub/log/page, pub/log/event,
 * pub/log/onlineTime.
 */
final class AppHandlers {

    private AppHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/anonUser/checkIn", AppHandlers::checkIn);
        r.add("pub/version", AppHandlers::version);
        r.add("pub/video/record/ksyAuth", AppHandlers::ksyAuth);
        r.add("pub/log/page", AppHandlers::logPage);
        r.add("pub/log/event", AppHandlers::logEvent);
        r.add("pub/log/onlineTime", AppHandlers::logOnlineTime);
    }

    /**
     * Anonymous device check-in. uuid (required), channelCode. A device row per uuid counts its
     * check-ins. Result {uuid, channelCode, isNew, checkInCount}.
     */
    static Object checkIn(ApiRequest req) throws ApiException {
        String uuid = req.require("uuid");
        String channel = req.param("channelCode", "").trim();
        Store store = req.store();
        JsonObject device = store.table("devices").first("uuid", uuid);
        boolean isNew = device == null;
        long now = Store.now();
        if (isNew) {
            device = store.table("devices").insert(Json.of("uuid", uuid, "channelCode", channel,
                    "firstTime", now, "lastTime", now, "checkInCount", 1));
        } else {
            device.addProperty("lastTime", now);
            device.addProperty("checkInCount", Json.integer(device, "checkInCount", 0) + 1);
            if (!channel.isEmpty()) {
                device.addProperty("channelCode", channel);
            }
        }
        return Json.of("uuid", uuid, "channelCode", Json.str(device, "channelCode", ""), "isNew", isNew,
                "checkInCount", Json.integer(device, "checkInCount", 1));
    }

    /**
     * The newest version from the seed: {versionCode, versionName, message, url, forceUpdate,
     * hasNew}. The app sends nothing and prompts whenever message and url are non-blank; a
     * caller that sends versionCode (its own) at or above the newest gets hasNew false and blank
     * message and url.
     */
    static Object version(ApiRequest req) throws ApiException {
        JsonObject v = req.store().settingObject("version");
        int latest = Json.integer(v, "versionCode", 0);
        long mine = req.longParam("versionCode", -1);
        boolean hasNew = mine < 0 || mine < latest;
        return Json.of("versionCode", latest, "versionName", Json.str(v, "versionName", ""),
                "message", hasNew ? Json.str(v, "message", "") : "",
                "url", hasNew ? Json.str(v, "url", "") : "",
                "forceUpdate", Json.bool(v, "forceUpdate", false),
                "hasNew", hasNew);
    }

    /**
     * KSYun short-video SDK auth for package Pkg, a licence that can't be had here: always refused,
     * nothing signed. Answers outside the envelope: {"Data":{"RetCode":400 without Pkg, else 403,
     * "RetMsg"}}.
     */
    static Object ksyAuth(ApiRequest req) {
        String pkg = req.firstParam("Pkg", "pkg");
        JsonObject data = new JsonObject();
        data.addProperty("RetCode", pkg == null ? 400 : 403);
        data.addProperty("RetMsg", pkg == null ? "缺少参数Pkg" : "包名未授权: " + pkg);
        JsonObject body = new JsonObject();
        body.add("Data", data);
        return Reply.raw(body);
    }

    /** Page source log: source (required, "Prev,Curr" or "Curr"). Result {id}. */
    static Object logPage(ApiRequest req) throws ApiException {
        req.require("source");
        return Json.of("id", Json.lng(req.store().log("page", req.paramMap(), req.user(), req.client()), "id", 0));
    }

    /**
     * Event log: the event key in eventKey (or event, key, eventId, name). Result {id}.
     */
    static Object logEvent(ApiRequest req) throws ApiException {
        if (req.firstParam("eventKey", "event", "key", "eventId", "name") == null) {
            throw new ApiException("缺少参数eventKey");
        }
        return Json.of("id", Json.lng(req.store().log("event", req.paramMap(), req.user(), req.client()), "id", 0));
    }

    /**
     * Online time: startTime and endTime (epoch ms, required). The row also keeps duration =
     * endTime - startTime (0 when negative). Result {id, duration}.
     */
    static Object logOnlineTime(ApiRequest req) throws ApiException {
        long start = req.requireLong("startTime");
        long end = req.requireLong("endTime");
        JsonObject row = req.store().log("onlineTime", req.paramMap(), req.user(), req.client());
        long duration = Math.max(0, end - start);
        row.addProperty("duration", duration);
        return Json.of("id", Json.lng(row, "id", 0), "duration", duration);
    }
}
