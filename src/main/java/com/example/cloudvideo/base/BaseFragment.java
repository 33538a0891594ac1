/*
 * Gives every subclass fragment a fixed init sequence, analytics page tracking, a reusable loading
 * dialog and a hand-off for the result of a background video upload. The upload result is read
 * from the shared-preference key VIDEO_IS_UPLOAD whenever the fragment becomes visible (onResume,
 * onHiddenChanged) or its loading dialog closes (onDismiss). "3" starts a sync share and resets
 * the key to "0"; "2" offers the upload again through an error dialog. The fragment is the loading
 * dialog's dismiss listener, so closing that dialog re-runs the upload check. A retry starts
 * VideoUpLoaderService and stores "1".
 */
package com.example.cloudvideo.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.UploadErrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements BaseView,DialogInterface.OnDismissListener {

    /**
     * Root view saved in onViewCreated and passed to the sync-share call; null until onViewCreated
     * has run.
     */
    public View viewContent;
    /**
     * Built on the first showProgressDialog call and reused afterwards; set back to null only in
     * onDestroy.
     */
    public ProgressDialog progressDialog;
    /**
     * Upload to retry. It is refreshed from ShareManagerUtil whenever a visible check sees "2",
     * and uploadVideo reads it.
     */
    public VideoUploadBean videoUploadBean;
    public Map<String, String> params;
    /**
     * Holds the last onHiddenChanged value and starts false, so a fragment that is never hidden
     * counts as visible.
     */
    public boolean isHide;
    public int page=1;
    /**
     * Static, so every BaseFragment instance shares one error dialog; its button listeners belong
     * to the fragment that first built it, and a retry uses that fragment's videoUploadBean.
     */
    public static AlertDialog uploadErrAlertDialog;
    /**
     * Static guard against repeated retry taps: cleared each time the dialog is shown, set on the
     * first tap.
     */
    public static boolean isDialogClick;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewContent = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in this fixed order once the view exists and viewContent is set, so initData and
        // addListener can rely on the views that initViews prepared.
        initViews();
        initData();
        addListener();

    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void addListener();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        // Reacts only while visible and with no loading dialog on screen; otherwise the check
        // waits for onResume or for the loading dialog's onDismiss.
        if (!isHide) {//处于显示状态
            if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                String isupload = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                // The key is reset to "0" before sharing, so later onResume, onHiddenChanged or
                // onDismiss calls see "0" and the share runs once per successful upload.
                if ("3".equals(isupload)) {//上传成功
                    if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                        //上传一个同步分享到云视秀bbs 视频上传成功
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
                    }
                } else if ("2".equals(isupload)) {//上传失败
                    // The key is not reset here, so the error dialog returns on every later
                    // visibility check until the user retries ("1") or cancels ("0").
                    videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                    if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                        UploadErrAlertDialog.getInstance(getActivity()).setVideoUploadBean(videoUploadBean).showUploadErrDialog();
                    }
                }
            }
        }
    }

    /**
     * True between onPause and the next onResume.
     */
    public boolean isBasePause;

    @Override
    public void onPause() {
        super.onPause();
        isBasePause = true;
        // Page end and start are keyed by getClass().getName(), so each subclass is reported as
        // its own page.
        StatService.onPause(getContext());
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        isBasePause = false;
        StatService.onResume(getContext());
        MobclickAgent.onPageStart(getClass().getName());
        // Same upload-result check as onHiddenChanged, so a result that arrived while the screen
        // was in the background is handled on return.
        if (!isHide) {//处于显示状态
            if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                String isupload = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(isupload)) {//上传成功
                    if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                        //上传一个同步分享到云视秀bbs 视频上传成功
                        SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
                    }
                } else if ("2".equals(isupload)) {//上传失败
                    videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                    if (null == progressDialog || !progressDialog.isShowing()) {//没有显示加载框
                        UploadErrAlertDialog.getInstance(getActivity()).setVideoUploadBean(videoUploadBean).showUploadErrDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before dismiss so that closing the dialog here does not start
        // the upload-result check.
        if (null != progressDialog) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();

    }

    @Override
    public void onDismiss(DialogInterface diaog) {
        // Runs whenever the loading dialog closes, including after canleProgressDialog, because
        // Dialog.cancel also dismisses. It skips the progressDialog check, since that dialog is
        // the one closing.
        if (!isHide) {//处于显示状态
            String isupload = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isupload)) {//上传成功
                //上传一个同步分享到云视秀bbs 视频上传成功
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(getActivity(), viewContent, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
            } else if ("2".equals(isupload)) {//上传失败
                videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
                UploadErrAlertDialog.getInstance(getActivity()).setVideoUploadBean(videoUploadBean).showUploadErrDialog();
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The first call creates the dialog with title 稍后 and registers this fragment as its
        // dismiss listener. Later calls reuse it, setting the message and showing it only if it is
        // hidden, so a call made while it is showing keeps the earlier message.
        if (null == progressDialog) {
            synchronized (this) {
                if (null == progressDialog) {
                    progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
                    progressDialog.setOnDismissListener(this);
                } else {
                    if (!progressDialog.isShowing()) {
                        synchronized (this) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.setMessage(message);
                                progressDialog.show();
                            }
                        }
                    }
                }
            }

        } else {
            if (!progressDialog.isShowing()) {
                synchronized (this) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }

    /**
     * 上传失败的对话框
     */
    public void showUploadErrDialog() {
        // The shared dialog is built only once, by the first caller of any instance; each call
        // then clears isDialogClick and shows it unless it is already showing.
        synchronized (this) {
            if (null == uploadErrAlertDialog || !uploadErrAlertDialog.isShowing()) {
                synchronized (this) {
                    if (null == uploadErrAlertDialog || !uploadErrAlertDialog.isShowing()) {
                        if (null == uploadErrAlertDialog) {
                            AlertDialog.Builder uploadErrdialogBuilder = new AlertDialog.Builder(getActivity());
                            uploadErrdialogBuilder.setMessage("视频上传失败,是否重新上传?");
                            uploadErrdialogBuilder.setTitle("出错啦");
                            uploadErrdialogBuilder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After the first tap sets isDialogClick, further taps before
                                    // the dialog closes do nothing, so each showing starts at most
                                    // one upload.
                                    if (!isDialogClick) {

                                        synchronized (dialog) {
                                            if (!isDialogClick) {
                                                isDialogClick = true;
                                                uploadErrAlertDialog.dismiss();
                                                uploadVideo();
                                            }
                                        }
                                    }

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadErrAlertDialog.dismiss();
                                    // Cancel resets the key to "0", so later visibility checks
                                    // stop offering the failed upload.
                                    SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                                }
                            });
                            uploadErrAlertDialog = uploadErrdialogBuilder.create();
                        }
                        isDialogClick = false;
                        uploadErrAlertDialog.show();
                    }
                }
            }
        }
    }


    /**
     * 上传操作
     */
    private synchronized void uploadVideo() {
        // A null bean means there is nothing to retry, and the key is left unchanged.
        if (videoUploadBean == null) {
            ToastAlone.showToast(getContext(), "重新上传失败!", Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(getContext(), VideoUpLoaderService.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoName", videoUploadBean.getVideoName());//视频名称
            bundle.putString("videoPath", videoUploadBean.getVideoPath());  //视频路径
            bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());//图片路径
            bundle.putString("videoTag", videoUploadBean.getVideoTag());
            bundle.putString("videoTime", videoUploadBean.getVideoTime());//视频时长
            // videoType is added only when it equals 4; for any other type the extra is left out
            // entirely.
            if (videoUploadBean.getVideoType() == 4) {
                bundle.putInt("videoType", videoUploadBean.getVideoType());//视频类型
            }
            bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
            bundle.putInt("bannerId", videoUploadBean.getBannerId());//栏目id
            bundle.putInt("competitionId", videoUploadBean.getCompetitionId());//比赛id
            bundle.putInt("viewId", videoUploadBean.getViewId());//视野id
            bundle.putInt("topicId", videoUploadBean.getTopicId());//话题id
            bundle.putInt("taskVideo", videoUploadBean.getTaskVideo());
            bundle.putInt("videoDirection", videoUploadBean.getVideoDirection());//视频方向
            bundle.putCharArray("shareid", videoUploadBean.getShareid());//分享所需要的参数
            bundle.putString("descript", videoUploadBean.getDescript());
            if (videoUploadBean.getRecordMaps() != null) {
                bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
            }
            intent.putExtras(bundle);
            // The key becomes "1" only after the service has been started; the lifecycle checks
            // act only on "2" and "3", so they stay idle from then on.
            getContext().startService(intent);
            ToastAlone.showToast(getContext(), "视频正在上传,可在我的模块中查看进度", Toast.LENGTH_LONG);
            SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "1");
        }
    }


}
