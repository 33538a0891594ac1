package com.example.cloudvideo.square;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.impl.AlbumModelimpl;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.impl.GuanZhuModelimpl;
import com.example.cloudvideo.module.square.impl.PingLunModelimpl;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.presenter.JingXuanPresenter;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C11 (video detail), C12 (album detail and collect), C13 (search) and C14 (square sections). */
@RunWith(RobolectricTestRunner.class)
public class DetailAlbumSearchTest extends ServerTestSupport {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(String.join(" ", AppHost.texts(list.getAdapter().getView(i, null, list))));
        }
        return texts;
    }

    /** A long press on a comment row: the list hands it to its long-click listener. */
    private static boolean longPress(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        return list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, position);
    }

    /** The dialog on the screen, when it is one of the app's (support) alert dialogs. */
    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private List<JsonObject> comments() {
        return server.store().table("comments").all();
    }

    @Test
    public void videoDetailFollowsPraisesAndCommentsWithAnAtUser() {
        AppHost.logIn("1", "言值官方");
        SquareDetailActivity detail = Robolectric.buildActivity(SquareDetailActivity.class,
                new Intent().putExtra("videoId", 2)).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.lvComment);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tvNikeName).equals("小鹿"));
        assertEquals("大理洱海边的日落", text(screen, R.id.tvVideoName));
        assertEquals("关注", text(screen, R.id.tvGuanZhu));

        detail.findViewById(R.id.tvGuanZhu).performClick();
        waitFor(() -> text(screen, R.id.tvGuanZhu).equals("已关注"));
        assertTrue(server.store().follows(1, 2));

        detail.findViewById(R.id.imagePraise).performClick();
        waitFor(() -> text(screen, R.id.tvPraiseUsers).equals("言值官方"));
        assertEquals("1", text(screen, R.id.tvPraiseNum));

        // @ offers the users one follows; the picked one is told of the comment
        detail.findViewById(R.id.tvAite).performClick();
        waitFor(() -> shownDialog() != null);
        ListView pick = shownDialog().getListView();
        assertEquals("小鹿", String.valueOf(pick.getAdapter().getItem(0)));
        pick.performItemClick(null, 0, 0);
        ((EditText) detail.findViewById(R.id.etComment)).append("拍得真好");
        detail.findViewById(R.id.btnSendComment).performClick();
        waitFor(() -> comments.getAdapter().getCount() > 1);
        assertEquals("@小鹿 拍得真好", Json.str(comments().get(0), "content"));
        assertEquals(1, server.store().table("messages").count(m -> "ats".equals(Json.str(m, "kind"))
                && Json.sameValue(m.get("toUserId"), 2)));
        assertEquals("评论 1", text(screen, R.id.tvCommentNum));
        assertTrue(rowTexts(comments).get(0).startsWith("言值官方 @小鹿 拍得真好"));

        // long press on one's own comment deletes it after the confirm
        assertTrue(longPress(comments, 0));
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> comments().isEmpty());
        waitFor(() -> text(screen, R.id.tvCommentNum).equals("评论 0"));
    }

    @Test
    public void anotherUsersCommentCannotBeDeletedAndFollowingTwiceKeepsOneFollow() {
        server.store().table("comments").insert(Json.of("videoId", 1, "userId", 3, "content", "说得好",
                "createTime", System.currentTimeMillis()));
        AppHost.logIn("2", "小鹿");
        SquareDetailActivity detail = Robolectric.buildActivity(SquareDetailActivity.class,
                new Intent().putExtra("videoId", 1)).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.lvComment);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> rowTexts(comments).size() == 1 && text(screen, R.id.tvGuanZhu).equals("已关注"));
        assertTrue(rowTexts(comments).get(0).startsWith("阿杰 说得好"));
        assertFalse(longPress(comments, 0));

        Calls calls = new Calls();
        Map<String, String> params = new HashMap<>();
        params.put("commentId", Json.str(comments().get(0), "id"));
        new PingLunModelimpl(detail, calls.listener(PingLunModelimpl.PingLunRequestBackLisenter.class))
                .deletePingLunToServer(params);
        waitFor(() -> calls.names.contains("onComplete"));
        assertEquals(1, comments().size());

        Calls follow = new Calls();
        Map<String, String> focus = new HashMap<>();
        focus.put("focusId", "1");
        new GuanZhuModelimpl(detail, follow.listener(GuanZhuModelimpl.GuanZhuRequestBackListener.class))
                .guanZhuUserToServer(focus);
        waitFor(() -> follow.names.contains("onComplete"));
        assertEquals(1, server.store().table("follows").count(f -> Json.sameValue(f.get("fromUserId"), 2)
                && Json.sameValue(f.get("toUserId"), 1)));
    }

    @Test
    public void albumDetailListsItsVideosAndCollects() {
        AppHost.logIn("2", "小鹿");
        SquareTabsTest.intoMain();
        AlbumDetailListActivity album = Robolectric.buildActivity(AlbumDetailListActivity.class,
                new Intent().putExtra("albumId", 1)).setup().get();
        ListView videos = (ListView) album.findViewById(R.id.lvAlbumVideo);
        waitFor(() -> rowTexts(videos).size() == 2);
        assertEquals("好好说话精选", text(album.getWindow().getDecorView(), R.id.tvAlbumName));
        assertTrue(rowTexts(videos).get(0).contains("即兴演讲挑战: 我的城市"));
        assertTrue(rowTexts(videos).get(0).contains("230"));
        assertTrue(rowTexts(videos).get(1).contains("一分钟说清楚什么是好好说话"));

        View star = album.findViewById(R.id.imageCollection);
        star.performClick();
        waitFor(star::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("collections").count(c -> "album".equals(Json.str(c, "type"))
                && Json.sameValue(c.get("targetId"), 1) && Json.sameValue(c.get("userId"), 2)));
        star.performClick();
        waitFor(() -> !star.isSelected());
        assertEquals(0, server.store().table("collections").count("type", "album"));

        videos.performItemClick(videos.getChildAt(0), videos.getHeaderViewsCount(), 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("videoId", 0));

        // the album square calls answer from the server's albums
        Calls calls = new Calls();
        new AlbumModelimpl(album, calls.listener(AlbumModelimpl.AlbumRequestCallBackListener.class))
                .getAlbumBannerListByServer(new HashMap<String, String>());
        waitFor(() -> calls.names.contains("onGetAlbumBannerListSuccess"));
        assertTrue(calls.arg("onGetAlbumBannerListSuccess") instanceof AlbumBannerListBean);
    }

    @Test
    public void searchShowsHotWordsSuggestionsAndResultsThatOpen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView words = (ListView) search.findViewById(R.id.lvWords);
        waitFor(() -> words.getAdapter().getCount() > 0);
        assertEquals("好好说话", words.getAdapter().getItem(0));

        EditText box = (EditText) search.findViewById(R.id.etSearch);
        box.setText("说");
        waitFor(() -> "猜你想搜".equals(text(search.getWindow().getDecorView(), R.id.tvWordsTitle)));
        assertEquals(List.of("一分钟说清楚什么是好好说话", "好好说话", "好好说话精选"), adapterItems(words));

        box.setText("小");
        waitFor(() -> adapterItems(words).contains("小鹿"));
        words.performItemClick(null, adapterItems(words).indexOf("小鹿"), 0);
        ListView results = (ListView) search.findViewById(R.id.lvResult);
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals(List.of("用户：小鹿"), adapterItems(results));
        results.performItemClick(null, 0, 0);
        Intent user = shadowOf(search).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(2, ((SquareMoreInfoBean.UserInfo) user.getSerializableExtra("userInfo")).getId());

        // videos only, then a word that finds nothing
        box.setText("好好说话");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapterItems(results).equals(List.of("视频：一分钟说清楚什么是好好说话")));
        search.findViewById(R.id.tvSearchVideo).performClick();
        waitFor(() -> adapterItems(results).equals(List.of("视频：一分钟说清楚什么是好好说话")));
        int shown = ((TextView) search.findViewById(R.id.tvSearchVideo)).getCurrentTextColor();
        assertNotEquals(shown, ((TextView) search.findViewById(R.id.tvSearchAll)).getCurrentTextColor());
        results.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(search).getNextStartedActivity().getIntExtra("videoId", 0));
        search.findViewById(R.id.tvSearchUser).performClick();
        waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(adapterItems(results).isEmpty());
        assertEquals(2, server.store().table("searches").size());
    }

    private static List<String> adapterItems(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    @Test
    public void squareSectionsReachTheServerAndTheirViews() {
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Calls calls = new Calls();
        SquarePresenter square = new SquarePresenter(host, calls.listener(BaseSquareView.class));
        square.getBannerCloumnsInfoByServer(new HashMap<String, String>());
        Map<String, String> column = new HashMap<>();
        column.put("columnId", "4");
        square.getHotVideoInfoByServer(column);
        square.getRecommendDailyByServer(new HashMap<String, String>());
        square.getHomeRecommendAlbumByServer(new HashMap<String, String>());
        square.getHomeRecommendEditeByServer(new HashMap<String, String>());
        square.getGoodAlbumByServer(new HashMap<String, String>());
        waitFor(() -> calls.names.contains("getBannerCloumsSuccess") && calls.names.contains("getHotVideoInfoSuccess")
                && calls.names.contains("getRecommendDailySuccess") && calls.names.contains("getHomeRecommendAlbumSuccess")
                && calls.names.contains("getHomeRecommendEditeSuccess") && calls.names.contains("getGoodAlbumSuccess"));
        BannerCloumnsBean.BannerCloumnsInfo banners = (BannerCloumnsBean.BannerCloumnsInfo) calls.arg("getBannerCloumsSuccess");
        assertTrue(banners.isShowBanner());
        assertEquals("好好说话专辑", banners.getBanners().get(0).getName());
        @SuppressWarnings("unchecked")
        List<SquareMoreInfoBean.MoreBean> columnVideos = (List<SquareMoreInfoBean.MoreBean>) calls.arg("getHotVideoInfoSuccess");
        assertEquals("即兴演讲挑战: 我的城市", columnVideos.get(0).getVideoInfo().getName());
        assertEquals(2, columnVideos.size());
        assertEquals(2, ((List<?>) calls.arg("getRecommendDailySuccess")).size());
        assertEquals(2, ((List<?>) calls.arg("getHomeRecommendAlbumSuccess")).size());
        assertEquals(3, ((List<?>) calls.arg("getHomeRecommendEditeSuccess")).size());
        assertEquals(2, ((List<?>) calls.arg("getGoodAlbumSuccess")).size());

        Calls jingXuan = new Calls();
        new JingXuanPresenter(host, jingXuan.listener(JingXuanView.class)).getJingXuanListByServer(new HashMap<String, String>());
        waitFor(() -> jingXuan.names.contains("getJingXuanListSuccess"));
        assertEquals(4, ((List<?>) jingXuan.arg("getJingXuanListSuccess")).size());
    }
}
