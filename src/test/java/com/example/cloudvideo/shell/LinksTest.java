/*
 * Checks that link parameters reach the right screen by two routes: MiddleActivity fed link
 * properties built from a query string, and UrlToTargetUitl.GoToTarget for in-app and web links. A
 * third route is the map tab's web view. One LINKS table drives both routes, and next() turns each
 * started intent into a sorted "Screen key=value" string, so a single row compares against either.
 * next() removes the intent it reads, so each check uses up one start and a following null check
 * shows nothing else was queued. The first test goes through the splash and main screens, and the
 * map test reads its page from baseUrl.
 */
package com.example.cloudvideo.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.MiddleActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.StartActivity;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.viewmap.ViewMapFragment;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A4 (deep link through MiddleActivity), A5 (in-app links, shop and web screens) and A6 (club map tab). */
@RunWith(RobolectricTestRunner.class)
public class LinksTest extends ServerTestSupport {

    /** Link parameters of each type both routers know, and the screen with the extras each opens. */
    private static final String[][] LINKS = {
            {"type=view&userId=3", "UserHomeActivity userInfo=3"},
            {"type=play&videoId=2", "SquareDetailActivity videoId=2"},
            {"type=album&albumId=1", "AlbumDetailListActivity albumId=1"},
            {"type=goPCLive&id=7", "LiveRoomActivity id=7"},
            {"type=enroll&bannerId=5", "SpeakerAuditionActivity bannerId=5"},
            {"type=newTopic&newTopicId=4", "TopicDetailActivity topicId=4"},
            {"type=winnerInfoCheck&competitionId=6", "CommitIdentifyActivity competitionId=6"},
            {"type=editUser", "ZhanHaoSettingActivity"},
            {"type=goPhoneLive&id=8", "PLVideoTextureActivity streamId=8"},
            {"type=recordTopic&newTopicId=4", "MyTaskDetailActivity TopicTaskVo=4"},
    };

    /** The screen the app asked for last and its extras, as "Screen key=value ..." (nothing: null). */
    private static String next() {
        // getNextStartedActivity pops the intent, so two calls to next() read two different
        // starts.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        StringBuilder s = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        Bundle extras = intent.getExtras();
        // Copying keys into a TreeSet prints extras in sorted order for a stable string; a missing
        // bundle gives an empty set, so extras.get is never reached.
        for (String key : new TreeSet<>(extras == null ? new TreeSet<String>() : extras.keySet())) {
            Object v = extras.get(key);
            // Object extras print as their id: a user info becomes its id (userInfo=3) and a task
            // becomes its topic id (TopicTaskVo=4).
            if (v instanceof SquareMoreInfoBean.UserInfo) {
                v = ((SquareMoreInfoBean.UserInfo) v).getId();
            } else if (v instanceof MyTaskBean.TopicTaskVo) {
                v = ((MyTaskBean.TopicTaskVo) v).getTopicId();
            }
            s.append(' ').append(key).append('=').append(v);
        }
        return s.toString();
    }

