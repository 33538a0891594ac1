/*
 * Turns a link string into the launch of an Android screen. GoToTarget first asks the
 * YanZhiUrlManager singleton to parse the link. When that yields a parameter map, the map's type
 * value picks one in-app activity and its other keys become intent extras. A link that does not
 * parse that way but points at a Youzan host opens YouzanActivity, and any other link starting
 * with "http" opens HuoDongWebActivity; both carry the raw link, the optional title and the banner
 * id. isYouzanUrl is the host test used for that choice, and the boolean result tells callers
 * whether one of these routes took the link.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicBrainstormActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.lidroid.xutils.util.LogUtils;

import java.util.Locale;
import java.util.Map;

public class UrlToTargetUitl {
    /**
     * Returns false for a null or empty uri, or for a link that is neither a parsable yanzhi link,
     * a Youzan link nor an http link. title is used only by the article and web routes, and a
     * bannerId of -1 means no banner. A parsed yanzhi link returns true even when its type matches
     * no case below or a required id is missing or non-numeric, so true does not guarantee that an
     * activity started.
     */
    public static boolean GoToTarget(Context mContext, String uri,String title,int bannerId) {
        if (!TextUtils.isEmpty(uri)) {
            // parseUrl returns null unless the string holds the yanzhi marker, a '?' and a
            // non-empty type parameter, so a non-null map here always carries a type. The map is
            // the manager's own field and is replaced by the next parse, so it should be read
            // before any other parseUrl call.
            Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(uri);
            if (valueMaps != null) {
                String bannerType = valueMaps.get(YanZhiUrlManager.YANZHI_TYPE);
                if (bannerType != null) {
                    Intent intent = new Intent();
                    // Types declared in YanZhiUrlManager without a case here, such as share,
                    // login, record, join or goback, pass through the switch untouched and still
                    // reach the return true below.
                    switch (bannerType) {
                        // 视频跳转
                        case YanZhiUrlManager.PLAY:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String videoId = valueMaps.get("videoId");
                                if (!TextUtils.isEmpty(videoId)) {
                                    LogUtils.e("videoId--" + videoId);
                                    // A map with type=play and videoId=12 opens
                                    // SquareDetailActivity with the int extra videoId = 12. A
                                    // value such as "12a" throws NumberFormatException, which is
                                    // caught here, so nothing starts and the method still returns
                                    // true.
                                    try {
                                        intent.setClass(mContext, SquareDetailActivity.class);
                                        intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                        mContext.startActivity(intent);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ToastAlone.showToast(mContext, "视频加载失败", Toast.LENGTH_LONG);
                            }
                            break;
                        // 整张专辑
                        case YanZhiUrlManager.ALBUM:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String albumId = valueMaps.get("albumId");
                                if (!TextUtils.isEmpty(albumId)) {
                                    LogUtils.e("albumId--" + albumId);
                                    // Same int parsing rule as the video case: a non-numeric
                                    // albumId is caught and no screen opens.
                                    try {
                                        intent.setClass(mContext, AlbumDetailListActivity.class);
                                        intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                                        mContext.startActivity(intent);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        // 跳转个人主页
                        case YanZhiUrlManager.VIEW:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String userId = valueMaps.get("userId");
                                if (!TextUtils.isEmpty(userId)) {
                                    LogUtils.e("userId--" + userId);
                                    boolean isCan = false;
                                    // The id is parsed here once only as a test, so the second
                                    // Integer.valueOf when filling UserInfo below cannot throw.
                                    // isCan stays false for values like "abc" or numbers beyond
                                    // the int range.
                                    try {
                                        Integer.valueOf(userId);
                                        isCan = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isCan = false;
                                    }
                                    if (isCan) {
                                        intent.setClass(mContext, UserHomeActivity.class);
                                        // UserHomeActivity receives a UserInfo bean holding only
                                        // the id, under the key userInfo, rather than a bare
                                        // number.
                                        SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                        userInfo.setId(Integer.valueOf(userId));
                                        intent.putExtra("userInfo", userInfo);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                            break;
                        // 报名跳转
                        case YanZhiUrlManager.ENROLL:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                // This bannerId comes from the link's own parameters, not from the
                                // method's bannerId argument. When it is absent or blank, the
                                // activity starts without the extra.
                                String bannerId1 = valueMaps.get("bannerId");
                                intent.setClass(mContext, SpeakerAuditionActivity.class);
                                if (bannerId1 != null && !TextUtils.isEmpty(bannerId1.trim())) {
                                    intent.putExtra("bannerId", Integer.valueOf(bannerId1));
                                }
                                mContext.startActivity(intent);
                            } else {
                                ToastAlone.showToast(mContext, "参数错误", Toast.LENGTH_LONG);
                            }
                            break;
                        // 主题赛跳转
                        case YanZhiUrlManager.TOPIC:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String competitionId = valueMaps.get("competitionId");
                                intent.setClass(mContext, TopicActivity.class);
                                if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                                    intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                }
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext
                                // is not an Activity, which Android otherwise rejects.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            break;
                        // 赛事结果认证
                        case YanZhiUrlManager.WINNERINFOCHECK:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String competitionId = valueMaps.get("competitionId");
                                intent.setClass(mContext, CommitIdentifyActivity.class);
                                if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                                    intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                }
                                // Mirrors the topic case with the same competitionId parameter,
                                // but opens CommitIdentifyActivity instead.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            break;
                        // Needs no parameters beyond the type, so it skips the map checks.
                        case YanZhiUrlManager.EDITUSER:
                            intent.setClass(mContext, ZhanHaoSettingActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case YanZhiUrlManager.NEWTOPICINFO:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                // This case and recordTopic both read the key newTopicId; here it
                                // becomes the int extra topicId for TopicDetailActivity.
                                String topicId = valueMaps.get("newTopicId");
                                if (!TextUtils.isEmpty(topicId)) {
                                    intent.setClass(mContext, TopicDetailActivity.class);
                                    intent.putExtra("topicId",Integer.valueOf(topicId));
                                    mContext.startActivity(intent);
                                }
                            }
                            break;
                        case YanZhiUrlManager.RECORDTOPIC:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                String topicId = valueMaps.get("newTopicId");
                                if (!TextUtils.isEmpty(topicId)) {
                                    // The same topic id is passed inside a TopicTaskVo bean under
                                    // the key TopicTaskVo, instead of as a bare id.
                                    MyTaskBean.TopicTaskVo topicTaskVo=new MyTaskBean.TopicTaskVo();
                                    topicTaskVo.setTopicId(Integer.valueOf(topicId));
                                    intent.setClass(mContext, MyTaskDetailActivity.class);
                                    intent.putExtra("TopicTaskVo", topicTaskVo);
                                    mContext.startActivity(intent);
                                }
                            }
                            break;
                        // PC直播跳转
                        case YanZhiUrlManager.PC_LIVE:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                // The id stays a String and is sent even when the parameter is
                                // absent, in which case the extra is null.
                                String id = valueMaps.get("id");
                                intent.setClass(mContext, LiveRoomActivity.class);
                                intent.putExtra("id", id);
                                mContext.startActivity(intent);
                            } else {
                                ToastAlone.showToast(mContext, "参数错误", Toast.LENGTH_LONG);
                            }
                            break;
                        // PHONE直播跳转
                        case YanZhiUrlManager.PHONE_LIVE:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                // The same id parameter is sent as a String, but under the key
                                // streamId.
                                String id = valueMaps.get("id");
                                intent.setClass(mContext, PLVideoTextureActivity.class);
                                intent.putExtra("streamId", id);
                                mContext.startActivity(intent);
                            }
                            break;
                        // 文章
                        case YanZhiUrlManager.ARTICLE:
                            if (valueMaps != null && valueMaps.size() > 0) {
                                // All three article parameters are passed as unparsed Strings,
                                // possibly null, together with the caller's title argument.
                                String articleId = valueMaps.get("articleId");
                                String itemId = valueMaps.get("itemId");
                                String itemType = valueMaps.get("itemType");
                                intent.setClass(mContext, TopicBrainstormActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("articleId", articleId);
                                intent.putExtra("itemId", itemId);
                                intent.putExtra("itemType", itemType);
                                mContext.startActivity(intent);
                            }
                            break;
                    }
                    return true;
                } else if (isYouzanUrl(uri)) {
                    Intent intent = new Intent(mContext, YouzanActivity.class);
                    intent.putExtra("uri", uri);
                    if (title != null && !TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    if (bannerId != -1) {
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("VisiableShare",true);
                    }else{
                        intent.putExtra("VisiableShare",false);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return true;
                } else if (uri.startsWith("http")) {
                    Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                    intent.putExtra("uri", uri);
                    if (title != null && !TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    if (bannerId != -1) {
                        intent.putExtra("bannerId", bannerId);
                    }
                    intent.putExtra("VisiableShare",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return true;
                }
            }else{
                // A link that parseUrl rejects (no marker, no '?' or an empty type) is tested as a
                // Youzan link before the generic http test. This order matters because a Youzan
                // https link would also pass the http test.
                if(isYouzanUrl(uri)) {
                    Intent intent = new Intent(mContext, YouzanActivity.class);
                    intent.putExtra("uri", uri);
                    if (title != null && !TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    // Only a real banner id (not -1) sets VisiableShare to true; with -1 the flag
                    // is sent as false.
                    if (bannerId != -1) {
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("VisiableShare",true);
                    }else{
                        intent.putExtra("VisiableShare",false);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return true;
                }else if (uri.startsWith("http")) {
                    Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                    intent.putExtra("uri", uri);
                    if (title != null && !TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    // Same banner rule as the Youzan route: a bannerId of 5 sends the extra
                    // bannerId = 5 and VisiableShare = true.
                    if (bannerId != -1) {
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("VisiableShare",true);
                    }else{
                        intent.putExtra("VisiableShare",false);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return true;
                }
            }

        }
        return false;
    }

    private static boolean isYouzanUrl(String uri) {
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        String host = parsed.getHost();
        // A scheme-less or relative string parses with a null host and is rejected here, before
        // toLowerCase is called on it.
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("youzan.com") || host.endsWith(".youzan.com");
    }
}
