/*
 * Uploads one video sticker job (the image file plus start time, text and video fields) as a
 * long-timeout multipart POST, and reports progress through a sticky VideoPasterStatus posted on
 * EventBus. onStartCommand copies the job from the intent extras into fields and calls
 * submitToServer, but only while no upload is running. The request callbacks clear isUpload, set
 * exactly one of the pastering, success or failure flags on the shared status object, repost it
 * and stop the service.
 */
package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.example.cloudvideo.bean.VideoPasterStatus;
import com.example.cloudvideo.module.video.VideoParsterActivity;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

/**
 *
 * 描述：视频贴纸服务
 */

public class VideoPasterService extends Service {
    private String videoId;//视频id
    /**
     * Read and set under a double check in onStartCommand; cleared by every request callback, the
     * submit catch block and onDestroy.
     */
    private boolean isUpload=false;//标记是否正在上传
    private String videoName;
    /**
     * Held in milliseconds but sent to the server as whole seconds.
     */
    private int paseuTime;//贴纸开始时间(毫秒)
    private String content;
    private String picLocalPath;//贴纸图片路径
    /**
     * One object per job, changed in place and reposted sticky, so a subscriber that registers
     * late still gets the latest state.
     */
    private VideoPasterStatus pasterStatus;//状态通知

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers talk to the service only through start intents and EventBus.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no job, so only this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // The outer check skips the lock in the common case, and the inner recheck under the lock
        // stops two starts from both submitting. A start that arrives during an upload is dropped
        // without its extras being read.
        if (!isUpload) {
            synchronized (this) {
                if (!isUpload) {
                Bundle bundle=intent.getExtras();
                    videoId=bundle.getString("videoId");
                    videoName=bundle.getString("videoName");
                    paseuTime=bundle.getInt("paseuTime");
                    content=bundle.getString("content");
                    picLocalPath=bundle.getString("picLocalPath");
                    // A new status object per job keeps flags from an earlier job from carrying
                    // over.
                    pasterStatus=new VideoPasterStatus();
                    // Set before submitting so that any start arriving meanwhile is ignored.
                    isUpload=true;
                    submitToServer();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void submitToServer() {
        final Map<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        params.put("videoName", videoName);
        // Integer division truncates, so 12500 ms is sent as "12".
        params.put("startSecond",(paseuTime /1000+""));
        LogUtils.e("video_time---paseuTime--" + paseuTime + "----" + paseuTime / 1000);
        // Every sticker is requested with a fixed display length of 5.
        params.put("showDuration","5");
        // content must be non-null here, because trim is called on it directly.
        params.put("text", content.trim());
        Map<String, File> fileParams = new ArrayMap<>();
        fileParams.put("img", new File(picLocalPath));
        // Posted before the request so subscribers can show progress while the upload runs.
        pasterStatus.setPastering(true);
        EventBus.getDefault().postSticky(pasterStatus);
        LogUtils.e("EventBus--pasterStatus");
        try {
            // If building or sending the request throws, the catch block below reports failure the
            // same way the callbacks do.
            NetWorkUtil.getInitialize().sendLongTimePostParamsAndFilesRequest(this, "http://api.videoapp.example/twitter/v13/service/user/video/patch",params, fileParams, new BaseRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e("result"+result);
                    isUpload=false;
                    // A null body counts as a failure and is the only failure case in onSuccess
                    // that shows a toast.
                    if (result!=null){
                        VideoParsterActivity.UploadBean uploadBean = GsonUtil.jsonToBean(result, VideoParsterActivity.UploadBean.class);
                        // The share data is posted non-sticky after the sticky status, so only
                        // subscribers registered at that moment receive it.
                        if (uploadBean != null && uploadBean.getShare()!=null) {   //有分享数据时一并post出去
                            pasterStatus.setPastering(false);
                            pasterStatus.setPasterSuccess(true);
                            pasterStatus.setPasterFailure(false);
                            EventBus.getDefault().postSticky(pasterStatus);
                            EventBus.getDefault().post((uploadBean.getShare()));
                            LogUtils.e("EventBus--pasterStatus=true");
                        }else if (uploadBean != null){
                            pasterStatus.setPastering(false);
                            pasterStatus.setPasterSuccess(true);
                            pasterStatus.setPasterFailure(false);
                            EventBus.getDefault().postSticky(pasterStatus);
                            LogUtils.e("EventBus--pasterStatus=true");
                        }else {
                            pasterStatus.setPastering(false);
                            pasterStatus.setPasterFailure(true);
                            pasterStatus.setPasterSuccess(false);
                            EventBus.getDefault().postSticky(pasterStatus);
                            LogUtils.e("EventBus--pasterStatus=setPasterFailure");
                        }
                    }else {
                        pasterStatus.setPastering(false);
                        pasterStatus.setPasterFailure(true);
                        pasterStatus.setPasterSuccess(false);
                        EventBus.getDefault().postSticky(pasterStatus);
                        LogUtils.e("EventBus--pasterStatus=setPasterFailure");
                        ToastAlone.showToast(VideoPasterService.this, "请求失败,请稍后再试!", Toast.LENGTH_SHORT);
                    }

                    // Reached after every branch of onSuccess; stopSelf without a start id stops
                    // the service even if other starts are pending.
                    VideoPasterService.this.stopSelf();
                }

                @Override
                public void onFailure(String msg) {
                    // Cleared first so a new job can be accepted even if the steps below throw.
                    isUpload=false;
                    try {
                        ToastAlone.showToast(VideoPasterService.this, msg, Toast.LENGTH_SHORT);
                        pasterStatus.setPasterFailure(true);
                        pasterStatus.setPastering(false);
                        pasterStatus.setPasterSuccess(false);
                        EventBus.getDefault().postSticky(pasterStatus);
                        LogUtils.e("EventBus--pasterStatus=onFailure");
                        VideoPasterService.this.stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onComplete() {
                    // Also clears the flag, independent of which result callback ran.
                    isUpload=false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isUpload=false;
            pasterStatus.setPasterFailure(true);
            pasterStatus.setPastering(false);
            pasterStatus.setPasterSuccess(false);
            EventBus.getDefault().postSticky(pasterStatus);
            LogUtils.e("EventBus--pasterStatus=Exception");
            VideoPasterService.this.stopSelf();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the guard when the service is torn down.
        isUpload=false;
    }
}
