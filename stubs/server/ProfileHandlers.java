// Stand-in for the CloudVideo app server: profile and settings paths (edit profile, text check,
// feedback, profession certification).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * user/vip/updateUser, pub/character/check, pub/advice/saveAdvice, user/findCareerCertificat,
 * user/careerCertificat, user/auth/smsPhone, user/auth/upload, user/auth/details. Feedback is kept in
 * table "advices", certifications in table "careers", identity checks in table "auths" (one row per
 * user each). The forbidden words of the text check are the seed's "characterCheck.words".
 */
final class ProfileHandlers {

    static final int NICKNAME_MAX = 15;
    static final int REMARK_MAX = 30;
    static final int ADVICE_MAX = 200;
    /** Certification states (field status of a careers row). */
    static final int CAREER_PENDING = 1;

    private ProfileHandlers() {
    }

    static void register(Routes r) {
        r.add("user/vip/updateUser", ProfileHandlers::updateUser);
        if (r.get("pub/character/check") == null) { // shared with the publish screen's checks
            r.add("pub/character/check", ProfileHandlers::characterCheck);
        }
        r.add("pub/advice/saveAdvice", ProfileHandlers::saveAdvice);
        r.add("user/findCareerCertificat", ProfileHandlers::findCareer);
        r.add("user/careerCertificat", ProfileHandlers::saveCareer);
        r.add("user/auth/smsPhone", ProfileHandlers::authSms);
        r.add("user/auth/upload", ProfileHandlers::saveAuth);
        r.add("user/auth/details", ProfileHandlers::authDetails);
    }

    /**
     * Saves the logged-in user's profile (multipart or form): nickName (required, at most 15
     * characters, not used by another user), gender 1/2, remark (at most 30 characters), file img
     * (the new avatar), each only when sent. Result: the whole user (UserInfoDB fields), msg "修改成功".
     */
    static Object updateUser(ApiRequest req) throws ApiException {
        Store store = req.store();
        final JsonObject user = req.requireUser();
        if (req.param("nickName") != null) {
            final String nick = req.param("nickName").trim();
            if (nick.isEmpty()) {
                throw new ApiException("昵称不能为空");
            }
            if (nick.codePointCount(0, nick.length()) > NICKNAME_MAX) {
                throw new ApiException("昵称不能超过" + NICKNAME_MAX + "个字");
            }
            if (store.table("users").findFirst(u -> u != user && nick.equals(Json.str(u, "nickName"))) != null) {
                throw new ApiException("该昵称已被使用");
            }
            user.addProperty("nickName", nick);
        }
        if (req.has("gender")) {
            int gender = req.intParam("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new ApiException("性别参数错误");
            }
            user.addProperty("gender", gender);
        }
        if (req.param("remark") != null) {
            String remark = req.param("remark").trim();
            if (remark.codePointCount(0, remark.length()) > REMARK_MAX) {
                throw new ApiException("签名不能超过" + REMARK_MAX + "个字");
            }
            user.addProperty("remark", remark);
        }
        UploadedFile img = req.file("img");
        if (img != null) {
            user.addProperty("img", img.url);
        }
        return Reply.ok(store.publicUser(user), "修改成功");
    }

    /**
     * Checks content for the forbidden words. Clean: msg "检测通过"; else code "1"
     * "内容包含敏感词: <word>".
     */
    static Object characterCheck(ApiRequest req) throws ApiException {
        String content = req.param("content", "");
        JsonArray words = Json.arr(req.store().settingObject("characterCheck"), "words");
        if (words != null) {
            for (JsonElement w : words) {
                if (!w.getAsString().isEmpty() && content.contains(w.getAsString())) {
                    throw new ApiException("内容包含敏感词: " + w.getAsString());
                }
            }
        }
        return Reply.ok(null, "检测通过");
    }

    /**
     * Keeps a feedback: content (required, at most 200 characters), contact, platform, appversion,
     * and the user when one is known. Result {id}, msg "提交成功".
     */
    static Object saveAdvice(ApiRequest req) throws ApiException {
        String content = req.require("content");
        if (content.codePointCount(0, content.length()) > ADVICE_MAX) {
            throw new ApiException("意见不能超过" + ADVICE_MAX + "个字");
        }
        JsonObject user = req.user();
        JsonObject advice = req.store().table("advices").insert(Json.of("content", content,
                "contact", req.param("contact", "").trim(), "userId", user == null ? 0 : Json.lng(user, "id", 0),
                "platform", req.param("platform", ""), "appversion", req.param("appversion", ""),
                "createTime", Store.now()));
        return Reply.ok(Json.of("id", Json.lng(advice, "id", 0)), "提交成功");
    }

