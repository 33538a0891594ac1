// Stand-in for the CloudVideo app server: the wallet (balance, trades, withdraw, pay password),
// video reports and the user's competitions and topics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

/**
 * user/wallet/home (WalletHomeBean), user/account/balance (AccountBalanceBean.BalanceBean),
 * user/account/tradeList and tradeDetail (JiaoYiListBean.JiaoYiDetailBean), user/account/withdrawCash
 * (WithDrawCashBean.WithDrawBean), user/account/setPayPwd, realNamePayPwd, updatePayPwd,
 * user/vip/getMobile, user/vip/bindThirdpartyAccount and user/vip/bind, user/report/toReport, user/myCompetitiont
 * (MyArenaListBean), user/myTopic (MyArenaListBean.MyTopic).
 * <p>
 * Money: table "trades" {userId, type 1 income / 2 withdraw, title, amountCents, status, createTime};
 * a user's balance is the sum of the incomes less the withdrawals. Amounts go out as yuan text
 * ("12.50"). Table "wallets" {userId, payPwdHash, salt, realName, idCard, wxOpenId} holds the rest.
 */
final class WalletHandlers {

    private static final Pattern PAY_PWD = Pattern.compile("\\d{6}");

    private WalletHandlers() {
    }

    static void register(Routes r) {
        r.add("user/wallet/home", WalletHandlers::home);
        r.add("user/account/balance", WalletHandlers::balance);
        r.add("user/account/tradeList", WalletHandlers::tradeList);
        r.add("user/account/tradeDetail", WalletHandlers::tradeDetail);
        r.add("user/account/withdrawCash", WalletHandlers::withdraw);
        r.add("user/account/setPayPwd", WalletHandlers::setPayPwd);
        r.add("user/account/realNamePayPwd", WalletHandlers::realNamePayPwd);
        r.add("user/account/updatePayPwd", WalletHandlers::updatePayPwd);
        r.add("user/vip/getMobile", WalletHandlers::mobile);
        r.add("user/vip/bindThirdpartyAccount", WalletHandlers::bindThirdparty);
        r.add("user/vip/bind", WalletHandlers::bindThirdparty);
        r.add("user/report/toReport", WalletHandlers::report);
        r.add("user/myCompetitiont", WalletHandlers::myCompetitions);
        r.add("user/myTopic", WalletHandlers::myTopics);
    }

    // ---------------------------------------------------------------- money

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** "12.5" or "12.50" yuan in cents; code "1" 金额格式错误 for anything else or not above 0. */
    static long cents(String yuan) throws ApiException {
        try {
            long c = new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
            if (c > 0) {
                return c;
            }
        } catch (ArithmeticException | NumberFormatException e) {
            // falls through
        }
        throw new ApiException("金额格式错误");
    }

    private static List<JsonObject> trades(Store store, final long userId) {
        return store.table("trades").newestFirst("createTime", t -> Json.sameValue(t.get("userId"), userId));
    }

    private static long sum(Store store, long userId, int type) {
        long sum = 0;
        for (JsonObject t : trades(store, userId)) {
            if (Json.integer(t, "type", 1) == type) {
                sum += Json.lng(t, "amountCents", 0);
            }
        }
        return sum;
    }

    static long balanceCents(Store store, long userId) {
        return sum(store, userId, 1) - sum(store, userId, 2);
    }

    /** The user's wallet row, made on first use. */
    private static JsonObject wallet(Store store, long userId) {
        JsonObject w = store.table("wallets").first("userId", userId);
        return w != null ? w : store.table("wallets").insert(Json.of("userId", userId));
    }

    private static boolean hasPayPwd(JsonObject wallet) {
        return Json.str(wallet, "payPwdHash") != null;
    }

    /** {balance, totalIncome, totalWithdraw, yzb, hasPayPwd, realName} of the current user. */
    static Object home(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        long userId = MyListHandlers.id(user);
        JsonObject w = wallet(req.store(), userId);
        return Json.of("balance", yuan(balanceCents(req.store(), userId)), "totalIncome", yuan(sum(req.store(), userId, 1)),
                "totalWithdraw", yuan(sum(req.store(), userId, 2)), "yzb", Json.integer(user, "YZB", 0),
                "hasPayPwd", hasPayPwd(w), "realName", Json.str(w, "realName") != null);
    }

    /** {balance, hasPayPwd, realName, mobile, bindWx} of the current user. */
    static Object balance(ApiRequest req) throws ApiException {
        JsonObject user = req.requireUser();
        long userId = MyListHandlers.id(user);
        JsonObject w = wallet(req.store(), userId);
        return Json.of("balance", yuan(balanceCents(req.store(), userId)), "hasPayPwd", hasPayPwd(w),
                "realName", Json.str(w, "realName") != null, "mobile", Json.str(user, "phone", ""),
                "bindWx", Json.str(w, "wxOpenId") != null);
    }

