/*
 * Base activity that the app's screens extend, tying their lifecycle to page-source logging,
 * app-level online-time reporting and prompts about a background video upload. onCreate registers
 * with EventBus and ExitUtil, calls the abstract initViews, initData and addLisenter in that
 * order, then posts a "previous,current" page string. onStop arms a 30-second timer once the whole
 * app leaves the foreground, and onResume cancels it. Upload outcome is shared through the SPUtils
 * key "VIDEO_IS_UPLOAD", read by onResume and onDismiss and written by the event handlers, the
 * retry button and uploadVideo. An open progressDialog defers any share or error prompt until
 * onDismiss runs.
 */
package com.example.cloudvideo.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.FloatingService;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.ClassNameUtil;
import com.example.cloudvideo.util.ExitUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.UploadErrAlertDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements BaseView, View
        .OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Set only after startFloatingService's binding connects, so it is null until
     * onServiceConnected has run.
     */
    protected FloatingService floatingService;
    /**
     * Cleared in onStop when the app is no longer foreground and set again in onResume, so the
     * pending report timer is cancelled only on a return from the background.
     */
    private boolean isActive;//判断是否进入后台
    private String runningActivity;
    private String currentClassName, lastActivity, source;
    /**
     * Holds the latest online-time timer so a newer onStop or a return to the foreground can
     * cancel a report that has not fired yet.
     */
    private Timer timer;
    /**
     * Upload that uploadVideo resubmits; filled from a failure event or from ShareManagerUtil when
     * the stored flag is "2".
     */
    private VideoUploadBean videoUploadBean;
    public Map<String, String> params;
    public int page = 1;//分页
    /**
     * Read in onCreate only after initViews and initData have run, so a subclass must set it there
     * for it to appear in the logged page name.
     */
    public int sourceId;
    /**
     * Static, so one double-tap guard is shared by every activity; it is reset to false each time
     * the retry dialog is shown.
     */
    public static boolean isDialogClick;
    /**
     * Static and built only once, so its button listeners stay bound to the BaseActivity instance
     * that first created it.
     */
    public static AlertDialog uploadErrAlertDialog;
    public ProgressDialog progressDialog;
    /**
     * True from onPause until the next onResume; the event handlers and onDismiss return early
     * while it is set, so a paused activity never shows prompts.
     */
    public boolean isBasePause;
    /**
     * Decor view of this window, passed to TongBuShare as the view its share UI is set up against.
     */
    private View viewContent;

    /**
     * Returns the first child of the android.R.id.content frame, which is the root of the layout
     * given to setContentView.
     */
    public static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the init hooks run, and onDestroy unregisters, so the two @Subscribe
        // handlers receive events for this activity's whole lifetime.
        EventBus.getDefault().register(this);
        ExitUtil.getInstance().addActivity(this);
        viewContent = getWindow().getDecorView();
        //override您的initViews方法来进行控件绑定
        initViews();
        //override您的initData方法来进行数据加载
        initData();
        //override您的addLisenter方法来进行监听绑定
        addLisenter();
        // Page name for logging. Example: with sourceName "Home", a class string "Detail" and
        // sourceId 5, currentClassName becomes "Detail_5" and source becomes "Home,Detail_5"; with
        // an empty sourceName it is just "Detail_5".
        runningActivity = Utils.getRunningActivityName(this);
        currentClassName = ClassNameUtil.getClassString(runningActivity);
        if (sourceId != 0) {
            currentClassName = currentClassName + "_" + sourceId;
        }
        lastActivity = CloudVideoApplication.sourceName;
        if (!TextUtils.isEmpty(lastActivity)) {
            if (!TextUtils.isEmpty(lastActivity)) {
                if (!TextUtils.isEmpty(currentClassName)) {
                    source = lastActivity + "," + currentClassName;
                } else {
                    source = lastActivity;
                }
            } else {
                source = currentClassName;
            }
        } else {
            source = currentClassName;
        }

        if (!TextUtils.isEmpty(source)) {
            // The POST is skipped when both names are empty, so no blank source is sent.
            getLogPage(source);
        }
        // Stored on the application so the next activity's onCreate uses this page as its
        // predecessor.
        CloudVideoApplication.sourceName = currentClassName;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // intent that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics SDKs get paired onResume/onPause calls from every subclass through this
        // base class.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // Coming back within 30 seconds of the app going to the background cancels the pending
        // online-time report.
        if (!isActive) {
            isActive = true;
            if (timer != null) {
                timer.cancel();
            }
        }
        isBasePause = false;
        // While a progress dialog is showing no prompt is shown; onDismiss repeats the same check
        // once that dialog closes.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        String isUpdate = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(isUpdate)) {//上次上传成功,分享视频
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            // The flag is reset to "0" before sharing so the share prompt appears only once for a
            // given upload.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, viewContent, ShareManagerUtil.getInitialization
                    ().getVideoUploadBean()).tongBuShare();
        } else if ("2".equals(isUpdate)) {
            // Cached so the retry button's uploadVideo call can resubmit the same upload.
            videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            UploadErrAlertDialog.getInstance(this).setVideoUploadBean(videoUploadBean)
                    .showUploadErrDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        isBasePause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when no process of this package has foreground importance, so moving between
        // the app's own activities does not start the timer.
        if (!isAppOnForeground()) {
            isActive = false;
            if (timer != null) {
                timer.cancel();
            }
            // A local reference lets the task cancel its own timer thread after one run, even if
            // the field has since been replaced by a newer timer.
            final Timer reportTimer = new Timer();
            timer = reportTimer;
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // endTime is stamped when the task fires, 30000 ms after onStop, not at the
                    // moment the app left the foreground.
                    CloudVideoApplication.endTime = System.currentTimeMillis();
                    getOnlineTime();
                    reportTimer.cancel();
                }
            }, 30000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ExitUtil.getInstance().remove(this);
    }

    private ServiceConnection connection;

    /**
     * Built lazily by startFloatingService; the binder is cast to
     * FloatingService.SubFloatingService to reach the running service.
     */
    private void initServiceConnection() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i("test", "onServiceConnected");
                floatingService = ((FloatingService.SubFloatingService) service).getService();
                if (floatingService != null) {
                    // Hook for subclasses, called each time the binding connects.
                    clickStatusBar();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /**
     * Empty by default; subclasses override it to act once floatingService is available.
     */
    public void clickStatusBar() {
    }


    private Intent intentfloatService;

    public void startFloatingService() {
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is not
        // running. An existing connection is reused.
        intentfloatService = new Intent(this, FloatingService.class);
        if (connection == null) {
            initServiceConnection();
        }
        bindService(intentfloatService, connection, 1); //绑定服务
    }

    public void stopFloatingService() {
        if (connection != null) {
            // The connection is cleared after unbinding, so calling this twice does nothing and
            // the next start builds a new connection.
            unbindService(connection); //解除绑定
            connection = null;
        }
    }

    //获取activity在前台还是后台
    public boolean isAppOnForeground() {
        // Returns true only when the process whose name equals the package name has
        // IMPORTANCE_FOREGROUND; a null process list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停留时长
     */
    private void getOnlineTime() {
        // Sends the application's startTime and endTime as millisecond strings; the callbacks are
        // empty, so the outcome is not acted on.
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(CloudVideoApplication.startTime));
        params.put("endTime", String.valueOf(CloudVideoApplication.endTime));
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.clipstats.example/twitter/v13/service/pub/log/onlineTime", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 来源统计
     */
    private void getLogPage(String source) {
        // Posts the "previous,current" page string built in onCreate; the response is not acted
        // on.
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.clipstats.example/twitter/v13/service/pub/log/page", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Reacts to upload results only in a resumed activity with no progress dialog showing. Success
     * resets the flag and opens the share UI; failure keeps the bean for a retry and shows
     * UploadErrAlertDialog.
     */
    @Subscribe
    public synchronized void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name" + getClass().getName());
        if (videoUploadBean == null || isBasePause) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (videoUploadBean.isSuccess()) {//监听上传结果
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, viewContent, videoUploadBean).tongBuShare();//分享视频链接
        } else if (videoUploadBean.isFailure()) {
            // Saved before the dialog check so a later retry has the failed upload even when the
            // dialog is skipped.
            this.videoUploadBean = videoUploadBean;
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            UploadErrAlertDialog.getInstance(this).setVideoUploadBean(videoUploadBean).showUploadErrDialog();
        }
    }

    /**
     * 上传赛事视频后分享
     */
    @Subscribe
    public synchronized void onEventMainThread(UploadWinnerVideoBean.ResultEntity.ShareEntity
                                                       shareEntity) {
        LogUtils.e("name" + getClass().getName());
        if (shareEntity == null || isBasePause) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        TongBuShare.getTongBuShare().setData(this, viewContent, shareEntity).showPasterSharePopupWindow();//分享视频连接
    }

    /**
     * Registered on progressDialog in showProgressDialog, so it runs after a progress dialog
     * closes and shows any share or error prompt that onResume held back; skipped while paused.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        if (isBasePause) {
            return;
        }
        String isUpdate = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(isUpdate)) {//上次上传成功,分享视频
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, viewContent, ShareManagerUtil.getInitialization
                    ().getVideoUploadBean()).tongBuShare();
        } else if ("2".equals(isUpdate)) {
            videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
            UploadErrAlertDialog.getInstance(this).setVideoUploadBean(videoUploadBean).showUploadErrDialog();
        }
    }

    /**
     * Shows errInfo in a dialog whose confirm button dismisses it and finishes this activity.
     */
    public void showErrDialog(String errInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errInfo);
        builder.setTitle("出错啦");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the shared retry dialog, building it only on first use. Retry sets isDialogClick so
     * repeated taps start only one upload; cancel dismisses it and resets the stored flag to "0".
     */
    private void showUploadErrDialog() {
        synchronized (this) {
            LogUtils.e("name--showUploadErrDialog--" + getClass().getName());
            if (uploadErrAlertDialog != null && uploadErrAlertDialog.isShowing()) {
                return;
            }
            synchronized (this) {
                if (uploadErrAlertDialog != null && uploadErrAlertDialog.isShowing()) {
                    return;
                }

                if (uploadErrAlertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("视频上传失败,是否重新上传?");
                    builder.setTitle("出错啦");
                    builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isDialogClick) {
                                return;
                            }
                            synchronized (dialog) {
                                if (isDialogClick) {
                                    return;
                                }
                                isDialogClick = true;
                                uploadErrAlertDialog.dismiss();
                                uploadVideo();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadErrAlertDialog.dismiss();
                            SPUtils.getInstance(BaseActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
                        }
                    });
                    uploadErrAlertDialog = builder.create();
                }
                isDialogClick = false;
                uploadErrAlertDialog.show();
            }
        }
    }

    /**
     * Without a saved upload it shows a failure toast and stops. Otherwise it copies each field
     * into extras for VideoUpLoaderService, adding videoType only when it is 4 and recordMaps only
     * when non-null, starts the service and sets the flag to "1".
     */
    private synchronized void uploadVideo() {
        if (videoUploadBean == null) {
            ToastAlone.showToast(this, "重新上传失败!", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(this, VideoUpLoaderService.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoName", videoUploadBean.getVideoName());
        bundle.putString("videoPath", videoUploadBean.getVideoPath());
        bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
        bundle.putString("videoTag", videoUploadBean.getVideoTag());
        bundle.putString("videoTime", videoUploadBean.getVideoTime());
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
        if (videoUploadBean.getRecordMaps() != null) {
            bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
        }
        intent.putExtras(bundle);
        //启动上传服务
        startService(intent);
        ToastAlone.showToast(this, "视频正在上传,可在我的模块中查看进度", Toast.LENGTH_LONG);
        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "1");
    }

    /**
     * Creates the dialog once, titled "稍后", and makes this activity its dismiss listener; later
     * calls reuse it and change the message only when it is not already showing.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(this, "稍后", message);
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
        if (progressDialog != null) {
            // Cancelling also dismisses the dialog, so onDismiss runs and may show a deferred
            // upload prompt.
            progressDialog.cancel();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to all attached fragments and their nested children; null entries
        // are logged with the request code in hex (16 appears as 0x10).
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
                Fragment fragment = fragmentManager.getFragments().get(indext);
                if (fragment == null) {
                    Log.w("BaseActivity", "Activity result no fragment exists for index: 0x"
                            + Integer.toHexString(requestCode));
                } else {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Depth-first: a fragment receives the result before its child fragments, and each
        // non-null child is handled the same way.
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e("BaseActivity", "MyBaseFragmentActivity");
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
        if (childFragment == null) {
            Log.e("BaseActivity", "MyBaseFragmentActivity1111");
        }
    }

    /**
     * First of the three init hooks called from onCreate, before initData and addLisenter.
     */
    public abstract void initViews();

    @Override
    public abstract void onClick(View v);

    /**
     * Called last in onCreate, after initViews and initData, to attach listeners.
     */
    public abstract void addLisenter();

    /**
     * Called in onCreate between initViews and addLisenter; sourceId set here is included in the
     * logged page name.
     */
    public abstract void initData();
}
