/*
 * Starts the app's services when the process is created: it installs MultiDex, records the
 * singleton and, on Android versions below 6.0 (API 23), runs initYanZhiSystem at once.
 * initYanZhiSystem runs only once per process. It fires three server requests (device check-in,
 * version check, short-video auth), initialises the push, share, streaming, chat, analytics, shop
 * and deep-link SDKs, configures Universal Image Loader, clears caches once a day and starts
 * periodic Baidu location updates. Results arrive asynchronously and land in instance fields
 * (update message and URL) or public static fields (location, isKsyAuth), which other code reads
 * after the callbacks fire.
 */
package com.example.cloudvideo;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.example.cloudvideo.bean.RecordParamsBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.message.GiftMessage;
import com.example.cloudvideo.module.qnlive.message.GiftMessageTemplate;
import com.example.cloudvideo.module.qnlive.message.NoneMessage;
import com.example.cloudvideo.module.qnlive.message.NoneMessageTemplate;
import com.example.cloudvideo.module.qnlive.message.PersistMessage;
import com.example.cloudvideo.module.qnlive.message.PersistMessageTemplate;
import com.example.cloudvideo.network.AuthImageDownloader;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.DataCleanManager;
import com.example.cloudvideo.util.ImageUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.daltenia.config.HttpRequestTask;
import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;

