/*
 * Exercises the live-streaming screens under Robolectric against the test server's store: a host
 * going live from the record chooser on the personal page, a viewer entering a phone live by deep
 * link and chatting, a viewer of a banner-zone PC live, and a live that has ended. Helpers either
 * write rows straight into the store (streamOf, say) or enter through MiddleActivity's deep-link
 * routing (openLink, watchByLink). The app's server calls finish asynchronously, so each step
 * polls the screen with waitFor before asserting. The liveViewers table is checked on entering and
 * on leaving a room.
 */
package com.example.cloudvideo.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MiddleActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.qnlive.message.PersistMessage;
import com.example.cloudvideo.module.qnlive.view.activity.CreateLiveRoomActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.google.gson.JsonObject;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import io.rong.imlib.model.UserInfo;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1 (start a live room and push) and H2 (watch a phone live and chat). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTestSupport {

    /**
     * Tests build screens directly instead of passing through the start screen, so the
     * application's initYanZhiSystem setup is run here before each test.
     */
    @Before
    public void appStarted() {
        ((CloudVideoApplication) AppHost.app()).initYanZhiSystem();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the layout
     * lacks it; either way the test fails at once.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The host screen's streamer (a device stand-in): whether it is pushing. */
    private static boolean pushing(CreateLiveRoomActivity host) throws Exception {
        // The push state is read from the screen's streamer field by reflection. setAccessible
        // lets the read work whatever the field's access, and renaming the field makes
        // getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field f = CreateLiveRoomActivity.class.getDeclaredField("streamer");
        f.setAccessible(true);
        return ((KSYStreamer) f.get(host)).isStreaming();
    }

    private static List<String> messages(android.app.Activity a) {
        return AppHost.texts(a.findViewById(R.id.layoutMessages));
    }

    /** A live stream of user hostId, as user/live/createStream stores it. */
    private JsonObject streamOf(long hostId, String title) {
        // The row goes straight into the store, so the stream exists before any screen opens.
        // Status 1 is a running live; the host test's end button leaves 0.
        Store store = server.store();
        JsonObject s = store.table("liveStreams").insert(Json.of("userId", hostId, "title", title, "status", 1,
                "snapshot", "", "createTime", Store.now()));
        // The chat room id needs the id the store assigned on insert, so it is added afterwards:
        // id 7 gives "live7".
        s.addProperty("chatRoomId", "live" + Json.lng(s, "id", 0));
        return s;
    }

    /** What user 2 (小鹿) says in a chat room from his own app, through the server. */
    private void say(String chatRoomId, String text) throws Exception {
        // The message is built and encoded as user 2's own client would build it. It is then
        // posted to the chatroom send endpoint with its bytes read back as UTF-8 text, so it
        // reaches the watcher's screen only through the server.
        PersistMessage message = new PersistMessage(text);
        message.setUserInfo(new UserInfo("2", "小鹿", null));
        post("im/chatroom/send", "chatRoomId", chatRoomId, "objectName", "YZ:PersistMsg",
                "content", new String(message.encode(), StandardCharsets.UTF_8));
    }

    private static ActivityController<PLVideoTextureActivity> watchByLink(long streamId) {
        // The link must route to the phone-live screen. That screen is then built from the very
        // intent the router started, so whatever extras the router set reach it.
        Intent next = openLink("goPhoneLive", streamId);
        assertEquals(PLVideoTextureActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PLVideoTextureActivity.class, next).setup();
    }

    /** Opens a deep link {type, id} through MiddleActivity: the intent it starts. */
    private static Intent openLink(String type, long id) {
        // The payload imitates a deep link: type picks the target screen (goPhoneLive and goPCLive
        // in these tests), and id travels as a string.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", "" + id);
        Intent intent = new Intent(AppHost.app(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("", params, "cloudvideo://link", false));
        // Running only create() is enough for MiddleActivity to start its target.
        // getNextStartedActivity then takes that intent off the application's queue, so each call
        // consumes one start.
        Robolectric.buildActivity(MiddleActivity.class, intent).create();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void hostStartsALiveFromTheRecordChoicePushesAndEndsIt() throws Exception {
        // User 1 is marked locally with isLive 2, the value that lets going live be offered,
        // before the personal page is opened with that user's id.
        AppHost.logIn("1", "言值官方");
        UserInfoDB me = new UserInfoDB();
        me.setIsLive(2);
        me.updateAll("userId=?", "1");
        SquareMoreInfoBean.UserInfo info = new SquareMoreInfoBean.UserInfo();
        info.setId(1);
        MyPersonalPageActivity page = Robolectric.buildActivity(MyPersonalPageActivity.class,
                new Intent(AppHost.app(), MyPersonalPageActivity.class).putExtra("userInfo", info)).setup().get();
        page.findViewById(R.id.imageRecord).performClick();
        // Tapping the record button shows a popup; its tv_live entry opens the create-room screen.
        PopupWindow chooser = shadowOf(AppHost.app()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.tv_live).performClick();
        CreateLiveRoomActivity host = AppHost.startNext(CreateLiveRoomActivity.class);

        ((EditText) host.findViewById(R.id.etLiveTitle)).setText("周末弹唱");
        host.findViewById(R.id.tvStartLive).performClick();
        // The host counts as the room's first viewer: one online, plus the host's own entry line.
        waitFor(() -> text(host, R.id.tvOnlineNum).equals("在线 1人") && messages(host).contains("言值官方 进入直播间"));
        JsonObject stream = server.store().table("liveStreams").first("title", "周末弹唱");
        long id = Json.lng(stream, "id", 0);
        waitFor(() -> text(host, R.id.tvLiveState).equals("直播中 rtmp://127.0.0.1/live/" + id));
        assertTrue(pushing(host));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tvEndLive).getVisibility());
        // Polls until the server fills the stream's snapshot URL. Opening that URL throws
        // IOException if nothing is served there.
        waitFor(() -> !Json.str(stream, "snapshot", "").isEmpty());
        new URL(Json.str(stream, "snapshot")).openStream().close(); // the cover is served
        assertEquals(1, server.store().table("liveViewers").size());

        // Ending the live must finish the screen, stop the push, set the stream's status to 0 and
        // remove the host's viewer row.
        host.findViewById(R.id.tvEndLive).performClick();
        waitFor(host::isFinishing);
        assertFalse(pushing(host));
        assertEquals(0, Json.integer(stream, "status", 1));
        assertEquals(0, server.store().table("liveViewers").size());
    }

    @Test
    public void viewerOpensAPhoneLiveLinkChatsWithTheRoomSendsAGiftAndLeaves() throws Exception {
        JsonObject stream = streamOf(2, "小鹿的直播");
        long id = Json.lng(stream, "id", 0);
        // User 2 already sits in the room, so the viewer's arrival makes the count 2.
        server.store().table("liveViewers").insert(Json.of("chatRoomId", "live" + id, "userId", 2));
        AppHost.logIn("3", "阿杰");
        ActivityController<PLVideoTextureActivity> controller = watchByLink(id);
        PLVideoTextureActivity watch = controller.get();

        waitFor(() -> text(watch, R.id.tvOnlineNum).equals("在线 2人") && text(watch, R.id.tvLiveState).equals("直播中"));
        assertEquals("小鹿的直播", text(watch, R.id.tvLiveTitle));
        waitFor(() -> messages(watch).contains("阿杰 进入直播间"));
        // A message in the neighbouring room live(id+1) must not show, because the screen keeps
        // only its own room's messages.
        say("live" + (id + 1), "另一个直播间");
        say("live" + id, "欢迎阿杰");
        waitFor(() -> messages(watch).contains("小鹿: 欢迎阿杰"));
        assertFalse(messages(watch).contains("小鹿: 另一个直播间"));
        ((EditText) watch.findViewById(R.id.etMessage)).setText("来了");
        watch.findViewById(R.id.tvSend).performClick();
        watch.findViewById(R.id.tvGift).performClick();
        waitFor(() -> messages(watch).contains("阿杰: 来了") && messages(watch).contains("阿杰 送出了 鲜花"));
        // Sending also clears the input box.
        assertEquals("", text(watch, R.id.etMessage));
        // The message is in the room on the server, for its other members.
        assertEquals(1, server.store().table("chatRoomMessages").count(m -> Json.str(m, "chatRoomId").equals("live" + id)
                && Json.str(m, "content").contains("来了")));

        // The connection breaks off; the server says the stream is still live, so it has not ended.
        ((KSYTextureView) watch.findViewById(R.id.videoView)).reload("file:///gone.flv", true);
        waitFor(() -> text(watch, R.id.tvLiveState).equals("连接中断"));
        idle(1000);
        assertEquals("连接中断", text(watch, R.id.tvLiveState));

        // Leaving removes only this viewer's row; user 2's row inserted above stays, hence size 1.
        watch.findViewById(R.id.imageClose).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> server.store().table("liveViewers").size() == 1);
    }

    @Test
    public void viewerWatchesABannerZonePcLiveAndLeaves() {
        AppHost.logIn("3", "阿杰");
        Intent next = openLink("goPCLive", 1);
        // goPCLive routes to LiveRoomActivity, unlike goPhoneLive.
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, next).setup();
        LiveRoomActivity room = controller.get();

        waitFor(() -> text(room, R.id.tvLiveState).equals("直播中") && text(room, R.id.tvOnlineNum).equals("在线 1人"));
        assertEquals("好好说话PC直播", text(room, R.id.tvLiveTitle));
        // For link id 1, the viewer row is filed under chat room bannerLive1.
        assertEquals(1, server.store().table("liveViewers").count(v -> Json.str(v, "chatRoomId").equals("bannerLive1")));

        room.findViewById(R.id.imageClose).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> server.store().table("liveViewers").size() == 0);
    }

    @Test
    public void anEndedLiveCannotBePlayedNorEntered() {
        JsonObject ended = streamOf(3, "已结束");
        // Status 0 is the ended state that the host test's end button also leaves.
        ended.addProperty("status", 0);
        AppHost.logIn("1", "言值官方");
        PLVideoTextureActivity watch = watchByLink(Json.lng(ended, "id", 0)).get();
        // An ended stream still loads its title; only the state text and the zero viewer count
        // show that it has ended.
        waitFor(() -> text(watch, R.id.tvLiveState).equals("主播暂未开播"));
        assertEquals("已结束", text(watch, R.id.tvLiveTitle));
        // An ended room takes no viewers.
        waitFor(() -> text(watch, R.id.tvOnlineNum).equals("在线 0人"));
        assertEquals(0, server.store().table("liveViewers").size());
    }
}
