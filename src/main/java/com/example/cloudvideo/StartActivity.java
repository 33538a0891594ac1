/*
 * Runs the splash screen for returning installs. It shows the animated start image and asks for
 * storage, phone-state and fine-location permissions in that fixed order. Only after the last
 * grant does it load the GIF again, with a listener that times the move to MainActivity.
 * checkPermission and onRequestPermissionsResult form one chain keyed by the request codes: each
 * grant triggers the next check. A denial shows a dialog offering exit or the app settings page,
 * and onResume restarts the chain after the user returns from there. onDestroy clears the pending
 * delayed message and releases the GIF resources.
 */
package com.example.cloudvideo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;

/**
 * 启动页
 *
 */
public class StartActivity extends BaseActivity {
    /**
     * 位置权限
     **/
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    /**
     * 文件系统权限
     **/
    private static final int MY_PERMISSIONS_REQUEST_FILE = 2;

    /**
     * 读取手机状态权限
     **/
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 3;

    /**
     * 动画图片
     **/
    private ImageView imageStart;

    /**
     * GIF解析器
     **/
    private GifDecoder decoder;

    /**
     * GIF动画
     **/
    private GifDrawable drawable;

    /**
     * Holds the last permission dialog shown. onResume uses it to tell that the user left through
     * that dialog and must be checked again.
     */
    private AlertDialog alertDialog;

    /**
     * INSTALL_ONE value cached in initViews. A non-blank value means the welcome guide has already
     * been completed.
     */
    private String first;
    //停留时间
    private int duration;

    boolean isFinsh = false;

    /**
     * Set on every pause, such as while the settings page or a system permission prompt is in
     * front. onResume clears it only when it restarts the chain.
     */
    private boolean isPause;



    /**
     * The progress and error hooks from BaseActivity are left empty, because the splash shows no
     * progress or error UI.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String message) {

    }

    @Override
    public void initViews() {
        
        // On first launch only WelcomeActivity is started and this screen closes. The splash layout,
        // the GIF and the permission chain run only when INSTALL_ONE holds a non-blank value.
        first = SPUtils.getInstance(StartActivity.this).getData("INSTALL_ONE", null);

        if (first == null || TextUtils.isEmpty(first.trim())) {
            Intent intent = new Intent(StartActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // 设置启动页
            setContentView(R.layout.activity_start);
            CloudVideoApplication.startTime = System.currentTimeMillis();

            imageStart = (ImageView) findViewById(R.id.imageStart);
            // This first load only displays the animation while permissions are asked. The timed
            // load with the frame listener happens later, in loadGif.
            Glide.with(this).load(R.drawable.start_page).asGif().into(imageStart);
            // The chain starts with storage. Later permissions are checked only after the earlier
            // ones are granted.
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only on a return from a pause while a permission dialog exists but is no longer
        // showing, as after tapping Open and coming back from settings. Clearing the dialog stops
        // the next resume from retriggering. The chain then restarts from storage.
        if (isPause && alertDialog != null && !alertDialog.isShowing()) {
            isPause = false;
            alertDialog = null;
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    private void loadGif() {
        // SOURCE caches the GIF's source data. Both listener methods return false, so Glide still
        // puts the result into imageStart itself.
        Glide.with(this).load(R.drawable.start_page).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GifDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GifDrawable> target, boolean isFirstResource) {
                // If loading fails, no delayed message is sent, so skipToNextActivity is not
                // triggered from this path.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Integer model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                drawable = resource;
                decoder = drawable.getDecoder();

                //启动动画时间
                duration = 0;
                for (int i = 0; i < drawable.getFrameCount(); i++) {
                    duration += decoder.getDelay(i);
                }

                // The message is sent from a worker thread. handler was created with the activity
                // on the main thread, so handleMessage still runs on the main looper.
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            handler.sendEmptyMessageDelayed(0, duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                return false;
            }
        }).into(imageStart);

    }

    /**
     * 检查权限
     */
    public void checkPermission(String permission, int tag) {
        // Runtime permissions exist only from API 23. On older systems the chain is skipped and
        // the timed GIF starts directly.
        if (Utils.getAndroidOSVersion() >= 23) {
            int hasPermission = ContextCompat.checkSelfPermission(this, permission);

            // If the permission is missing, the system prompt is shown, and
            // onRequestPermissionsResult continues the chain under the same tag.
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, tag);
            } else {
                // If it is already granted, the chain moves on directly: storage, then phone
                // state, then fine location. After the last one, the timed GIF starts.
                if (tag == MY_PERMISSIONS_REQUEST_FILE) {
                    checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);
                } else if (tag == MY_PERMISSIONS_READ_PHONE_STATE) {
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);
                } else if (tag == MY_PERMISSIONS_REQUEST_LOCATION) {
                   loadGif();
                }
            }
        } else {
            loadGif();
        }
    }

    /**
     * 跳转另一个页面
     */
    private void skipToNextActivity() {

        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
        // This method runs only after the splash branch of initViews, so the cached value is
        // non-blank here and the MainActivity path is taken.
        if (first == null || TextUtils.isEmpty(first.trim())) {
            Intent intent = new Intent(StartActivity.this, WelcomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {

            startMainActivity();

        }
    }

    /**
     * Receives the delayed message posted from loadGif. onDestroy removes pending messages, so a
     * splash that is already gone does not navigate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            skipToNextActivity();
        }

    };

    @Override
    public void addLisenter() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults, as when a request is cancelled, counts as a denial in
                // this case and in the other two.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadGif();

                } else {
                    String message = "没有授予定位权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_FILE: {
                // A storage denial shows the dialog. A grant moves the chain on to phone state.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String message = "没有授予存储权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                    break;
                }

                checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);

                return;
            }
            case MY_PERMISSIONS_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);

                } else {
                    String message = "没有授予读取手机状态权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                }
                return;
            }
        }

    }

    public void showPermissionsDialog(String message) {

        // Tapping either button also dismisses the dialog. Exit closes the splash. Open shows this
        // app's system details page, where permissions can be switched on, and onResume resumes
        // the chain after the user returns.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(message)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri localUri = Uri.fromParts("package", getPackageName(), null);
                        localIntent.setData(localUri);
                        startActivity(localIntent);
                    }
                });
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void startMainActivity() {
        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
        // Reads INSTALL_ONE again rather than using the field. A blank value starts nothing.
        String first = SPUtils.getInstance(StartActivity.this).getData("INSTALL_ONE", null);

        if (first != null && !TextUtils.isEmpty(first.trim())) {
            // The start is posted as a message instead of running inline, so MainActivity launches
            // on a later pass of the main looper.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    return false;
                }
            }).sendEmptyMessage(0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onDestroy() {
        // Stops and frees the GIF drawable and decoder taken in onResourceReady. Both are still
        // null if the timed load never completed.
        if (drawable != null) {
            drawable.stop();
            drawable.recycle();
            drawable = null;
        }
        if (decoder != null) {
            decoder.clear();
            decoder = null;
        }
        // Drops the pending delayed message, so skipToNextActivity cannot start MainActivity after
        // the splash has been destroyed.
        handler.removeCallbacksAndMessages(null);

        isFinsh = true;
        System.gc();
        super.onDestroy();
    }
}