    private static Activity anyScreen() {
        // A plain resumed Activity, there only to give GoToTarget a context to start screens from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MiddleActivity openLink(String query) {
        // Each query parameter becomes a map entry: type=view&userId=3 gives type to view and
        // userId to 3.
        HashMap<String, String> params = new HashMap<>();
        Uri link = Uri.parse("cloudvideo://link?" + query);
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        // The properties go under the extra name lmLinkProperties, along with an empty first
        // argument, the full link and false.
        Intent intent = new Intent(AppHost.app(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("", params, link.toString(), false));
        // Only create() runs, yet next() finds the routed start and the activity finishing right
        // after, so the routing happens while creating.
        return Robolectric.buildActivity(MiddleActivity.class, intent).create().get();
    }

    @Test
    public void deepLinkOpensTheAppThenTheLinkedScreen() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudvideo://link?type=view&userId=3&channel=wechat"));
        // Resolving the view intent through the package manager checks that StartActivity is
        // declared for this scheme.
        ResolveInfo handler = AppHost.app().getPackageManager().resolveActivity(open, 0);
        assertEquals(StartActivity.class.getName(), handler.activityInfo.name);
        open.setClassName(AppHost.app(), handler.activityInfo.name);

        SPUtils.getInstance(AppHost.app()).saveData("INSTALL_ONE", "1");
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, open).setup();
        // The splash starts the next screen later, so the test waits for a queued start.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        start.pause(); // the system pauses the splash as the main screen comes up
        // Starts are taken in order: the main screen, then MiddleActivity with the link, which
        // finishes after asking for the user page.
        AppHost.startNext(MainActivity.class);
        MiddleActivity middle = AppHost.startNext(MiddleActivity.class);
        assertTrue(middle.isFinishing());
        UserHomeActivity page = AppHost.startNext(UserHomeActivity.class);
        // The user page fills in from the server, so the wait is on a text only the loaded page
        // shows.
        waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("阿杰"));
    }

    @Test
    public void eachDeepLinkTypeOpensItsScreenAndAnUnknownOneNothing() {
        // Each row must open exactly its screen, and the row's query serves as the failure
        // message.
        for (String[] link : LINKS) {
            MiddleActivity middle = openLink(link[0]);
            assertEquals(link[0], link[1], next());
            assertTrue(middle.isFinishing());
        }
        // share has no screen: MiddleActivity still finishes, and next() finds no start.
        assertTrue(openLink("type=share&videoId=2").isFinishing());
        assertNull(next());
    }

    @Test
    public void eachInAppLinkTypeOpensItsScreenWithItsExtras() {
        Activity from = anyScreen();
        for (String[] link : LINKS) {
            // The same rows behind the in-app scheme; GoToTarget returns true for each link it
            // takes.
            assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?" + link[0], "标题", -1));
            assertEquals(link[0], link[1], next());
        }
        // Two types tested on this router only; the article link passes its title on as an extra.
        UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=topic&competitionId=6", null, -1);
        assertEquals("TopicActivity competitionId=6", next());
        UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=article&articleId=1&itemId=2&itemType=club", "脑暴", -1);
        assertEquals("TopicBrainstormActivity articleId=1 itemId=2 itemType=club title=脑暴", next());

        // shop links of youzan.com and its subdomains; other web links; share only with a banner
        UrlToTargetUitl.GoToTarget(from, "https://shop.youzan.com/v2/home", "商城", 9);
        // A shop host opens the shop screen; with bannerId 9, share is visible and the banner id
        // and title go along.
        assertEquals("YouzanActivity VisiableShare=true bannerId=9 title=商城 uri=https://shop.youzan.com/v2/home", next());
        UrlToTargetUitl.GoToTarget(from, "http://notyouzan.com/a", null, -1);
        // notyouzan.com only ends with the shop domain's text and is not a subdomain, so it is an
        // ordinary web link; bannerId -1 hides share and adds no bannerId or title.
        assertEquals("HuoDongWebActivity VisiableShare=false uri=http://notyouzan.com/a", next());
        UrlToTargetUitl.GoToTarget(from, "http://a.example/b", "活动", 3);
        // A web link with bannerId 3 turns share on and passes the title along.
        assertEquals("HuoDongWebActivity VisiableShare=true bannerId=3 title=活动 uri=http://a.example/b", next());

        // a type with no screen is taken (true) and opens nothing; neither app nor web link: false
        assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=share&videoId=2", null, -1));
        // With no type parameter the link is not taken, and the result is false.
        assertFalse(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?videoId=2", null, -1));
        // An ftp link is neither an app nor a web link, even on the shop domain.
        assertFalse(UrlToTargetUitl.GoToTarget(from, "ftp://youzan.com/x", null, -1));
        // a link with a bad or missing id is taken and opens nothing, like a bad userId
        assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=play&videoId=v2", null, -1));
        assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=album&albumId=a1", null, -1));
        assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=newTopic", null, -1));
        assertTrue(UrlToTargetUitl.GoToTarget(from, "yanzhi://yanzhi.cn?type=recordTopic", null, -1));
        // This one null covers the share link and all four bad-id links above: none of them queued
        // a start.
        assertNull(next());
    }

    @Test
    public void shopLinkOpensTheShopPageWhichSharesItsBanner() {
        String shop = "https://shop.youzan.com/v2/showcase/homepage?alias=cloudvideo";
        UrlToTargetUitl.GoToTarget(anyScreen(), shop, "言值商城", 9);
        YouzanActivity youzan = AppHost.startNext(YouzanActivity.class);
        // The shop screen loads exactly the link it was given.
        assertEquals(shop, shadowOf((WebView) youzan.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppHost.texts(youzan.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("言值商城", "分享")));
        // Tapping the right view of the title bar must bring up a popup window that is showing.
        youzan.findViewById(R.id.titleBar_right).performClick();
        waitFor(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(AppHost.app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void clubMapTabLoadsTheMapFromTheServerAndItsLinksOpenTheirScreens() throws Exception {
        // Enters the main screen through ShellStartTest's helper, and the record radio button then
        // shows the map tab.
        MainActivity main = ShellStartTest.intoMain();
        ((RadioButton) main.findViewById(R.id.radioButton_record)).performClick();
        waitFor(() -> true);
        ViewMapFragment map = null;
        // Keeps the last ViewMapFragment among the attached fragments; the test needs one there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            map = f instanceof ViewMapFragment ? (ViewMapFragment) f : map;
        }
        WebView web = map.getWebMap();
        String url = shadowOf(web).getLastLoadedUrl();
        // The tab loads the club map page from the server's base URL.
        assertEquals(baseUrl + "/club/map", url);
        String page;
        // Reads the page straight from the server; the \A delimiter makes Scanner return the whole
        // stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        String club = baseUrl + "/web/club/3";
        // The page links each club to its web page and each host to an in-app user link, with &
        // escaped as &amp; in the HTML.
        assertTrue(page.contains("href=\"" + club + "\"><b>大理旅行者之家</b>"));
        assertTrue(page.contains("href=\"yanzhi://yanzhi.cn?type=view&amp;userId=2\""));

        // a person taps the club, then its host
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both links are taken by the app instead of loading in the map: the club page opens in
        // the web screen and the user link opens the user page.
        assertTrue(client.shouldOverrideUrlLoading(web, club));
        HuoDongWebActivity clubPage = AppHost.startNext(HuoDongWebActivity.class);
        assertEquals(club, shadowOf((WebView) clubPage.findViewById(R.id.webView)).getLastLoadedUrl());
        // As with a web link without a banner, the right view of the title bar is hidden.
        assertEquals(View.GONE, clubPage.findViewById(R.id.titleBar_right).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "yanzhi://yanzhi.cn?type=view&userId=2"));
        assertEquals("UserHomeActivity userInfo=2", next());
    }
}
