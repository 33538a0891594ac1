/*
 * Shows a retry prompt after a video upload fails and, when the user confirms, starts the upload
 * again by starting VideoUpLoaderService with the saved upload details. A caller gets the
 * per-context instance with getInstance, attaches the upload data with setVideoUploadBean, and
 * then calls showUploadErrDialog. The positive button leads to uploadVideo, which only starts the
 * service if a bean was set beforehand. Both buttons record the outcome in SPUtils under
 * VIDEO_IS_UPLOAD: "1" after a restarted upload and "0" after cancel.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;

/**
 * One instance per screen: the dialog is built with the context of the screen that shows it.
 */
public class UploadErrAlertDialog {

    /**
     * Built on the first showUploadErrDialog call and reused for every later showing on the same
     * instance.
     */
    private AlertDialog uploadErrAlertDialog;
    /**
     * getInstance compares this by reference to decide whether to replace the instance. The dialog
     * builder, the service intent and the toasts all use it.
     */
    private Context mContext;
    private VideoUploadBean videoUploadBean;
    /**
     * Static, so every instance shares it. It is reset to false each time the dialog is shown and
     * set to true on the first retry click, so one showing can start at most one upload.
     */
    public static boolean isDialogClick;//上传失败弹框是否被点击

    private UploadErrAlertDialog(Context context) {
        this.mContext = context;
    }

    private static UploadErrAlertDialog instance;

    /**
     * Double-checked creation: a new instance when the caller is another screen than the last one.
     */
    public static UploadErrAlertDialog getInstance(Context context) {
        // This is an identity comparison. A different Context object, even of the same screen
        // class, gets a fresh instance with no dialog and no bean.
        if (instance == null || instance.mContext != context) {
            synchronized (UploadErrAlertDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new UploadErrAlertDialog(context);
                }
            }
        }
        return instance;
    }

    public void showUploadErrDialog() {
        LogUtils.e("name--showUploadErrDialog--" + getClass().getName());
        // Returns early without locking when the dialog is already on screen. The same test is
        // repeated under the lock before the dialog is built or shown.
        if (uploadErrAlertDialog != null && uploadErrAlertDialog.isShowing()) {
            return;
        }
        synchronized (this) {
            if (uploadErrAlertDialog == null || !uploadErrAlertDialog.isShowing()) {
                // The dialog and its listeners are built only once per screen.
                if (uploadErrAlertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("视频上传失败,是否重新上传?");
                    builder.setTitle("出错啦");
                    builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is checked before and after locking on the dialog, so a
                            // repeated tap while the first one is being handled does not start the
                            // upload a second time.
                            if (!isDialogClick) {
                                synchronized (dialog) {
                                    if (!isDialogClick) {
                                        isDialogClick = true;
                                        // Dismissing before uploadVideo takes the prompt off
                                        // screen even when uploadVideo returns early because no
                                        // bean was set.
                                        uploadErrAlertDialog.dismiss();
                                        uploadVideo();
                                    }
                                }
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            uploadErrAlertDialog.dismiss();
                            // Records that no upload is running; uploadVideo writes "1" under the
                            // same key.
                            SPUtils.getInstance(mContext).saveData("VIDEO_IS_UPLOAD", "0");
                        }
                    });
                    uploadErrAlertDialog = builder.create();
                }
                // Re-arms the retry button for this showing. Without it, a later failure shown on
                // the same instance would ignore the click because the static flag would still be
                // true.
                isDialogClick = false;
                uploadErrAlertDialog.show();
            }
        }

    }

    /**
     * Returns this, so it can be chained between getInstance and showUploadErrDialog.
     */
    public UploadErrAlertDialog setVideoUploadBean(VideoUploadBean videoUploadBean) {
        this.videoUploadBean = videoUploadBean;
        return this;
    }

    /**
     * Copies the bean's fields into a Bundle under fixed keys, starts the service with it and
     * tells the user where to follow progress. With no bean set, it only shows a failure toast and
     * leaves VIDEO_IS_UPLOAD unchanged.
     */
    private synchronized void uploadVideo() {
        if (videoUploadBean == null) {
            ToastAlone.showToast(mContext, "重新上传失败!", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(mContext, VideoUpLoaderService.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoName", videoUploadBean.getVideoName());
        bundle.putString("videoPath", videoUploadBean.getVideoPath());
        bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
        bundle.putString("videoTag", videoUploadBean.getVideoTag());
        bundle.putString("videoTime", videoUploadBean.getVideoTime());
        // videoType is put only when it equals 4. For any other type the key is absent from the
        // extras instead of holding the value.
        if (videoUploadBean.getVideoType() == 4) {
            bundle.putInt("videoType", videoUploadBean.getVideoType());
        }
        bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
        bundle.putInt("bannerId", videoUploadBean.getBannerId());
        bundle.putInt("competitionId", videoUploadBean.getCompetitionId());
        bundle.putInt("viewId", videoUploadBean.getViewId());
        bundle.putInt("topicId", videoUploadBean.getTopicId());
        bundle.putInt("taskVideo", videoUploadBean.getTaskVideo());
        bundle.putInt("videoDirection", videoUploadBean.getVideoDirection());
        bundle.putCharArray("shareid", videoUploadBean.getShareid());
        bundle.putString("descript", videoUploadBean.getDescript());
        // recordMaps is added only when it is non-null, so the extras lack this key for a bean
        // without records.
        if (videoUploadBean.getRecordMaps() != null) {
            bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
        }
        intent.putExtras(bundle);
        mContext.startService(intent);
        ToastAlone.showToast(mContext, "视频正在上传,可在我的模块中查看进度", Toast.LENGTH_LONG);
        SPUtils.getInstance(mContext).saveData("VIDEO_IS_UPLOAD", "1");
    }
}
