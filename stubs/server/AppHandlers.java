// Stand-in for the CloudVideo app server: the paths of the app's start-up work and usage logs
// (device check-in, version, KSYun record auth, page / event / online-time logs).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
     * KSYun short-video SDK auth for package Pkg. Answers outside the envelope:
     * {"Data":{"RetCode":0,"Authorization":"KSS accessKey:signature","x-amz-date":date}}, the
     * signature being base64 HMAC-SHA1 (seed ksy.secretKey) over "POST\n" + Pkg + "\n" + date.
     * RetCode 400 without Pkg, 403 for a package not in ksy.packages.
     */
    static Object ksyAuth(ApiRequest req) throws Exception {
        JsonObject ksy = req.store().settingObject("ksy");
        String pkg = req.firstParam("Pkg", "pkg");
        JsonObject data = new JsonObject();
        if (pkg == null) {
            data.addProperty("RetCode", 400);
            data.addProperty("RetMsg", "缺少参数Pkg");
        } else if (Json.arr(ksy, "packages") != null && !Json.arr(ksy, "packages").contains(new JsonPrimitive(pkg))) {
            data.addProperty("RetCode", 403);
            data.addProperty("RetMsg", "包名未授权: " + pkg);
        } else {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = f.format(new Date());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Json.str(ksy, "secretKey", "").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sig = mac.doFinal(("POST\n" + pkg + "\n" + date).getBytes(StandardCharsets.UTF_8));
            data.addProperty("RetCode", 0);
            data.addProperty("Authorization", "KSS " + Json.str(ksy, "accessKey", "") + ":"
                    + Base64.getEncoder().encodeToString(sig));
            data.addProperty("x-amz-date", date);
        }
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
