// Stand-in for the CloudVideo app server: account paths (country list, SMS and e-mail codes, register,
// login, change and recover the password).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * pub/country/list, pub/smsPhoneService/sendSms, pub/smsPhoneService/checkSms, pub/vip/register,
 * pub/vip/login, pub/vip/emailSend, pub/vip/emailCheck, pub/vip/emailRegister,
 * pub/vip/updatepassword, pub/vip/emailFindPwd, user/vip/updatePassword. Users are rows of table "users"; login and register answer the user as the
 * app saves it (UserInfoDB fields, see {@link Store#publicUser}) plus "token".
 */
final class AccountHandlers {

    private static final Pattern CN_PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern OTHER_PHONE = Pattern.compile("\\d{5,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Code purposes (field type of sendSms / emailSend, as RegisterNextActivity sends it). */
    private static final String PURPOSE_REGISTER = "1";
    private static final String PURPOSE_FIND_PASSWORD = "2";

    private AccountHandlers() {
    }

    static void register(Routes r) {
        r.add("pub/country/list", AccountHandlers::countryList);
        r.add("pub/smsPhoneService/sendSms", AccountHandlers::sendSms);
        r.add("pub/smsPhoneService/checkSms", AccountHandlers::checkSms);
        r.add("pub/vip/register", AccountHandlers::registerUser);
        r.add("pub/vip/login", AccountHandlers::login);
        r.add("pub/vip/emailSend", AccountHandlers::emailSend);
        r.add("pub/vip/emailCheck", AccountHandlers::emailCheck);
        r.add("pub/vip/emailRegister", AccountHandlers::emailRegister);
        r.add("pub/vip/updatepassword", AccountHandlers::findPassword);
        r.add("pub/vip/emailFindPwd", AccountHandlers::emailFindPassword);
        r.add("user/vip/updatePassword", AccountHandlers::updatePassword);
    }

    /** Countries of the seed: {list:[{id, name, enName, shortName, areaCode, letter, hot}]}. */
    static Object countryList(ApiRequest req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : req.store().table("countries").all()) {
            list.add(c.deepCopy());
        }
        return Json.of("list", list, "total", list.size());
    }

    /**
     * Sends a 6-digit code to phone (field phone or mobile; countryCode, default "86"; type is
     * kept as the code's purpose: "1" register refuses a registered phone, "2" recover refuses an
     * unknown one). The code goes to the server log, not into the answer.
     * Result {phone, countryCode, expireSeconds}, msg "验证码已发送".
     */
    static Object sendSms(ApiRequest req) throws ApiException {
        String country = countryCode(req);
        String phone = phone(req, country);
        checkPurpose(req, phone, "该手机号已注册", "该手机号未注册");
        req.store().issueCode(phone, req.param("type", ""), "SMS +" + country);
        return Reply.ok(Json.of("phone", phone, "countryCode", country, "expireSeconds", Store.CODE_TTL_MS / 1000),
                "验证码已发送");
    }

    /**
     * Checks phone's code (field code, smsCode or verifyCode). Right and in time: result
     * {phone, verified:true}, msg "验证成功"; else code "1" with 请先获取验证码 / 验证码错误 / 验证码已过期.
     */
    static Object checkSms(ApiRequest req) throws ApiException {
        String phone = phone(req, countryCode(req));
        String code = req.firstParam("code", "smsCode", "verifyCode");
        if (code == null) {
            throw new ApiException("请输入验证码");
        }
        String err = req.store().checkCode(phone, code);
        if (err != null) {
            throw new ApiException(err);
        }
        return Reply.ok(Json.of("phone", phone, "verified", true), "验证成功");
    }

    /**
     * Registers by phone: phone (or mobile), password (or passWord, pwd; at least 6 chars), code (or
     * smsCode, verifyCode; may be left out when checkSms already verified it), countryCode,
     * nickName, gender, uuid, channelCode all optional. The new user is logged in. Result: the
     * user + token, msg "注册成功".
     */
    static Object registerUser(ApiRequest req) throws ApiException {
        Store store = req.store();
        String country = countryCode(req);
        String phone = phone(req, country);
        String password = password(req);
        if (store.userByAccount(phone) != null) {
            throw new ApiException("该手机号已注册");
        }
        String err = store.consumeCode(phone, req.firstParam("code", "smsCode", "verifyCode"));
        if (err != null) {
            throw new ApiException(err);
        }
        String nick = req.firstParam("nickName");
        if (nick == null) {
            nick = "言值用户" + phone.substring(phone.length() - 4);
        }
        JsonObject fields = Json.of("username", phone, "phone", phone, "countryCode", country, "nickName", nick,
                "gender", req.intParam("gender", 0),
                "uuid", req.param("uuid", ""), "channelCode", req.param("channelCode", ""));
        JsonObject user = store.createUser(fields, password);
        return Reply.ok(loggedIn(req, user), "注册成功");
    }

    /**
     * Logs in: account in username (or phone, mobile, account, email, userName) and password (or
     * passWord, pwd). Result: the user + token, msg "登录成功"; the token also comes as cookie
     * cv_token. Errors: 请输入账号 / 请输入密码 / 该账号不存在 / 密码错误 / 该账号已被停用.
     */
    static Object login(ApiRequest req) throws ApiException {
        String account = req.firstParam("username", "phone", "mobile", "account", "email", "userName");
        if (account == null) {
            throw new ApiException("请输入账号");
        }
        String password = req.firstParam("password", "passWord", "pwd");
        if (password == null) {
            throw new ApiException("请输入密码");
        }
        JsonObject user = req.store().userByAccount(account);
        if (user == null) {
            throw new ApiException("该账号不存在");
        }
        if (!req.store().checkPassword(user, password)) {
            throw new ApiException("密码错误");
        }
        if (Json.integer(user, "status", 1) == 0) {
            throw new ApiException("该账号已被停用");
        }
        return Reply.ok(loggedIn(req, user), "登录成功");
    }

    /** Starts a session for user from this client; the public user with "token". */
    static JsonObject loggedIn(ApiRequest req, JsonObject user) {
        String token = req.store().startSession(user, req.client());
        req.addResponseHeader("Set-Cookie", Store.TOKEN_COOKIE + "=" + token + "; Path=/");
        JsonObject out = req.store().publicUser(user);
        out.addProperty("token", token);
        return out;
    }

    private static String countryCode(ApiRequest req) {
        String c = req.firstParam("countryCode", "areaCode");
        if (c == null) {
            return "86";
        }
        return c.startsWith("+") ? c.substring(1) : c;
    }

    /** The phone field, checked: 11 digits starting with 1 for +86, else 5-15 digits. */
    private static String phone(ApiRequest req, String country) throws ApiException {
        String phone = req.firstParam("phone", "mobile");
        if (phone == null) {
            throw new ApiException("请输入手机号");
        }
        phone = phone.replace(" ", "").replace("-", "");
        if (!("86".equals(country) ? CN_PHONE : OTHER_PHONE).matcher(phone).matches()) {
            throw new ApiException("手机号格式不正确");
        }
        return phone;
    }

    private static String password(ApiRequest req) throws ApiException {
        String password = req.firstParam("password", "passWord", "pwd");
        if (password == null) {
            throw new ApiException("请输入密码");
        }
        if (password.length() < 6) {
            throw new ApiException("密码长度不能少于6位");
        }
        return password;
    }

    /**
     * Sends a 6-digit code to the e-mail address (field email; type as for sendSms). The code goes
     * to the server log. Result {email, expireSeconds}, msg "验证码已发送".
     */
    static Object emailSend(ApiRequest req) throws ApiException {
        String email = email(req);
        checkPurpose(req, email, "该邮箱已注册", "该邮箱未注册");
        req.store().issueCode(email, req.param("type", ""), "EMAIL");
        return Reply.ok(Json.of("email", email, "expireSeconds", Store.CODE_TTL_MS / 1000), "验证码已发送");
    }

    /** Checks the e-mail's code (field code) like checkSms. Result {email, verified:true}, msg "验证成功". */
    static Object emailCheck(ApiRequest req) throws ApiException {
        String email = email(req);
        String err = req.store().checkCode(email, req.firstParam("code", "verifyCode"));
        if (err != null) {
            throw new ApiException(err);
        }
        return Reply.ok(Json.of("email", email, "verified", true), "验证成功");
    }

    /**
     * Registers by e-mail: email, password, code (or an e-mail already verified by emailCheck),
     * nickName optional. The new user is logged in. Result: the user + token, msg "注册成功".
     */
    static Object emailRegister(ApiRequest req) throws ApiException {
        Store store = req.store();
        String email = email(req);
        String password = password(req);
        if (store.userByAccount(email) != null) {
            throw new ApiException("该邮箱已注册");
        }
        String err = store.consumeCode(email, req.firstParam("code", "verifyCode"));
        if (err != null) {
            throw new ApiException(err);
        }
        String nick = req.firstParam("nickName");
        if (nick == null) {
            nick = "言值用户" + email.substring(0, email.indexOf('@'));
        }
        JsonObject user = store.createUser(Json.of("username", email, "email", email, "nickName", nick,
                "gender", req.intParam("gender", 0), "uuid", req.param("uuid", "")), password);
        return Reply.ok(loggedIn(req, user), "注册成功");
    }

    /**
     * Recovers the password of a phone account: phone, countryCode, code, password (the new one).
     * Result: the user (UesrInfoBean), msg "密码已重置".
     */
    static Object findPassword(ApiRequest req) throws ApiException {
        return resetPassword(req, phone(req, countryCode(req)), "该手机号未注册");
    }

    /** Recovers the password of an e-mail account: email, code, password. Result and msg as findPassword. */
    static Object emailFindPassword(ApiRequest req) throws ApiException {
        return resetPassword(req, email(req), "该邮箱未注册");
    }

    private static Object resetPassword(ApiRequest req, String account, String unknown) throws ApiException {
        Store store = req.store();
        String password = password(req);
        JsonObject user = store.userByAccount(account);
        if (user == null) {
            throw new ApiException(unknown);
        }
        String err = store.consumeCode(account, req.firstParam("code", "smsCode", "verifyCode"));
        if (err != null) {
            throw new ApiException(err);
        }
        store.setPassword(user, password);
        return Reply.ok(store.publicUser(user), "密码已重置");
    }

    /**
     * Changes the logged-in user's password (userId or session): oldPassword, password (the new
     * one). Errors 请输入原密码 / 原密码错误 / the password rules. Result {userId}, msg "密码修改成功".
     */
    static Object updatePassword(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        String old = req.firstParam("oldPassword", "oldPwd");
        if (old == null) {
            throw new ApiException("请输入原密码");
        }
        String password = password(req);
        if (!req.store().checkPassword(user, old)) {
            throw new ApiException("原密码错误");
        }
        req.store().setPassword(user, password);
        return Reply.ok(Json.of("userId", Json.str(user, "userId", "")), "密码修改成功");
    }

    /** Register codes go only to new accounts, recovery codes only to known ones. */
    private static void checkPurpose(ApiRequest req, String account, String taken, String unknown) throws ApiException {
        String purpose = req.param("type", "");
        boolean known = req.store().userByAccount(account) != null;
        if (PURPOSE_REGISTER.equals(purpose) && known) {
            throw new ApiException(taken);
        }
        if (PURPOSE_FIND_PASSWORD.equals(purpose) && !known) {
            throw new ApiException(unknown);
        }
    }

    private static String email(ApiRequest req) throws ApiException {
        String email = req.firstParam("email");
        if (email == null) {
            throw new ApiException("请输入邮箱");
        }
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiException("邮箱格式不正确");
        }
        return email.toLowerCase(java.util.Locale.ROOT);
    }
}
