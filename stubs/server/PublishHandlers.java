// Stand-in for the CloudVideo app server: publishing a video (tags, upload, direct or through the
// upload service) and the video sticker ("贴片") with its image list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * pub/videoLable/list (VideoTagBean), user/video/add and user/redpacket/uploadWinnerVideo
 * (multipart: file, img, data = AES of the fields), pub/video/patch/imageList (ImageBean list),
 * user/video/patch (multipart: videoId, videoName, startSecond, showDuration, text, file img).
 */
final class PublishHandlers {

    /** Key and IV of the upload's data field (AesUtil: UTF-8 bytes, AES/CBC/PKCS5Padding, Base64). */
    static final String AES_KEY = "AES_KEY_16_BYTES";

    private PublishHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/videoLable/list", PublishHandlers::labels);
        r.add("user/video/add", PublishHandlers::addVideo);
        r.add("user/redpacket/uploadWinnerVideo", PublishHandlers::addVideo);
        r.add("pub/video/patch/imageList", PublishHandlers::stickerImages);
        r.add("user/video/patch", PublishHandlers::patch);
    }

    /** The video labels: [{id, name}]. */
    static Object labels(ApiRequest req) {
        JsonArray out = new JsonArray();
        for (JsonObject l : req.store().table("labels").all()) {
            out.add(Json.of("id", Json.lng(l, "id", 0), "name", Json.str(l, "name", "")));
        }
        return out;
    }

    /**
     * Stores an uploaded video as a row of "videos" (read by the feed, the user's videos and the
     * topic lists). Fields come from the decrypted data: name (required), descript, userId, duration,
     * videoDirection, labelIds, videoType, topicId, competitionId, bannerId, viewId, taskVideo,
     * location. Files: file (the video, required) and img (the cover). Result {share}, msg "上传成功".
     */
    static Object addVideo(ApiRequest req) throws ApiException {
        JsonObject data = decrypt(req.require("data"));
        UploadedFile video = req.file("file");
        if (video == null) {
            throw new ApiException("缺少视频文件");
        }
        String name = Json.str(data, "name", "").trim();
        if (name.isEmpty()) {
            throw new ApiException("缺少参数name");
        }
        JsonObject user = data.has("userId") ? req.store().user(Json.str(data, "userId")) : req.user();
        if (user == null) {
            throw new ApiException(ApiException.NEED_LOGIN, "请先登录");
        }
        JsonArray labelIds = new JsonArray();
        for (String id : Json.str(data, "labelIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                labelIds.add(Long.parseLong(id.trim()));
            }
        }
        UploadedFile img = req.file("img");
        String descript = Json.str(data, "descript", "");
        JsonObject row = Json.of("name", name, "descript", descript, "remark", descript,
                "userId", Json.lng(user, "id", 0), "url", video.url,
                "img", img == null ? "" : img.url, "duration", Json.lng(data, "duration", 0), "hits", 0,
                "videoType", Json.lng(data, "videoType", 1), "status", 1,
                "videoDirection", Json.lng(data, "videoDirection", -1), "labelIds", labelIds,
                "address", Json.str(data, "location", ""), "createTime", Store.now(),
                "isLeiZhu", "user/redpacket/uploadWinnerVideo".equals(req.path()));
        for (String key : new String[]{"topicId", "competitionId", "bannerId", "viewId", "taskVideo"}) {
            if (data.has(key)) {
                row.addProperty(key, Json.lng(data, key, 0));
            }
        }
        row = req.store().table("videos").insert(row);
        return Reply.ok(Json.of("video", Json.of("id", Json.lng(row, "id", 0), "url", video.url),
                "share", share(req.store(), row)), "上传成功");
    }

    /** The sticker images: [{id, imageName, createTime}], page and pageSize. */
    static Object stickerImages(ApiRequest req) throws ApiException {
        JsonArray out = new JsonArray();
        for (JsonObject s : Table.page(req.store().table("stickers").all(), req.intParam("page", 1),
                req.intParam("pageSize", 10))) {
            out.add(Json.of("id", Json.lng(s, "id", 0), "imageName", Json.str(s, "imageName", ""),
                    "createTime", Json.lng(s, "createTime", 0)));
        }
        return out;
    }

    /**
     * Keeps a sticker on a video as a row of "clips" (my clips): videoId (required, an existing
     * video), startSecond, showDuration, text, file img (required). Result {videoPatch, share}.
     */
    static Object patch(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject video = req.store().table("videos").get(req.requireLong("videoId"));
        if (video == null) {
            throw new ApiException("视频不存在");
        }
        UploadedFile img = req.file("img");
        if (img == null) {
            throw new ApiException("缺少贴片图片");
        }
        JsonObject clip = req.store().table("clips").insert(Json.of("userId", Json.lng(user, "id", 0),
                "videoId", Json.lng(video, "id", 0), "originalVideoId", Json.lng(video, "id", 0),
                "originalVideoName", Json.str(video, "name", ""), "originalVideoUserId", Json.lng(video, "userId", 0),
                "imageName", img.url, "text", req.param("text", ""), "startSecond", req.longParam("startSecond", 0),
                "showDuration", req.longParam("showDuration", 5), "isDel", 0, "auditStatus", 0,
                "createTime", Store.now()));
        return Json.of("videoPatch", clip, "share", share(req.store(), video));
    }

    /** The ShareEntity of a video (type 1, square video), linking to the download page. */
    static JsonObject share(Store store, JsonObject video) {
        String title = Json.str(video, "name", "");
        String content = Json.str(video, "descript", "");
        String url = store.url("/web/download");
        return Json.of("title", title, "content", content.isEmpty() ? title : content,
                "img", Json.str(video, "img", ""), "shareUrl", url, "sinaShareUrl", url, "type", 1,
                "videoId", Json.lng(video, "id", 0), "topicId", Json.lng(video, "topicId", 0),
                "clubId", 0, "commentId", 0);
    }

    /** The fields of the data field: Base64 AES/CBC/PKCS5Padding with {@link #AES_KEY} as key and IV. */
    static JsonObject decrypt(String data) throws ApiException {
        try {
            byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(key, 16)));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data.trim()));
            return new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiException("参数data无法解密");
        }
    }
}
