/*
 * Drives the wallet, withdraw, report/delete and arena models against the in-process server while
 * logged in as a seeded user, and checks both the beans handed to listeners and the rows the
 * server stores. Each model gets a recording listener from the shared calls object. Every request
 * goes through call, which resets that record and blocks until onComplete, so assertions read only
 * that request's callbacks. Steps inside a test depend on order: a pay password must be set before
 * a withdraw can succeed, and a deletion is checked by querying competitions again.
 */
package com.example.cloudvideo.my;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.my.impl.IPocketModelimpl;
import com.example.cloudvideo.module.my.impl.JuBaoShanChuModelimpl;
import com.example.cloudvideo.module.my.impl.MyArenaModelimpl;
import com.example.cloudvideo.module.my.impl.WithDrawModelimpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job E8: the wallet (IPocketModelimpl, WithDrawModelimpl), report and delete
 * (JuBaoShanChuModelimpl) and my competitions and topics (MyArenaModelimpl) reach the server, which
 * keeps the account and its trades, and each listener gets the parsed answer. Seed: 小鹿 (2) has
 * 100.00 + 20.50 of income; 阿杰 (3) has video 3 in the competition 好好说话主题赛 (topic 好好说话).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletReportTest extends ServerTestSupport {

    /**
     * Shared recorder for every model built in a test; call empties its names and args before each
     * request.
     */
    private final Calls calls = new Calls();

    /**
     * Builds a request map from alternating keys and values, e.g. params("amount", "20.50",
     * "payPwd", "246810") gives two entries; an odd count throws on keyValues[i + 1], a repeated
     * key keeps its last value, and no arguments give an empty map.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Runs one model call and waits for its end; the names of the listener methods called. */
    private List<String> call(Runnable request) {
        // Clearing both lists first means calls.arg can only return an argument from this request,
        // never a stale one from an earlier call.
        calls.names.clear();
        calls.args.clear();
        request.run();
        // Models answer asynchronously; blocking until onComplete arrives lets the assertions
        // after call see the callbacks recorded before it.
        waitFor(() -> calls.names.contains("onComplete"));
        // The returned list is the live record, so the next call empties it; read it before making
        // another request.
        return calls.names;
    }

    private int trades() {
        // Counts user 2's trade rows directly in the server store, so a test can show that refused
        // withdraws wrote nothing.
        return server.store().table("trades").count("userId", 2);
    }

    @Test
    public void walletShowsTheBalanceAndAWithdrawIsTakenFromIt() {
        AppHost.logIn("2", "小鹿");
        IPocketModelimpl pocket = new IPocketModelimpl(AppHost.app(), calls.listener(IPocketModelimpl.PocketRequestListener.class));
        WithDrawModelimpl withDraw = new WithDrawModelimpl(AppHost.app(), calls.listener(WithDrawModelimpl.RetrieveRequestListener.class));

        call(() -> pocket.getWalletHome(params()));
        WalletHomeBean home = (WalletHomeBean) calls.arg("getWalletHomeSuccess");
        // The seeded income of 100.00 + 20.50 gives 120.50.
        assertEquals("120.50", home.getBalance());
        assertFalse(home.isHasPayPwd());

        call(() -> withDraw.setPayPwdByServer(params("payPwd", "246810")));
        assertTrue(calls.names.contains("setPayPwdSuccess"));
        // Withdrawing 20.50 from 120.50 leaves 100.00 in the returned bean.
        call(() -> withDraw.getWithdrawCashByServer(params("amount", "20.50", "payPwd", "246810")));
        WithDrawCashBean.WithDrawBean done = (WithDrawCashBean.WithDrawBean) calls.arg("getWithdrawCashSuccess");
        assertEquals("100.00", done.getBalance());

        call(() -> withDraw.getAccountBalanceByServer(params()));
        AccountBalanceBean.BalanceBean balance = (AccountBalanceBean.BalanceBean) calls.arg("getAccountBalanceSuccess");
        assertEquals("100.00", balance.getBalance());
        // hasPayPwd was false at the start and is true now, after the setPayPwd call above.
        assertTrue(balance.isHasPayPwd());
        call(() -> pocket.getAccountList(params("page", "1", "pageSize", "10")));
        @SuppressWarnings("unchecked")
        List<JiaoYiListBean.JiaoYiDetailBean> list = (List<JiaoYiListBean.JiaoYiDetailBean>) calls.arg("getAccountListSuccess");
        // Two seeded incomes plus the withdraw; the withdraw comes first, with type 2 and amount
        // 20.50.
        assertEquals(3, list.size());
        assertEquals(2, list.get(0).getType());
        assertEquals("20.50", list.get(0).getAmount());
        // The id is read from the list so the detail lookup targets the withdraw just made.
        final int withdrawId = list.get(0).getId();
        call(() -> pocket.getAccountDetail(params("id", "" + withdrawId)));
        assertEquals("提现", ((JiaoYiListBean.JiaoYiDetailBean) calls.arg("getAccountDetailSuccess")).getTitle());
        call(() -> withDraw.getBangDingMobileByServer(params()));
        assertTrue(((String) calls.arg("getBangDingMobileSuccess")).contains("13800000002"));
    }

    @Test
    public void withdrawIsRefusedAboveTheBalanceWithoutOrWithAWrongPayPassword() {
        AppHost.logIn("2", "小鹿");
        WithDrawModelimpl withDraw = new WithDrawModelimpl(AppHost.app(), calls.listener(WithDrawModelimpl.RetrieveRequestListener.class));
        // No pay password has been set yet, so even 10 out of a 120.50 balance is refused.
        assertFalse(call(() -> withDraw.getWithdrawCashByServer(params("amount", "10", "payPwd", "246810")))
                .contains("getWithdrawCashSuccess"));
        call(() -> withDraw.setPayPwdByServer(params("payPwd", "246810")));
        // 120.51 is one cent above the 120.50 balance and is refused.
        assertFalse(call(() -> withDraw.getWithdrawCashByServer(params("amount", "120.51", "payPwd", "246810")))
                .contains("getWithdrawCashSuccess"));
        assertTrue(calls.names.contains("onFailure"));
        // A correct amount with the wrong password is also refused.
        assertFalse(call(() -> withDraw.getWithdrawCashByServer(params("amount", "10", "payPwd", "111111")))
                .contains("getWithdrawCashSuccess"));
        // Still only the two seeded income rows, so none of the three refusals wrote a trade.
        assertEquals(2, trades());
        // Withdrawing exactly the whole balance is accepted and leaves 0.00, so the limit includes
        // the balance itself.
        assertTrue(call(() -> withDraw.getWithdrawCashByServer(params("amount", "120.50", "payPwd", "246810")))
                .contains("getWithdrawCashSuccess"));
        assertEquals("0.00", ((WithDrawCashBean.WithDrawBean) calls.arg("getWithdrawCashSuccess")).getBalance());
    }

    @Test
    public void reportDeleteAndMyCompetitionsAndTopics() {
        // 阿杰 owns video 3, which is his only competition entry.
        AppHost.logIn("3", "阿杰");
        MyArenaModelimpl arena = new MyArenaModelimpl(AppHost.app(), calls.listener(MyArenaModelimpl.MyArenaRequestBackListener.class));
        call(() -> arena.getMyCompetitiontByServer(params()));
        @SuppressWarnings("unchecked")
        List<MyArenaListBean> competitions = (List<MyArenaListBean>) calls.arg("getMyCompetitiontSuccess");
        assertEquals(1, competitions.size());
        assertEquals("好好说话主题赛", competitions.get(0).getTitle());
        assertEquals(3, competitions.get(0).getVideoId());
        call(() -> arena.getMyTopicByServer(params()));
        @SuppressWarnings("unchecked")
        List<MyArenaListBean.MyTopic> topics = (List<MyArenaListBean.MyTopic>) calls.arg("getMyTopicSuccess");
        assertEquals("好好说话", topics.get(0).getTopicName());

        JuBaoShanChuModelimpl model = new JuBaoShanChuModelimpl(AppHost.app(), calls.listener(JuBaoShanChuModelimpl.JuBaoShanChuListener.class));
        // The request carries only videoId and reason; the stored userId of 3 comes from the
        // logged-in user.
        assertTrue(call(() -> model.juBaoToServer(params("videoId", "2", "reason", "内容不实"))).contains("juBaoSuccess"));
        JsonObject report = server.store().table("reports").first("kind", "video");
        assertEquals(2, Json.lng(report, "targetId", 0));
        assertEquals(3, Json.lng(report, "userId", 0));
        assertTrue(call(() -> model.deleteVideoToServer(params("videoId", "3"))).contains("shanChuSuccess"));
        // Deleting keeps the video row in the store and sets its status to -1.
        assertEquals(-1, Json.integer(server.store().table("videos").get(3), "status", 1));
        // After the delete the competition list is empty, because its only entry was video 3.
        call(() -> arena.getMyCompetitiontByServer(params()));
        assertTrue(((List<?>) calls.arg("getMyCompetitiontSuccess")).isEmpty());
    }
}
