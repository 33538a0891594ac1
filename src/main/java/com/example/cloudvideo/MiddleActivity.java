/*
 * Receives a deep-link launch and routes it to one target screen. It reads the link properties
 * extra "lmLinkProperties" and switches on the "type" entry of its control-parameter map. Each
 * branch puts ids from that same map into one Intent as extras and starts it. onCreate does all
 * the work and then finishes. Missing extras, an empty type, an unknown type or ids that fail to
 * parse fall through to finish without opening anything.
 */
package com.example.cloudvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.lidroid.xutils.util.LogUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * No layout is set. The activity only routes and closes, so it is never seen by the user.
 */
public class MiddleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each null check guards one optional layer: the launching intent, the parcelable extra,
        // then its control-parameter map. A gap at any level skips routing and goes straight to
        // finish.
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                Log.i("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                Log.i("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                Log.i("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                Log.i("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
                // Control params are the string pairs stored when the link was made. Every value,
                // ids included, arrives as a String and is converted inside each branch.
                HashMap<String, String> hashMap = linkProperties.getControlParams();
                if (hashMap != null) {
                    String type = hashMap.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        // One Intent is shared by all branches. Each branch sets its own target
                        // class and extras before starting it.
                        Intent intent = new Intent();
                        switch (type) {
                            case "view":    //1.进入个人空间

                                String userId = hashMap.get("userId");
                                if (!TextUtils.isEmpty(userId)) {
                                    LogUtils.e("userId--" + userId);
                                    // The first Integer.valueOf only tests whether userId parses.
                                    // "123" passes. "12a" fails, and so does "3000000000", which
                                    // is above Integer.MAX_VALUE. Both throw, which leaves
                                    // isNumber false, so no screen opens.
                                    boolean isNumber = true;

                                    try {
                                        Integer.valueOf(userId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isNumber = false;

                                    }

                                    if (isNumber) {
                                        intent.setClass(MiddleActivity.this, UserHomeActivity.class);
                                        // UserHomeActivity receives a UserInfo that carries only
                                        // the parsed id, under the key "userInfo".
                                        SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();

                                        userInfo.setId(Integer.valueOf(userId));
                                        intent.putExtra("userInfo", userInfo);
                                        startActivity(intent);

                                    }
                                }

                                break;
                            case "play":  //2.进入微视频播放页

                                String videoId = hashMap.get("videoId");
                                if (!TextUtils.isEmpty(videoId)) {
                                    LogUtils.e("videoId--" + videoId);
                                    // A videoId that does not parse as an int throws
                                    // NumberFormatException before startActivity runs. The launch
                                    // is skipped and only the stack trace is printed.
                                    try {
                                        intent.setClass(MiddleActivity.this, SquareDetailActivity.class);
                                        intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                        startActivity(intent);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "album":  //3.进入专辑页

                                String albumId = hashMap.get("albumId");

                                if (!TextUtils.isEmpty(albumId)) {
                                    LogUtils.e("albumId--" + albumId);

                                    try {
                                        // Same pattern as the play branch: a non-numeric albumId
                                        // skips the launch. A numeric one is passed as a primitive
                                        // int extra.
                                        intent.setClass(MiddleActivity.this, AlbumDetailListActivity.class);
                                        intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                                        startActivity(intent);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;
                            case "goPCLive":  //4.进入电脑直播页
                                // The live id stays a String and is forwarded as given under "id",
                                // with no parsing.
                                String liveId = hashMap.get("id");
                                intent.setClass(MiddleActivity.this, LiveRoomActivity.class);
                                intent.putExtra("id", liveId);
                                startActivity(intent);
                                break;
                            case "enroll":  //5.赛事报名
                                String bannerId = hashMap.get("bannerId");
                                intent.setClass(MiddleActivity.this, SpeakerAuditionActivity.class);
                                // A null or blank bannerId only leaves out the extra.
                                // SpeakerAuditionActivity is started either way.
                                if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                                    intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                }
                                startActivity(intent);
                                break;


                            case "newTopic":  //6.话题赛

                                String newTopicId = hashMap.get("newTopicId");
                                // As with enroll, the topic extra is optional. The key changes
                                // from "newTopicId" in the link to "topicId" in the intent.
                                intent.setClass(MiddleActivity.this, TopicDetailActivity.class);
                                if (newTopicId != null && !TextUtils.isEmpty(newTopicId.trim())) {
                                    intent.putExtra("topicId", Integer.valueOf(newTopicId));
                                }
                                // FLAG_ACTIVITY_NEW_TASK is set only here and in the
                                // winnerInfoCheck branch. The other targets start with default
                                // flags.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                break;

                            case "winnerInfoCheck":  //7.获奖信息

                                String competitionId = hashMap.get("competitionId");
                                intent.setClass(MiddleActivity.this, CommitIdentifyActivity.class);
                                if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                                    intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;

                            case "editUser": // 8.完善资料

                                // No parameter is read. This link only opens the settings screen.
                                intent.setClass(MiddleActivity.this, ZhanHaoSettingActivity.class);
                                startActivity(intent);
                                break;
                            case "goPhoneLive": //9.手机直播

                                // Reads the same "id" key as goPCLive, but forwards it under
                                // "streamId" to the phone-live player.
                                String streamId = hashMap.get("id");

                                // 数据透传参数
                                intent.setClass(MiddleActivity.this, PLVideoTextureActivity.class);
                                intent.putExtra("streamId", streamId);
                                startActivity(intent);
                                break;

                            case "recordTopic": //10.去拍摄



                                // Unlike newTopic, here a missing or non-numeric newTopicId ends
                                // the branch. Integer.valueOf throws NumberFormatException for
                                // null too, and the break inside the catch leaves the switch
                                // without launching.
                                if (hashMap != null && hashMap.size() > 0) {
                                    String topicId = hashMap.get("newTopicId");
                                    MyTaskBean.TopicTaskVo topicTaskVo = new MyTaskBean.TopicTaskVo();
                                    try {
                                        topicTaskVo.setTopicId(Integer.valueOf(topicId));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    intent.setClass(MiddleActivity.this, MyTaskDetailActivity.class);
                                    intent.putExtra("TopicTaskVo", topicTaskVo);
                                    startActivity(intent);


                                }
                                break;

                        }
                    }
                }
            }
        }
        // Reached after every branch, and also when nothing matched, so this routing screen closes
        // whether or not a target was started.
        finish();
    }
}
