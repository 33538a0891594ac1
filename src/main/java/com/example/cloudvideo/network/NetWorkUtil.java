package com.example.cloudvideo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one way to the server: every request is a POST of form fields (multipart when files
 * go with it) sent through xUtils HttpUtils, answered on the main thread.
 * <p>
 * The URL is used as written, except that when the system property {@code cloudvideo.server} is
 * set (e.g. http://127.0.0.1:8089) its value replaces the scheme and host (and port) of the URL.
 * <p>
 * The server knows the user by the form field {@code userId}: a request that does not carry one
 * gets the logged-in user's id (SP LOGIN_USER) when someone is logged in.
 */
public class NetWorkUtil {

    /** System property naming the server that replaces the scheme and host of each request URL. */
    public static final String SERVER_PROPERTY = "cloudvideo.server";

    /** Read timeout of the long uploads (the paster video): ten minutes. */
    private static final int LONG_TIME_OUT = 10 * 60 * 1000;

    private static volatile NetWorkUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetWorkUtil() {
    }

    public static NetWorkUtil getInitialize() {
        if (instance == null) {
            synchronized (NetWorkUtil.class) {
                if (instance == null) {
                    instance = new NetWorkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Form POST answered through an xUtils callback: onSuccess gets the raw body in
     * responseInfo.result for any 2xx answer; onFailure gets the error and a Contants EX_* text.
     */
    public void sendPostRequest(Context context, String url, Map<String, String> params,
                                final RequestCallBack<String> callBack) {
        if (isOffline(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(Contants.EX_NETWORK_NONE, null), Contants.EX_NETWORK_NONE);
                }
            });
            return;
        }
        newHttpUtils(Contants.TIME_OUT, Contants.TIME_OUT).send(HttpRequest.HttpMethod.POST, serverUrl(url),
                requestParams(context, params, null), new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        callBack.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("request failed: " + msg);
                        callBack.onFailure(error, failureText(error));
                    }
                });
    }

    /** Form POST; see BaseRequestCallBack for what is reported. */
    public void sendPostRequest(Context context, String url, Map<String, String> params,
                                BaseRequestCallBack callBack) {
        send(context, url, params, null, Contants.TIME_OUT, callBack);
    }

    /** Multipart POST of the fields and the files (field name to file). */
    public void sendPostParamsAndFilesRequest(Context context, String url, Map<String, String> params,
                                              Map<String, File> files, BaseRequestCallBack callBack) {
        send(context, url, params, files, Contants.TIME_OUT, callBack);
    }

    /** Multipart POST like sendPostParamsAndFilesRequest, waiting up to ten minutes for the server. */
    public void sendLongTimePostParamsAndFilesRequest(Context context, String url, Map<String, String> params,
                                                      Map<String, File> files, BaseRequestCallBack callBack) {
        send(context, url, params, files, LONG_TIME_OUT, callBack);
    }

    /** Records a user action (the same ids the UMeng events use) at pub/log/event, field eventId. */
    public void getLogEvent(Context context, String eventId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventId", eventId);
        sendPostRequest(context, NetWorkConfig.GET_LOG_EVENT, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("log event failed: " + msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * url with its scheme and host (and port) replaced by the system property cloudvideo.server
     * when that is set, e.g. "https://a.example/twitter/v13/service/pub/x" with
     * "http://127.0.0.1:8089" gives "http://127.0.0.1:8089/twitter/v13/service/pub/x".
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int authorityEnd = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                authorityEnd = i;
                break;
            }
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(authorityEnd);
    }

    private void send(Context context, String url, Map<String, String> params, Map<String, File> files,
                      int readTimeout, final BaseRequestCallBack callBack) {
        if (isOffline(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail(callBack, Contants.EX_NETWORK_NONE);
                }
            });
            return;
        }
        newHttpUtils(Contants.TIME_OUT, readTimeout).send(HttpRequest.HttpMethod.POST, serverUrl(url),
                requestParams(context, params, files), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (!isJson(result)) {
                            LogUtils.e("not a JSON answer: " + result);
                            fail(callBack, Contants.EX_DATA_ERR);
                            return;
                        }
                        try {
                            callBack.onSuccess(result);
                        } finally {
                            callBack.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("request failed: " + msg);
                        fail(callBack, failureText(error));
                    }
                });
    }

    private static void fail(BaseRequestCallBack callBack, String msg) {
        try {
            callBack.onFailure(msg);
        } finally {
            callBack.onComplete();
        }
    }

    private static HttpUtils newHttpUtils(int connectTimeout, int readTimeout) {
        HttpUtils httpUtils = new HttpUtils(connectTimeout);
        httpUtils.configSoTimeout(readTimeout);
        httpUtils.configRequestRetryCount(0);
        return httpUtils;
    }

    /** The caller's fields (null values left out), the logged-in userId unless given, and the files. */
    private static RequestParams requestParams(Context context, Map<String, String> params, Map<String, File> files) {
        RequestParams requestParams = new RequestParams(Contants.CHARSET);
        boolean hasUserId = false;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                    hasUserId |= "userId".equals(entry.getKey());
                }
            }
        }
        if (!hasUserId && context != null) {
            String userId = SPUtils.getInstance(context).getData(Contants.LOGIN_USER);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userId.trim())) {
                requestParams.addBodyParameter("userId", userId.trim());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return requestParams;
    }

    /** The Contants EX_* text that says why a request failed. */
    private static String failureText(HttpException error) {
        int status = error.getExceptionCode();
        if (status >= 500) {
            return Contants.EX_SERVER_ERR;
        }
        if (status > 0) {
            return Contants.EX_REQUEST_FAILURE;
        }
        Throwable cause = error.getCause();
        if (cause instanceof SocketTimeoutException) {
            return Contants.EX_NETWORK_TIME_OUT;
        }
        if (cause instanceof FileNotFoundException) {
            return Contants.EX_REQUEST_FAILURE;
        }
        if (cause instanceof IOException) {
            return Contants.EX_NETWORK_ERR;
        }
        return Contants.EX_REQUEST_FAILURE;
    }

    private static boolean isJson(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** True when the device reports no connected network; unknown counts as connected. */
    private static boolean isOffline(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info == null || !info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