import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class CloudVideoApplication extends LitePalApplication implements BDLocationListener {

    /**
     * Both stay null until the version request succeeds with code "0". They then hold the
     * "message" and "url" from the response, and either may be "" if that key is missing.
     */
    private String updateInfoString;
    private String updateUrl;
    private Context context;
    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static CloudVideoApplication instance;
    private static UserInfo userInfo;
    public static int topicId;
    public static int videoId;
    public static int albumId;
    public static String sourceName;
    private HttpRequestTask mAuthTask;
    /**
     * Written only by the two auth listeners in this class. It stays false until an auth check
     * reports a result, so code that reads it early sees false.
     */
    public static boolean isKsyAuth = false;
    /**
     * Guards initYanZhiSystem so that its SDK setup and network requests run at most once in this
     * process.
     */
    private boolean yanZhiSystemStarted;
    private HttpRequestTask.HttpResponseListener mAuthResponse;
    /**
     * Registered only after the app server has returned auth info with RetCode 0, just before
     * checkAuth runs. It then mirrors the SDK's auth state into isKsyAuth.
     */
    private AuthInfoManager.CheckAuthResultListener mCheckAuthResultListener = new AuthInfoManager.CheckAuthResultListener() {

        @Override
        public void onAuthResult(int result) {
            // Unregisters itself on the first result, so a later auth check does not reach this
            // listener unless it is registered again.
            AuthInfoManager.getInstance().removeAuthResultListener(mCheckAuthResultListener);
            if (AuthInfoManager.getInstance().getAuthState()) {
                isKsyAuth=true;
                LogUtils.e("--CheckAuthResultListener"+isKsyAuth);
            } else {
                isKsyAuth=false;
                LogUtils.e("--CheckAuthResultListener"+isKsyAuth);
            }
        }
    };



    /**
     * 获取Application实例对象
     *
     * @return Application实例对象
     */
    public static CloudVideoApplication getInstance() {
        return instance;
    }

    /**
     * 获取当前登陆用户信息
     *
     * @return
     */
    public static UserInfo getCurrentUserInfo() {
        return userInfo;
    }

    /**
     * 设置当前登陆用户信息
     *
     * @param userInfo
     */
    public static void setCurrentUserInfo(UserInfo userInfo) {
        CloudVideoApplication.userInfo = userInfo;
    }

    /**
     * 获取当前进程名称，找不到时返回null
     */
    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running-process list and returns that entry's
        // name, or null if no entry has the pid.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by the code in onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Set before anything else can call getInstance from the SDK setup below.
        instance = this;
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);


        // LOG_DEBUG is false, so LogUtils error and debug output is switched off, including the
        // "json-->" logs in the callbacks below.
        LogUtils.allowE = BuildConfig.LOG_DEBUG;
        LogUtils.allowD = BuildConfig.LOG_DEBUG;
        // On API 23 and above onCreate does not start the subsystem. Nothing below is initialised
        // until initYanZhiSystem is called on this instance.
        if (Utils.getAndroidOSVersion() < 23) {
            initYanZhiSystem();
        }
        try {
            // Loads and initialises AsyncTask on the main thread here, so its static state is
            // created on this thread rather than on whichever thread first uses it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initYanZhiSystem() {
        // StartActivity, WelcomeActivity and onCreate (API<23) all call this: the work runs once
        if (yanZhiSystemStarted) {
            return;
        }
        // The flag is set before any work runs, so a second call returns at once even if a step
        // below throws.
        yanZhiSystemStarted = true;
        //上传默认的设备ID给服务器
        uploadDriveIdToServer();
        //更新软件版本
        updateSofftVersion();
        //金山云鉴权
        initKsyunAuth();
        ShareSDK.initSDK(context);
        StreamingEnv.init(context);
        initImageLoader();
        initJpush();
        initShareConfig();
        initRongYun();
        initBaiDuTj();
        Utils.createAllCacheFiles();
        // Opens the LitePal database here, which creates or upgrades its tables at startup instead
        // of on first query.
        Connector.getDatabase();
        //缓存默认的红包图片
        ImageUtil.saveImageToSD(Contants.HongBaoCachePath, BitmapFactory.decodeResource(getResources(), R.drawable.icon_hongbao));
        //缓存默认的头像二进制图片
        ImageUtil.saveImageToSD(Contants.HeaderCachePath, BitmapFactory.decodeResource(getResources(), R.drawable.icon_lef_head_moren));
        //清理缓存
        cleanCache();
        //初始化定位
        initLocation();
        initYouZan();

        LinkedME.getInstance(this);
    }

    private void initYouZan() {
        YouzanSDK.init(getApplicationContext(), "YOUZAN_CLIENT_ID");
        YouzanSDK.isDebug(BuildConfig.DEBUG);
    }

    /**
     * With inSampleSize 2 the decoder halves both sides, so an 800x800 source decodes to 400x400.
     * With ARGB_8888 that costs 4 bytes per pixel, 640,000 bytes, instead of 2,560,000.
     */
    public void initImageLoader() {
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inSampleSize = 2;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .decodingOptions(decodingOptions).resetViewBeforeLoading(true)
                .build();
        // Disk entries expire after 24*60*60 = 86,400 seconds, one day. Before an image is saved,
        // it is capped at 400x400 and passed through Utils.comp. The memory cache holds weak
        // references and keeps one size per URI. Three downloader threads take the newest request
        // first (LIFO), and every download goes through AuthImageDownloader.
        File fileCacheFile = StorageUtils.getOwnCacheDirectory(context,
                Contants.PicCachePath);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context).denyCacheImageMultipleSizesInMemory()
                .diskCache(new LimitedAgeDiskCache(fileCacheFile, 24 * 60 * 60)).diskCacheExtraOptions(400, 400, new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return Utils.comp(bitmap);
                    }
                }).memoryCache(new WeakMemoryCache())
                .memoryCacheExtraOptions(400, 400).threadPoolSize(3)
                .threadPriority(3).tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new AuthImageDownloader(getApplicationContext())).defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public void initJpush() {
        JPushInterface.setDebugMode(true);  // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        JPushInterface.requestPermission(this);
    }

    public void initBaiDuTj() {
        StatService.setDebugOn(true);
    }

    private void initShareConfig() {
        MobclickAgent.setDebugMode(true);
        // Turns off Umeng's automatic per-activity duration tracking. The scenario type is set
        // again here, as it is in onCreate.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 上传默认的devicdId给服务器
     */
    public void uploadDriveIdToServer() {
        // A non-empty value under "device_id_is_upload" means a check-in has already succeeded, so
        // the request is skipped. Without a network, or after a failed request, nothing is saved
        // and the check-in is tried again on the next start.
        String deviceId = SPUtils.getInstance(getApplicationContext()).getData("device_id_is_upload", null);
        if (deviceId == null || TextUtils.isEmpty(deviceId.trim())) {
            if (Utils.getNetWorkStatus(getApplicationContext()) != Contants.NETWORK_NONE) {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("uuid", Utils.getDeviceId(getApplicationContext()));
                    // The server receives the device id as "uuid" together with the install
                    // channel.
                    params.put("channelCode", Utils.getChannel(this));
                    NetWorkUtil.getInitialize().sendPostRequest(getApplicationContext(),
                            "http://api.appserver.example/twitter/v13/service/pub/anonUser/checkIn", params,
                            new RequestCallBack<String>() {


                                @Override
                                public void onFailure(HttpException arg0, String err) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    if (arg0 != null) {
                                        String json = arg0.result;
                                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                                            LogUtils.e("json-->" + json);
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(json);
                                                String code = jsonObject.optString("code");
                                                if (code != null && "0".equals(code.trim())) {
                                                    // Saved only when the response "code", trimmed,
                                                    // equals "0". Any other code, or JSON that cannot be
                                                    // parsed, leaves the key empty, so the upload is
                                                    // retried.
                                                    SPUtils.getInstance(getApplicationContext()).saveData("device_id_is_upload", Utils.getDeviceId(getApplicationContext()));
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新软件安装包
     */
    public void updateSofftVersion() {
        // Sends no parameters. The update message and URL are only stored, and nothing in this
        // class shows them to the user.
        if (Utils.getNetWorkStatus(getApplicationContext()) != Contants.NETWORK_NONE) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                NetWorkUtil.getInitialize().sendPostRequest(getApplicationContext(),
                        "http://api.appserver.example/twitter/v13/service/pub/version", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String err) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                if (arg0 != null) {
                                    String json = arg0.result;
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        LogUtils.e("json-->" + json);
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(json);
                                            if (jsonObject != null) {
                                                String code = jsonObject.optString("code");
                                                String result = jsonObject.optString("result");
                                                if (code != null && "0".equals(code.trim())) {
                                                    // The "result" field is itself a JSON string. If it
                                                    // is missing, optString returns "", new
                                                    // JSONObject("") throws, and the catch below leaves
                                                    // both fields unchanged.
                                                    JSONObject jsonObject1 = new JSONObject(result);
                                                    if (jsonObject1 != null) {
                                                        String msgUp = jsonObject1.optString("message");
                                                        String url = jsonObject1.optString("url");
                                                        setUpdateInfoString(msgUp);
                                                        setUpdateUrl(url);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 清除缓存 ，每天清理一次
     */
    public void cleanCache() {
        try {
            // The stored "Today" date string is compared with the current date. For example, a
            // value saved the previous day differs, so the cleanup runs, while a second start on
            // the same day skips it.
            if (SPUtils.getInstance(context).getData("Today") == null || !SPUtils.getInstance(context).getData("Today").equals(Utils.dateToStrNoHHmm(new Date()))) {
                // Deletion runs on a background thread so that clearing the disk caches does not
                // block startup on the main thread.
                new Thread() {
                    public void run() {
                        String[] directory = {Contants.PicCachePath, Contants.ApkCachePath, Contants.VideoCachePath};
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        File file = Glide.getPhotoCacheDir(context);
                        if (file != null && file.exists()) {
                            deleteDir(file);
                        }
                        DataCleanManager.cleanCustomCache(directory);
                        // The date is saved only after every delete step has finished. If the
                        // thread dies from an exception, the date is not saved and the cleanup
                        // runs again on the next start.
                        SPUtils.getInstance(context).saveData("Today", Utils.dateToStrNoHHmm(new Date()));
                    }

                    ;
                }.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a directory
     * that is not empty. For a plain file listFiles returns null, which ends the recursion. Each
     * delete result is ignored.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    private void initRongYun() {
        /**
         * onCreate 会被多个进程重入，这里只在主进程和 push 进程中初始化。
         * io.rong.push 为融云 push 进程名称
         */
        try {
            // The process name is looked up again for each check. A null name compares unequal, so
            // that process gets no chat setup. Both the main process and the "io.rong.push"
            // process call RongIM.init.
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                    "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
                RongIM.init(this,"RONGCLOUD_APP_KEY");
                /**
                 * 自定义消息类型只在主进程中注册
                 */
                if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {

                    // Each custom message class is registered together with its template, and only
                    // in the main process.
                    RongIM.getInstance().registerMessageType(GiftMessage.class);
                    RongIM.getInstance().registerMessageTemplate(new GiftMessageTemplate());

                    RongIM.getInstance().registerMessageType(PersistMessage.class);
                    RongIM.getInstance().registerMessageTemplate(new PersistMessageTemplate());

                    RongIM.getInstance().registerMessageType(NoneMessage.class);
                    RongIM.getInstance().registerMessageTemplate(new NoneMessageTemplate());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUpdateInfoString() {
        return updateInfoString;
    }

    public void setUpdateInfoString(String updateInfoString) {
        this.updateInfoString = updateInfoString;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Filled by onReceiveLocation. latitude, lontitude and address stay null until the first fix
     * arrives.
     */
    public static LocationClient mLocationClient = null;
    public static String lontitude;
    public static String latitude;
    public static String address;
    /**
     * Set when this class is loaded, which is at process start, because the Application class is
     * loaded first.
     */
    public static long startTime = System.currentTimeMillis();
    public static long endTime;

    public static String[] eff_dirs;

    /**
     * Requests a fix every 300,000 ms, which is five minutes, in bd09ll coordinates and with
     * address, description and POI data. This Application is the listener, so every result lands
     * in the static fields below.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 300000;
        option.setScanSpan(span);
//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
//可选，默认true，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);
//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);
//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // Coordinates are stored as decimal strings, so a latitude of 39.9 becomes "39.9". They
        // are overwritten by every result, whatever its type.
        latitude = bdLocation.getLatitude() + "";
        lontitude = bdLocation.getLongitude() + "";
        // The address is replaced only for GPS or network fixes. For any other result type the
        // previous address stays while the coordinates change.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            address = bdLocation.getAddrStr();

        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = bdLocation.getAddrStr();

        }
    }


    /**
     * A single shared instance, created when the class loads and never replaced in this class.
     */
    public static RecordParamsBean recordParamsBean = new RecordParamsBean();

    /**
     * Works in two stages. The listener registered here handles any result the SDK reports before
     * the server replies. After a successful server reply, mCheckAuthResultListener is added and
     * checkAuth runs. Each listener removes itself after its first result, and both write
     * isKsyAuth.
     */
    public void initKsyunAuth() {
        AuthInfoManager.getInstance().addAuthResultListener(new AuthInfoManager.CheckAuthResultListener() {
                                                                @Override
                                                                public void onAuthResult(int result) {
                                                                    LogUtils.e("--initKsyunAuth"+result);
                                                                    AuthInfoManager.getInstance().removeAuthResultListener(this);
                                                                    if (AuthInfoManager.getInstance().getAuthState()) {
                                                                        isKsyAuth =true;
                                                                        LogUtils.e("--initKsyunAuth"+isKsyAuth);

                                                                    } else {
                                                                        isKsyAuth = false;
                                                                        LogUtils.e("--initKsyunAuth"+isKsyAuth);
                                                                    }

                                                                }
                                                            }

        );


        // Without a network, no auth info is requested and isKsyAuth keeps its current value,
        // which is false after a fresh start.
        if (Utils.getNetWorkStatus(getApplicationContext()) != Contants.NETWORK_NONE) {
            Map<String, String> maps = new HashMap<String, String>();
            LogUtils.e("Pkg--" + getApplicationContext().getPackageName());
            // The server is sent only the package name, under the key "Pkg".
            maps.put("Pkg",getApplicationContext().getPackageName());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(getApplicationContext(), "http://api.appserver.example/twitter/v13/service/pub/video/record/ksyAuth", maps, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0 != null) {
                            String json = arg0.result;
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                LogUtils.e("json-->" + json);
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(json);
                                    // Unlike the other callbacks, these calls use getJSONObject,
                                    // getInt and getString, which throw if "Data", "RetCode",
                                    // "Authorization" or "x-amz-date" is missing. The catch block
                                    // then logs the parse failure, and no auth check is started.
                                    JSONObject data = jsonObject.getJSONObject("Data");
                                    int retCode = data.getInt("RetCode");
                                    if (retCode == 0) {
                                        String authorization = data.getString("Authorization");
                                        String date = data.getString("x-amz-date");
                                        AuthInfoManager.getInstance().setAuthInfo(authorization, date);
                                        // The listener is added before checkAuth so that a result
                                        // reported during checkAuth still reaches it.
                                        AuthInfoManager.getInstance().addAuthResultListener(mCheckAuthResultListener);
                                        AuthInfoManager.getInstance().checkAuth();
                                    } else {
                                        LogUtils.e("get auth failed from app server RetCode:" + retCode);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    LogUtils.e("get auth failed from app server json parse failed");
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