    /**
     * The logged-in user's certification {realName, career, company, idImg, img1, img2, img3,
     * status (1 审核中, 2 认证失败, 3 已认证), createTime}; result null when none was sent.
     */
    static Object findCareer(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject row = req.store().table("careers").first("userId", Json.lng(user, "id", 0));
        return row == null ? null : row.deepCopy();
    }

    /**
     * Sends the logged-in user's certification for review: realName and career required, company
     * optional, files idImg (required unless an earlier one is kept), img1..img3. It replaces an
     * earlier one and waits for review (status 1). Result: the row, msg "保存成功".
     */
    static Object saveCareer(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        long userId = Json.lng(user, "id", 0);
        String realName = req.firstParam("realName");
        if (realName == null) {
            throw new ApiException("请输入真实姓名");
        }
        String career = req.firstParam("career");
        if (career == null) {
            throw new ApiException("请输入职业");
        }
        Table careers = req.store().table("careers");
        JsonObject row = careers.first("userId", userId);
        if (row == null) {
            row = careers.insert(Json.of("userId", userId));
        }
        for (String field : new String[]{"idImg", "img1", "img2", "img3"}) {
            UploadedFile f = req.file(field);
            if (f != null) {
                row.addProperty(field, f.url);
            }
        }
        if (Json.str(row, "idImg") == null) {
            careers.remove(Json.lng(row, "id", 0));
            throw new ApiException("请上传证件照片");
        }
        row.addProperty("realName", realName);
        row.addProperty("career", career);
        row.addProperty("company", req.param("company", "").trim());
        row.addProperty("status", CAREER_PENDING);
        row.addProperty("createTime", Store.now());
        return Reply.ok(row.deepCopy(), "保存成功");
    }

    /**
     * Sends the logged-in user a 6-digit code for the identity check to phone (required); the code
     * goes to the server log. Result {phone, expireSeconds}, msg "验证码已发送".
     */
    static Object authSms(ApiRequest req) throws ApiException {
        req.requireUser();
        String phone = req.param("phone", "").trim();
        if (phone.isEmpty()) {
            throw new ApiException("请输入手机号");
        }
        req.store().issueCode(phone, "auth", "SMS +86");
        return Reply.ok(Json.of("phone", phone, "expireSeconds", Store.CODE_TTL_MS / 1000), "验证码已发送");
    }

    /**
     * Sends the logged-in user's identity for review: realName, idCard, phone and its code (from
     * user/auth/smsPhone), all required. It replaces an earlier one, waits for review (status 1) and
     * sets the user's userVerified to 1 (审核中). Result: the row, msg "提交成功".
     */
    static Object saveAuth(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        String realName = req.param("realName", "").trim();
        String idCard = req.param("idCard", "").trim();
        String phone = req.param("phone", "").trim();
        String code = req.param("code", "").trim();
        if (realName.isEmpty() || idCard.isEmpty() || phone.isEmpty() || code.isEmpty()) {
            throw new ApiException("请填写完整的认证信息");
        }
        String err = req.store().consumeCode(phone, code);
        if (err != null) {
            throw new ApiException(err);
        }
        long userId = Json.lng(user, "id", 0);
        Table auths = req.store().table("auths");
        JsonObject row = auths.first("userId", userId);
        if (row == null) {
            row = auths.insert(Json.of("userId", userId));
        }
        row.addProperty("realName", realName);
        row.addProperty("idCard", idCard);
        row.addProperty("phone", phone);
        row.addProperty("status", CAREER_PENDING);
        row.addProperty("createTime", Store.now());
        user.addProperty("userVerified", CAREER_PENDING);
        return Reply.ok(row.deepCopy(), "提交成功");
    }

    /** The logged-in user's identity check {realName, idCard, phone, status, createTime}; {} when none was sent. */
    static Object authDetails(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        JsonObject row = req.store().table("auths").first("userId", Json.lng(user, "id", 0));
        return row == null ? new JsonObject() : row.deepCopy();
    }
}
