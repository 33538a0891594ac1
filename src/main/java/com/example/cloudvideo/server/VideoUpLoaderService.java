/*
 * Uploads one recorded video at a time as a multipart POST and reports progress and outcome
 * through EventBus. onStartCommand fills a VideoUploadBean from the intent extras, stores it in
 * ShareManagerUtil and calls vidoUploaderToServer. That method gathers device, location and video
 * fields into a map, encrypts the map's JSON as the data part and attaches the image and video
 * files. The HTTP callback posts the same bean after each change, and once every byte is sent the
 * handler advances the second half of the progress bar until the server answers. Each callback
 * outcome and the catch block write VIDEO_IS_UPLOAD and call stopSelf, whose onDestroy clears
 * videoUploadBean so the next start is accepted.
 */
package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.util.DeviceUtils;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频上传服务
 */
public class VideoUpLoaderService extends Service {
    /**
     * The bean being uploaded. While it is non-null, onStartCommand refuses new requests until
     * onDestroy clears it. It is also the one object posted on EventBus for every progress and
     * result update.
     */
    private VideoUploadBean videoUploadBean;
    private Gson gson;
    private RequestParams requestParams;
    private Map<String, String> params;
    /**
     * Set by the HTTP callbacks; either one stops the handler's simulated progress loop at its
     * next tick.
     */
    private boolean isSuccess, isFailure;
    /**
     * Kept in a field so the toast runnable can still read the server message after onSuccess has
     * returned.
     */
    private JsonBean jsonBean;
    /**
     * Simulated bytes added after the real upload finishes, in steps of videoTotal / 10.
     */
    private long anInt = 0;
    /**
     * Byte total from the last onLoading call; the handler uses it as both the base and the step
     * size of the simulated progress.
     */
    private long videoTotal;
    private Message message;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be driven through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Drives the second half of the progress bar, whose total is twice the file size. Each tick
     * adds a tenth of videoTotal and reschedules itself 2000 ms later until success or failure.
     * Example with videoTotal 1000: anInt goes 100, 200 … 900, posting current 1100 to 1900. At
     * 900 the test 900 < 900 fails, anInt becomes 1000 and no further message is sent, so there
     * are at most nine ticks. With videoTotal below 10 the step is 0, so ticks repeat until a
     * result arrives. The message code is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.e("text--what--" + videoTotal + "--anInt--" + anInt + "--isSuccess--" + isSuccess);
            if (!isSuccess && !isFailure) {
                if (anInt < videoTotal - videoTotal / 10) {
                    anInt = anInt + videoTotal / 10;
                    videoUploadBean.setCurrent(videoTotal + anInt);
                    videoUploadBean.setUploading(true);
                    EventBus.getDefault().post(videoUploadBean);
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    anInt = videoTotal;
                }
            }
            return false;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Progress and result flags are reset on every start command.
        anInt = 0;
        isSuccess = false;
        isFailure = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Double-checked under the service's monitor so two start commands cannot both
                // create a bean and launch two uploads.
                if (videoUploadBean == null) {
                    synchronized (VideoUpLoaderService.this) {
                        if (videoUploadBean == null) {
                            // Integer extras default to -1, which vidoUploaderToServer treats as
                            // not set and leaves out of the request, except videoDirection, which
                            // is always sent.
                            videoUploadBean = new VideoUploadBean();
                            //视频名字
                            videoUploadBean.setVideoName(bundle.getString("videoName"));
                            //视频本地地址
                            videoUploadBean.setVideoPath(bundle.getString("videoPath"));
                            //视频截图的本地地址
                            videoUploadBean.setVideoPicPath(bundle.getString("videoPicPath"));
                            //视频的分类
                            videoUploadBean.setVideoTag(bundle.getString("videoTag"));
                            //视频时长
                            videoUploadBean.setVideoTime(bundle.getString("videoTime"));
                            //视频类型
                            videoUploadBean.setVideoType(bundle.getInt("videoType", -1));
                            //是否是擂主
                            videoUploadBean.setLeiZhu(bundle.getBoolean("isLeiZhu", false));
                            //banner图
                            videoUploadBean.setBannerId(bundle.getInt("bannerId", -1));
                            //视图
                            videoUploadBean.setViewId(bundle.getInt("viewId", -1));
                            //任务视频
                            videoUploadBean.setTaskVideo(bundle.getInt("taskVideo", -1));
                            //话题视频
                            videoUploadBean.setTopicId(bundle.getInt("topicId", -1));
                            //视频方向（横竖）
                            videoUploadBean.setVideoDirection(bundle.getInt("videoDirection", -1));
                            //大赛ID
                            videoUploadBean.setCompetitionId(bundle.getInt("competitionId", -1));
                            //分享ID
                            videoUploadBean.setShareid(bundle.getCharArray("shareid"));
                            //描述
                            videoUploadBean.setDescript(bundle.getString("descript", null));
                            //设置封装的map数据
                            videoUploadBean.setRecordMaps((HashMap<String, String>) bundle.getSerializable("recordMaps"));
                            //保存到全局
                            ShareManagerUtil.getInitialization().setVideoUploadBean(videoUploadBean);
                            // The request is built synchronously from here; a missing videoName
                            // throws from trim before the try block inside that method.
                            vidoUploaderToServer();
                        } else {
                            // The toast is posted through a Handler bound to the current thread's
                            // looper.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "视频正在上传", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "视频正在上传", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                // With no extras, no bean is created and no upload starts.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "视频上传请求参数有误", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传请求参数有误", Toast.LENGTH_LONG).show();
                }
            });
        }
        // The default result of Service.onStartCommand lets the system restart the service after
        // it is killed, and a restart delivers a null intent, which only shows the parameter-error
        // toast above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (params != null) {
            params.clear();
            params = null;
        }
        requestParams = null;
        // Nulling the bean reopens onStartCommand for the next upload.
        videoUploadBean = null;
        super.onDestroy();
    }

    /**
     * 上传数据到服务端
     */
    public void vidoUploaderToServer() {
        // A new map for each upload; every value is a string because the whole map becomes one
        // JSON object.
        params = new HashMap<>();
        params.put("platform", "android");
        params.put("deviceModel", DeviceUtils.getManufacturer());
        params.put("deviceVersion", DeviceUtils.getDeviceModel());
        //1 WIFI环境  2 非WIFI环境
        if (Contants.NETWORK_GPRS == Utils.getNetWorkStatus(this)) {
            params.put("network", "2G/3G/4G");
        } else if (Contants.NETWORK_WIFI == Utils.getNetWorkStatus(this)) {
            params.put("network", "WIFI");
        }
        if (DeviceUtils.getSimOperatorInfo(this) != null) {
            params.put("isp", DeviceUtils.getSimOperatorInfo(this));
        }

        // Location fields come from application-wide static values and are sent only when they are
        // known.
        if (CloudVideoApplication.lontitude != null) {
            params.put("longitude", CloudVideoApplication.lontitude);
        }

        if (CloudVideoApplication.latitude != null) {
            params.put("latitude", CloudVideoApplication.latitude);
        }

        if (CloudVideoApplication.address != null) {
            params.put("location", CloudVideoApplication.address);
        }

        params.put("appversion", Utils.getSofftVersion(this));
        // Inserts "e" at index 9 of the device id; an id shorter than 9 characters makes insert
        // throw StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder(Utils.getDeviceId(VideoUpLoaderService.this));
        builder.insert(9, "e");
        params.put("uuid", builder.toString());
        // Files are added to this multipart body as their own parts, while text fields go into
        // params and end up as one encrypted data part.
        requestParams = new RequestParams("UTF-8");

        //视频标题
        params.put("name", videoUploadBean.getVideoName().trim());
        params.put("secret", String.valueOf(0));
        // The record map is merged here and again below; the second merge makes its entries win
        // over userId, videoType and the other keys set in between.
        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }
        //用户ID
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        //视频类型
        if (-1 != videoUploadBean.getVideoType()) {
            params.put("videoType", "" + videoUploadBean.getVideoType());
        }
        //视频描述
        if (!TextUtils.isEmpty(videoUploadBean.getDescript())) {
            params.put("descript", videoUploadBean.getDescript());
        }
        //大赛ID
        if (-1 != videoUploadBean.getCompetitionId()) {
            params.put("competitionId", "" + videoUploadBean.getCompetitionId());
        }
        //话题ID
        if (-1 != videoUploadBean.getTopicId()) {
            params.put("topicId", "" + videoUploadBean.getTopicId());
        }
        //BannerID
        if (-1 != videoUploadBean.getBannerId()) {
            params.put("bannerId", "" + videoUploadBean.getBannerId());
        }
        //视图
        if (-1 != videoUploadBean.getViewId()) {
            params.put("viewId", "" + videoUploadBean.getViewId());
        }
        //任务视频
        if (-1 != videoUploadBean.getTaskVideo()) {
            params.put("taskVideo", "" + videoUploadBean.getTaskVideo());
        }
        // Sent even when it is -1.
        params.put("videoDirection", "" + videoUploadBean.getVideoDirection());
        //视频标签
        if (videoUploadBean.getVideoTag() != null) {
            params.put("labelIds", videoUploadBean.getVideoTag());
        } else {
            // labelIds is always present, and empty when no tag was given.
            params.put("labelIds", String.valueOf(""));
        }
        //视频截图图片
        if (videoUploadBean.getVideoPicPath() != null) {
            File imgFile = new File(videoUploadBean.getVideoPicPath());
            // A missing or non-regular file is skipped and the upload goes ahead without that
            // part.
            if (imgFile.exists() && imgFile.isFile()) {
                File imgFile1 = new File(videoUploadBean.getVideoPicPath());
                requestParams.addBodyParameter("img", imgFile1);
            }
        }

        if (videoUploadBean.getVideoPath() != null) {
            File videoFile = new File(videoUploadBean.getVideoPath());
            if (videoFile.exists() && videoFile.isFile()) {
                File videoFile1 = new File(videoUploadBean.getVideoPath());
                requestParams.addBodyParameter("file", videoFile1);
                // duration is sent only when the video file part is attached.
                params.put("duration", videoUploadBean.getVideoTime());
            }
        }


        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }

        try {
            // serializeNulls keeps keys whose value is null, such as duration when getVideoTime
            // returned null, as JSON null instead of dropping them.
            gson = new GsonBuilder().serializeNulls().create();
            String daString = gson.toJson(params);
            // The JSON is encrypted by AesUtil with the given key and IV arguments and sent as the
            // data form field.
            requestParams.addBodyParameter("data", AesUtil.encrypt("AES_KEY_16_BYTES", "AES_KEY_16_BYTES", daString));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configTimeout(Contants.TIME_OUT);
            //设置请求超时时间
            httpUtils.configSoTimeout(600000);
            httpUtils.configCurrentHttpCacheExpiry(0);
            // With zero retries and zero cache expiry, a failed request goes straight to onFailure
            // and is neither retried nor served from cache by the client.
            httpUtils.configRequestRetryCount(0);

            String url;
            // Winner uploads and ordinary uploads share parameters and response handling; only the
            // endpoint differs.
            if (videoUploadBean.isLeiZhu()) {
                url = "https://api.video-upload.example/twitter/v13/service/user/redpacket/uploadWinnerVideo";
            } else {
                url = "https://api.video-upload.example/twitter/v13/service/user/video/add";
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a network or HTTP error: flag failure so the simulated progress stops,
                    // record "2" under VIDEO_IS_UPLOAD, post the bean as failed and stop the
                    // service.
                    isFailure = true;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                        }
                    });
                    SPUtils.getInstance(VideoUpLoaderService.this.getApplicationContext()).saveData("VIDEO_IS_UPLOAD", "2");
                    videoUploadBean.setSuccess(false);
                    videoUploadBean.setUploading(false);
                    videoUploadBean.setFailure(true);
                    EventBus.getDefault().post(videoUploadBean);
                    stopSelf();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                jsonBean = JsonBeanUtil.getJsonBean(json);
                                // Only code "0" counts as success; any other code, a null bean or
                                // an exception is handled as a failure.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    //json解析对象gson
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    //json转换对象的类型放入type里面
                                    Type type = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {}.getType();
                                    // The result is parsed as a winner-video result for both
                                    // endpoints, and only its share entity is used. A null
                                    // resultEntity throws at getShare and lands in the catch below
                                    // as a failure.
                                    UploadWinnerVideoBean.ResultEntity resultEntity = gson.fromJson(jsonBean.getResult(), type);
                                    //成功
                                    isSuccess = true;
                                    videoUploadBean.setSuccess(true);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(false);
                                    videoUploadBean.setShareEntity(resultEntity.getShare());
                                    // "3" records success here, while every failure path writes
                                    // "2".
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "3");
                                    EventBus.getDefault().post(videoUploadBean);
                                    stopSelf();
                                } else if (jsonBean != null) {
                                    // The server message is shown only when it is non-empty; the
                                    // failure is reported either way.
                                    if (!TextUtils.isEmpty(jsonBean.getMsg())) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "视频上传失败，原因如下：" + jsonBean.getMsg(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    isFailure = true;
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                    //失败
                                    videoUploadBean.setSuccess(false);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(true);
                                    EventBus.getDefault().post(videoUploadBean);
                                    stopSelf();
                                } else {
                                    isFailure = true;
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                    videoUploadBean.setSuccess(false);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(true);
                                    EventBus.getDefault().post(videoUploadBean);
                                    stopSelf();
                                }
                            } catch (Exception e) {
                                // Any parsing or handling exception is reported like a server-side
                                // failure.
                                e.printStackTrace();
                                isFailure = true;
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                                SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                videoUploadBean.setSuccess(false);
                                videoUploadBean.setUploading(false);
                                videoUploadBean.setFailure(true);
                                EventBus.getDefault().post(videoUploadBean);
                                stopSelf();
                            }
                        } else {
                            isFailure = true;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                }
                            });
                            SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                            videoUploadBean.setSuccess(false);
                            videoUploadBean.setUploading(false);
                            videoUploadBean.setFailure(true);
                            EventBus.getDefault().post(videoUploadBean);
                            stopSelf();
                        }
                    } else {
                        // A null ResponseInfo fails without a toast.
                        isFailure = true;
                        SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                        videoUploadBean.setSuccess(false);
                        videoUploadBean.setUploading(false);
                        videoUploadBean.setFailure(true);
                        EventBus.getDefault().post(videoUploadBean);
                        stopSelf();
                    }
                }


                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.e("text--total--" + total + "--current--" + current + "--isUploading--" + isUploading);
                    // Callbacks where current exceeds total, or that are not upload progress, are
                    // ignored.
                    if (isUploading && current <= total) {
                        videoTotal = total;
                        // The bar's total is doubled so real bytes fill only its first half and
                        // the handler fills the rest while the server processes the file. Example:
                        // a 1000-byte body gives a bar of 2000 that stands at 1000 once everything
                        // is sent.
                        videoUploadBean.setTotal(total * 2);
                        videoUploadBean.setCurrent(current);
                        videoUploadBean.setUploading(isUploading);
                        // On the final byte the bean is not posted here; the handler's first tick
                        // posts it with advanced progress, unless the result has already arrived.
                        if (current == total) {
                            if (!isSuccess) {
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            EventBus.getDefault().post(videoUploadBean);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while building or sending the request, including encryption, take the
            // same failure path as a network error.
            isFailure = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                }
            });
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "2");
            videoUploadBean.setSuccess(false);
            videoUploadBean.setUploading(false);
            videoUploadBean.setFailure(true);
            EventBus.getDefault().post(videoUploadBean);
            stopSelf();
        }
    }

}
