package com.example.cloudvideo.module.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享文案: asks the server for the share text of one target (a video, topic, album, club, user
 * page…, chosen by the "type" param, see ShareTypeCode) and shows it in the share sheet
 * (SharePopupWindow), the same sheet TongBuShare opens after an upload.
 * <p>
 * Use: {@code ShareWenAn.getInstance()[.setPopUpWindowType(t)].setData(ctx, anchor, params).getShareText()}.
 * The popup type applies to the next getShareText only, then falls back to 1.
 */
public class ShareWenAn {

    private static final int DEFAULT_POPUP_TYPE = 1;
    private static ShareWenAn shareWenAn;

    private Context context;
    private View rootView;
    private Map<String, String> params;
    private int popUpWindowType = DEFAULT_POPUP_TYPE;
    private int competitionId;
    private SharePopupWindow sharePopupWindow;

    private ShareWenAn() {
    }

    public static synchronized ShareWenAn getInstance() {
        if (shareWenAn == null) {
            shareWenAn = new ShareWenAn();
        }
        return shareWenAn;
    }

    /** Kind of share sheet for the next share (2 uses the red-packet image). */
    public ShareWenAn setPopUpWindowType(int popUpWindowType) {
        this.popUpWindowType = popUpWindowType;
        return this;
    }

    /**
     * @param rootView the view the sheet is shown over
     * @param params   what to share: "type" plus the target's id (videoId, topicId, albumId,
     *                 clubId, commentId, shareUserId…)
     */
    public ShareWenAn setData(Context context, View rootView, Map<String, String> params) {
        this.context = context;
        this.rootView = rootView;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        this.competitionId = 0;
        return this;
    }

    /**
     * The same with the target given field by field; null ids and a competitionId of 0 are left out.
     */
    public ShareWenAn setData(Context context, View rootView, int type, String bannerId, String videoId,
                              int competitionId, String topicId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + type);
        if (!TextUtils.isEmpty(bannerId)) {
            map.put("bannerId", bannerId);
        }
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoId", videoId);
        }
        if (competitionId != 0) {
            map.put("competitionId", "" + competitionId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            map.put("topicId", topicId);
        }
        setData(context, rootView, map);
        this.competitionId = competitionId;
        return this;
    }

    /** Fetches the share text for the data set last and opens the share sheet with it. */
    public void getShareText() {
        if (context == null || rootView == null) {
            return;
        }
        final Context requestContext = context;
        final View anchor = rootView;
        final int windowType = popUpWindowType;
        final int shareCompetitionId = competitionId;
        popUpWindowType = DEFAULT_POPUP_TYPE;
        Map<String, String> requestParams = new HashMap<String, String>(params);
        String userId = SPUtils.getInstance(requestContext).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId) && !requestParams.containsKey("userId")) {
            requestParams.put("userId", userId);
        }
        NetWorkUtil.getInitialize().sendPostRequest(requestContext, NetWorkConfig.SHARE_TEXT, requestParams,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity =
                                GsonUtil.jsonToBean(result, UploadWinnerVideoBean.ResultEntity.ShareEntity.class);
                        if (shareEntity == null) {
                            ToastAlone.showToast(requestContext, "获取分享内容失败", Toast.LENGTH_SHORT);
                            return;
                        }
                        showSharePopupWindow(requestContext, anchor, shareEntity, windowType, shareCompetitionId);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastAlone.showToast(requestContext, TextUtils.isEmpty(msg) ? "获取分享内容失败" : msg,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showSharePopupWindow(Context context, View anchor,
                                      UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity,
                                      int windowType, int competitionId) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        final SharePopupWindow popup = new SharePopupWindow(context);
        sharePopupWindow = popup;
        popup.setPopupWindowType(windowType);
        popup.setData(shareEntity);
        // The sheet calls this when a platform reports the share done (it toasts and reports the
        // share to the server itself); it needs a listener set.
        popup.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {
                popup.dismiss();
            }
        });
        if (competitionId != 0) {
            sharePopupWindow.setCompetitionId(competitionId);
        }
        sharePopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