    private static JsonObject trade(JsonObject t, long balanceAfter) {
        return Json.of("id", MyListHandlers.id(t), "type", Json.integer(t, "type", 1), "title", Json.str(t, "title", ""),
                "amount", yuan(Json.lng(t, "amountCents", 0)), "balance", yuan(balanceAfter),
                "status", Json.integer(t, "status", 1), "createTime", Json.lng(t, "createTime", 0));
    }

    /** The balance right after trade t (trades oldest first up to and including t). */
    private static long balanceAfter(Store store, long userId, JsonObject t) {
        long b = 0;
        List<JsonObject> all = trades(store, userId);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject x = all.get(i);
            b += (Json.integer(x, "type", 1) == 2 ? -1 : 1) * Json.lng(x, "amountCents", 0);
            if (x == t) {
                break;
            }
        }
        return b;
    }

    /** The current user's trades, newest first, optional type (1 income / 2 withdraw). */
    static Object tradeList(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = MyListHandlers.id(req.requireUser());
        int type = req.intParam("type", 0);
        JsonArray list = new JsonArray();
        List<JsonObject> all = trades(store, userId);
        all.removeIf(t -> type != 0 && Json.integer(t, "type", 1) != type);
        for (JsonObject t : Table.page(all, MyListHandlers.page(req), MyListHandlers.pageSize(req))) {
            list.add(trade(t, balanceAfter(store, userId, t)));
        }
        return list;
    }

    /** id (or tradeId): one of the current user's trades. Error 交易不存在. */
    static Object tradeDetail(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = MyListHandlers.id(req.requireUser());
        String id = req.firstParam("id", "tradeId");
        JsonObject t = store.table("trades").get(id);
        if (t == null || !Json.sameValue(t.get("userId"), userId)) {
            throw new ApiException("交易不存在");
        }
        return trade(t, balanceAfter(store, userId, t));
    }

    private static boolean payPwdRight(JsonObject wallet, String pwd) {
        return pwd != null && Store.sha256(Json.str(wallet, "salt", "") + ":" + pwd).equals(Json.str(wallet, "payPwdHash"));
    }

    private static void storePayPwd(Store store, JsonObject wallet, String pwd) throws ApiException {
        if (pwd == null || !PAY_PWD.matcher(pwd).matches()) {
            throw new ApiException("提现密码须为6位数字");
        }
        String salt = store.randomHex(8);
        wallet.addProperty("salt", salt);
        wallet.addProperty("payPwdHash", Store.sha256(salt + ":" + pwd));
    }

    /**
     * amount (yuan), payPwd: takes the amount out of the current user's balance as a withdraw trade
     * (status 0, 处理中). Result {tradeId, amount, balance, status}, msg "提现申请已提交". Errors:
     * 金额格式错误, 请先设置提现密码, 提现密码错误, 余额不足.
     */
    static Object withdraw(ApiRequest req) throws ApiException {
        Store store = req.store();
        long userId = MyListHandlers.id(req.requireUser());
        long amount = cents(req.require("amount"));
        JsonObject w = wallet(store, userId);
        if (!hasPayPwd(w)) {
            throw new ApiException("请先设置提现密码");
        }
        if (!payPwdRight(w, req.param("payPwd"))) {
            throw new ApiException("提现密码错误");
        }
        if (amount > balanceCents(store, userId)) {
            throw new ApiException("余额不足");
        }
        JsonObject t = store.table("trades").insert(Json.of("userId", userId, "type", 2, "title", "提现",
                "amountCents", amount, "status", 0, "createTime", Store.now()));
        return Reply.ok(Json.of("tradeId", MyListHandlers.id(t), "amount", yuan(amount),
                "balance", yuan(balanceCents(store, userId)), "status", 0), "提现申请已提交");
    }

    /** payPwd (6 digits): the first pay password. Errors: 已设置过提现密码, 提现密码须为6位数字. */
    static Object setPayPwd(ApiRequest req) throws ApiException {
        JsonObject w = wallet(req.store(), MyListHandlers.id(req.requireUser()));
        if (hasPayPwd(w)) {
            throw new ApiException("已设置过提现密码");
        }
        storePayPwd(req.store(), w, req.param("payPwd"));
        return Reply.ok(null, "设置成功");
    }

    /** realName, idCard (15 or 18 characters), payPwd: names the account holder and sets the pay password. */
    static Object realNamePayPwd(ApiRequest req) throws ApiException {
        JsonObject w = wallet(req.store(), MyListHandlers.id(req.requireUser()));
        String name = req.require("realName");
        String idCard = req.require("idCard");
        if (!idCard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            throw new ApiException("身份证号格式不正确");
        }
        storePayPwd(req.store(), w, req.param("payPwd"));
        w.addProperty("realName", name);
        w.addProperty("idCard", idCard);
        return Reply.ok(null, "认证成功");
    }

    /** oldPayPwd, newPayPwd. Errors: 请先设置提现密码, 原提现密码错误, 提现密码须为6位数字. */
    static Object updatePayPwd(ApiRequest req) throws ApiException {
        JsonObject w = wallet(req.store(), MyListHandlers.id(req.requireUser()));
        if (!hasPayPwd(w)) {
            throw new ApiException("请先设置提现密码");
        }
        if (!payPwdRight(w, req.param("oldPayPwd"))) {
            throw new ApiException("原提现密码错误");
        }
        storePayPwd(req.store(), w, req.param("newPayPwd"));
        return Reply.ok(null, "修改成功");
    }

    /** The current user's bound mobile number as the result text ("" when none). */
    static Object mobile(ApiRequest req) throws ApiException {
        return Json.str(req.requireUser(), "phone", "");
    }

    /** openId: binds the WeChat account for withdrawals. Error 该微信已绑定其他账号. */
    static Object bindThirdparty(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = MyListHandlers.id(req.requireUser());
        final String openId = req.require("openId");
        if (store.table("wallets").findFirst(w -> openId.equals(Json.str(w, "wxOpenId"))
                && !Json.sameValue(w.get("userId"), userId)) != null) {
            throw new ApiException("该微信已绑定其他账号");
        }
        wallet(store, userId).addProperty("wxOpenId", openId);
        return Reply.ok(null, "绑定成功");
    }

    // ---------------------------------------------------------------- report

    /**
     * videoId, reason (or content): the current user reports a video, once. Row of table "reports"
     * {kind "video", targetId, userId, reason, createTime}; result {id}, msg "举报成功". Errors:
     * 视频不存在, 已举报过该视频.
     */
    static Object report(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = MyListHandlers.id(req.requireUser());
        JsonObject v = store.table("videos").get(req.require("videoId"));
        if (v == null || Json.integer(v, "status", 1) == -1) {
            throw new ApiException("视频不存在");
        }
        final long videoId = MyListHandlers.id(v);
        if (store.table("reports").count(r -> "video".equals(Json.str(r, "kind"))
                && Json.sameValue(r.get("targetId"), videoId) && Json.sameValue(r.get("userId"), userId)) > 0) {
            throw new ApiException("已举报过该视频");
        }
        String reason = req.firstParam("reason", "content");
        JsonObject row = store.table("reports").insert(Json.of("kind", "video", "targetId", videoId, "userId", userId,
                "reason", reason == null ? "" : reason, "createTime", Store.now()));
        return Reply.ok(Json.of("id", MyListHandlers.id(row)), "举报成功");
    }

    // ---------------------------------------------------------------- competitions and topics

    /**
     * The competitions the current user has a video in (the competition's videoIds, or a video's
     * competitionId): [{competitionId, title, img, status, videoId, createTime}], status 1 running /
     * 2 ended (the competition's endTime has passed) / 0 not started (startTime ahead).
     */
    static Object myCompetitions(ApiRequest req) throws ApiException {
        Store store = req.store();
        final long userId = MyListHandlers.id(req.requireUser());
        List<JsonObject> mine = store.table("videos").newestFirst("createTime",
                v -> Json.sameValue(v.get("userId"), userId) && Json.integer(v, "status", 1) != -1);
        JsonArray list = new JsonArray();
        long now = Store.now();
        for (JsonObject c : store.table("competitions").all()) {
            long competitionId = MyListHandlers.id(c);
            JsonArray ids = Json.arr(c, "videoIds");
            for (JsonObject v : mine) {
                boolean in = Json.sameValue(v.get("competitionId"), competitionId);
                for (int i = 0; ids != null && !in && i < ids.size(); i++) {
                    in = Json.sameValue(ids.get(i), MyListHandlers.id(v));
                }
                if (in) {
                    int status = Json.lng(c, "startTime", 0) > now ? 0 : Json.lng(c, "endTime", Long.MAX_VALUE) < now ? 2 : 1;
                    list.add(Json.of("competitionId", competitionId, "title", Json.str(c, "name", ""),
                            "img", Json.str(c, "img", ""), "status", status, "videoId", MyListHandlers.id(v),
                            "createTime", Json.lng(v, "createTime", 0)));
                    break;
                }
            }
        }
        return list;
    }

    /** The topics the current user took part in (as user/myNewTopic): [{topicId, topicName, img}]. */
    static Object myTopics(ApiRequest req) throws ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject t : MyListHandlers.topicsJoined(req.store(), MyListHandlers.id(req.requireUser()))) {
            list.add(Json.of("topicId", Json.lng(t, "topicId", 0), "topicName", Json.str(t, "topicName", ""),
                    "img", Json.str(t, "img", "")));
        }
        return list;
    }
}
