/*
 * Robolectric tests cover the task, topic and review-state screens against the test server.
 * Helpers seed task videos with a review state, start activities, find attached fragments by type,
 * and read ListView rows and laid-out RecyclerView cards as text. Another helper takes the next
 * started intent. Each test logs in user 2, opens a screen, waits for its data and clicks. It then
 * checks the intent extras, the RecordRequestParams singleton, or store effects such as a
 * material's hit count and userRecord log rows.
 */
package com.example.cloudvideo.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daltenia.RecordActivity;
import com.example.cloudvideo.AppHost;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.MyTotalTopicActivity;
import com.example.cloudvideo.module.my.view.activity.ViewRecordStateActivity;
import com.example.cloudvideo.module.my.view.fragment.FriendVideoFragment;
import com.example.cloudvideo.module.my.view.fragment.LatestVideoFragment;
import com.example.cloudvideo.module.my.view.fragment.MaterialFragment;
import com.example.cloudvideo.module.my.view.fragment.MyTaskFragment;
import com.example.cloudvideo.module.my.view.fragment.RecommendViewFragment;
import com.example.cloudvideo.module.my.view.fragment.TotalTopicFragment;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.google.gson.JsonObject;
import com.wuwang.aavt.examples.RecordRequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Json;
import server.Store;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs F1 (my tasks and all topics), F2 (task detail: materials, view points, record), F3 (topic
 * videos, latest and friends, record into the topic) and F4 (review state of a task video) against
 * the replacement server. Seed: tasks for topics 1 好好说话 and 2 我的旅行日记; user 2 小鹿 follows 1.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends ServerTestSupport {

    /** A task video as the upload of G1 stores it (taskVideo 1), with a review state. */
    private long taskVideo(long userId, long topicId, int state, String stateDes) {
        // The state value picks the label. With state 0 the list shows 审核未通过, and with state 2 it
        // shows 审核中, as the first and last tests expect.
        JsonObject v = Json.of("userId", userId, "topicId", topicId, "taskVideo", 1, "state", state,
                "name", "我的任务视频", "img", baseUrl + "/img/2196f3_320x180.png",
                "url", baseUrl + "/files/seed-video-1.mp4", "createTime", Store.now());
        // stateDes is stored only when given. For the null case the last test expects the state
        // screen's default description instead.
        if (stateDes != null) {
            v.addProperty("stateDes", stateDes);
        }
        // Returns the id the store gave the inserted row, or 0 if the row has no id.
        return Json.lng(server.store().table("videos").insert(v), "id", 0);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent, so the extras it already holds reach the activity.
        // setup() drives it through create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(AppHost.app(), screen)).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type. It fails with an AssertionError if none
        // is attached yet, so callers need the activity already set up.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.prListView);
    }

    /** The texts of each row of a fragment's list (header and footer left out). */
    private static List<String> rows(Fragment f) {
        ListView list = list(f);
        List<String> rows = new ArrayList<>();
        // A missing adapter or a hidden list gives an empty result rather than an error, so
        // waitFor conditions simply keep polling.
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // Positions 1 to count-2 skip the header at 0 and the footer at the end. For example, a
        // count of 4 reads rows 1 and 2. Each row is a fresh view from the adapter, with its texts
        // joined by spaces.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            rows.add(String.join(" ", AppHost.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** The laid-out rows of a fragment's recycler view (the refresh header left out). */
    private static List<View> cards(Fragment f) {
        RecyclerView r = (RecyclerView) f.getView().findViewById(R.id.myRecyclerView);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            // Empty views, negative view types and zero-height children are dropped, which is how
            // the refresh header is left out.
            if (!AppHost.texts(r.getChildAt(i)).isEmpty() && r.getChildViewHolder(r.getChildAt(i)).getItemViewType() >= 0
                    && r.getChildAt(i).getHeight() > 0) {
                cards.add(r.getChildAt(i));
            }
        }
        return cards;
    }

    private static String text(View v) {
        return String.join(" ", AppHost.texts(v));
    }

    private static Intent next() {
        // peek waits without consuming the intent; getNext then removes it, so the next call sees
        // the following start.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static MyTaskBean.TopicTaskVo vo(Intent intent) {
        return (MyTaskBean.TopicTaskVo) intent.getSerializableExtra("TopicTaskVo");
    }

    @Test
    public void myTasksShowTheirReviewStatusAndOpenTheScreenOfIt() {
        // Topic 1 has no task video and topic 2 has a rejected one. The rows therefore read 未录制
        // for topic 1 and 审核未通过 for topic 2.
        long video = taskVideo(2, 2, 0, "画面太暗");
        AppHost.logIn("2", "小鹿");
        MyTaskActivity screen = open(MyTaskActivity.class, new Intent());
        MyTaskFragment tasks = fragment(screen, MyTaskFragment.class);
        waitFor(() -> rows(tasks).size() == 2);
        assertTrue(rows(tasks).get(0), rows(tasks).get(0).startsWith("未录制 #好好说话#"));
        assertTrue(rows(tasks).get(1), rows(tasks).get(1).startsWith("审核未通过 #我的旅行日记#"));
        assertTrue(AppHost.texts(screen.findViewById(R.id.tabStrip)).contains("我的任务(2)"));

        // Position 1 is the first data row because the header sits at 0. An unrecorded task opens
        // the detail screen with taskVideo 1.
        shadowOf(list(tasks)).performItemClick(1);
        Intent record = next();
        assertEquals(MyTaskDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(1, vo(record).getTopicId());
        assertEquals(1, record.getIntExtra("taskVideo", -1));
        // The rejected task opens the state screen for the seeded video's id.
        shadowOf(list(tasks)).performItemClick(2);
        Intent state = next();
        assertEquals(ViewRecordStateActivity.class.getName(), state.getComponent().getClassName());
        assertEquals(video, vo(state).getVideoId());

        TotalTopicFragment topics = fragment(screen, TotalTopicFragment.class);
        waitFor(() -> rows(topics).size() == 3);
        assertTrue(AppHost.texts(screen.findViewById(R.id.tabStrip)).contains("全部话题(3)"));
        // The third topic row opened from all topics carries no taskVideo extra, so the default -1
        // comes back.
        shadowOf(list(topics)).performItemClick(3);
        Intent topic = next();
        assertEquals(MyTaskDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(-1, topic.getIntExtra("taskVideo", -1));
    }

    @Test
    public void taskDetailCountsAReadMaterialPlaysAVideoAndRecordsAViewPoint() {
        AppHost.logIn("2", "小鹿");
        // Camera and microphone permissions are granted before the record click below.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MyTaskBean.TopicTaskVo task = new MyTaskBean.TopicTaskVo();
        task.setTopicId(1);
        MyTaskDetailActivity screen = open(MyTaskDetailActivity.class,
                new Intent().putExtra("TopicTaskVo", task).putExtra("taskVideo", 1));
        MaterialFragment materials = fragment(screen, MaterialFragment.class);
        // The getView null check lets the wait poll while the fragment has no view yet.
        waitFor(() -> materials.getView() != null && cards(materials).size() == 2);
        assertEquals("好好说话", ((android.widget.TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertTrue(text(cards(materials).get(0)), text(cards(materials).get(0)).contains("阅读320"));

        cards(materials).get(0).performClick();
        waitFor(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null);
        PopupWindow article = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(text(article.getContentView()), AppHost.texts(article.getContentView()).contains("说话的三个层次"));
        // Opening the article raises material 1's hit count from 320 to 321 in the store, and the
        // card then shows 阅读321.
        assertEquals(321, Json.integer(server.store().table("materials").get(1), "hit", 0));
        assertTrue(text(cards(materials).get(0)).contains("阅读321"));
        article.dismiss();

        cards(materials).get(1).performClick();
        Intent play = next();
        assertEquals(TopicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(baseUrl + "/files/seed-video-1.mp4", play.getStringExtra("videoUrl"));

        RecommendViewFragment views = fragment(screen, RecommendViewFragment.class);
        cards(views).get(0).findViewById(R.id.cardview).performClick();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(text(popup.getContentView()), AppHost.texts(popup.getContentView()).contains("会说话的人, 先学会倾听"));
        popup.getContentView().findViewById(R.id.tvRecord).performClick();
        Intent recorder = next();
        assertEquals(RecordActivity.class.getName(), recorder.getComponent().getClassName());
        assertEquals("会说话的人, 先学会倾听", recorder.getStringExtra("viewPoint"));
        RecordRequestParams p = RecordRequestParams.getInstance();
        // The expected values are request type 3, pubType -1, taskVideo 1 from the intent extra,
        // view point id 1 and topic 1.
        assertEquals(Arrays.asList(3, -1, 1, 1, 1),
                Arrays.asList(p.getRequestType(), p.getPubType(), p.getTaskVideo(), p.getViewId(), p.getTopicId()));
        // Starting the recorder is expected to add exactly one userRecord log row.
        waitFor(() -> server.store().table("logs").count("type", "userRecord") == 1);
    }

    @Test
    public void taskDetailFillsItsTabsAgainAfterRecreation() {
        AppHost.logIn("2", "小鹿");
        MyTaskBean.TopicTaskVo task = new MyTaskBean.TopicTaskVo();
        task.setTopicId(1);
        ActivityController<MyTaskDetailActivity> c = Robolectric.buildActivity(
                MyTaskDetailActivity.class, new Intent(AppHost.app(), MyTaskDetailActivity.class).putExtra("TopicTaskVo", task)).setup();
        waitFor(() -> cards(fragment(c.get(), MaterialFragment.class)).size() == 2);
        // recreate() destroys the activity and builds a new one with the same intent.
        c.recreate(); // a rotation
        // The fragment is looked up again on c.get(), because references taken before the
        // recreation belong to the destroyed instance.
        MaterialFragment materials = fragment(c.get(), MaterialFragment.class);
        waitFor(() -> materials.getView() != null && cards(materials).size() == 2);
    }

    @Test
    public void topicVideosListTheLatestAndTheFriendsAndRecordIntoTheTopic() {
        ((CloudVideoApplication) AppHost.app()).initImageLoader(); // as the app's start does
        AppHost.logIn("2", "小鹿");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MyTaskBean.TopicTaskVo topic = new MyTaskBean.TopicTaskVo();
        topic.setTopicId(1);
        topic.setName("好好说话");
        MyTotalTopicActivity screen = open(MyTotalTopicActivity.class, new Intent().putExtra("TopicTaskVo", topic));
        LatestVideoFragment latest = fragment(screen, LatestVideoFragment.class);
        waitFor(() -> latest.getView() != null && cards(latest).size() == 2);
        assertTrue(text(cards(latest).get(0)), text(cards(latest).get(0)).contains("即兴演讲挑战: 我的城市"));
        assertTrue(text(cards(latest).get(1)).contains("一分钟说清楚什么是好好说话"));
        FriendVideoFragment friends = fragment(screen, FriendVideoFragment.class);
        // One friend card is expected, since the seed has user 2 following user 1.
        waitFor(() -> friends.getView() != null && cards(friends).size() == 1);
        assertTrue(text(cards(friends).get(0)).contains("一分钟说清楚什么是好好说话"));

        cards(latest).get(0).findViewById(R.id.squareLayout).performClick();
        Intent detail = next();
        assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first latest card is video 3, the newest of the two.
        assertEquals(3, detail.getIntExtra("videoId", 0));

        screen.findViewById(R.id.recordVideo).performClick();
        assertEquals(RecordActivity.class.getName(), next().getComponent().getClassName());
        // Recording from the topic screen carries no task, so taskVideo stays -1 while the topic
        // is 1.
        assertEquals(-1, RecordRequestParams.getInstance().getTaskVideo());
        assertEquals(1, RecordRequestParams.getInstance().getTopicId());
        waitFor(() -> server.store().table("logs").count("type", "userRecord") == 1);
    }

    @Test
    public void reviewStateShowsEachStateAndOnlyARejectedVideoIsRecordedAgain() {
        taskVideo(2, 2, 0, "画面太暗");
        taskVideo(2, 1, 2, null);
        AppHost.logIn("2", "小鹿");
        MyTaskActivity tasks = open(MyTaskActivity.class, new Intent());
        MyTaskFragment list = fragment(tasks, MyTaskFragment.class);
        // Row 0 is topic 1 with its state 2 video under review, and row 1 is topic 2's rejected
        // one.
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).startsWith("审核中"));
        shadowOf(list(list)).performItemClick(2);
        ViewRecordStateActivity state = AppHost.startNext(ViewRecordStateActivity.class);
        waitFor(() -> AppHost.texts(state.getWindow().getDecorView()).contains("审核未通过"));
        List<String> texts = AppHost.texts(state.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我的旅行日记") && texts.contains("我的任务视频")
                && texts.contains("审核描述：画面太暗"));
        // The rejected video can be recorded again: the click opens topic 2's detail with
        // taskVideo 1.
        state.findViewById(R.id.recordVideo).performClick();
        Intent again = next();
        assertEquals(MyTaskDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, vo(again).getTopicId());
        assertEquals(1, again.getIntExtra("taskVideo", -1));

        shadowOf(list(list)).performItemClick(1);
        ViewRecordStateActivity pending = AppHost.startNext(ViewRecordStateActivity.class);
        waitFor(() -> AppHost.texts(pending.getWindow().getDecorView()).contains("审核中"));
        // The video under review hides the record button and shows the default description, since
        // no stateDes was stored.
        assertEquals(View.GONE, pending.findViewById(R.id.recordVideo).getVisibility());
        assertTrue(AppHost.texts(pending.getWindow().getDecorView()).contains("审核描述：视频正在审核中, 请耐心等待"));
    }
}
