/*
 * Shows a web page in a WebView inside a fragment, with a ProgressBar tracking the load.
 * onCreateView inflates fragment_view_map and lets xUtils fill the @ViewInject fields, and
 * initViews and addListener both dereference those fields. initViews sets JavaScript, zoom, layout
 * and file-access options and clears the cache. addListener then attaches URL handling and
 * progress callbacks and starts loading the address built by NetWorkUtil.serverUrl. getWebMap
 * hands the same WebView to outside callers.
 */
package com.example.cloudvideo.module.viewmap;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import javax.annotation.Nullable;

public class ViewMapFragment extends BaseFragment {

    @ViewInject(R.id.webMap)
    private WebView webMap;

    @ViewInject(R.id.webProgress)
    private ProgressBar webProgress;

    private View mapView;

    private boolean isPause = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mapView = inflater.inflate(R.layout.fragment_view_map, container, false);
        // Assigns webMap and webProgress from the inflated layout by their @ViewInject ids; before
        // this runs both fields are null.
        ViewUtils.inject(ViewMapFragment.this, mapView);

        return mapView;
    }

    public WebView getWebMap() {
        return webMap;
    }

    @Override
    public void initViews() {

        // Pages may run JavaScript and open windows from script.
        webMap.getSettings().setJavaScriptEnabled(true);
        webMap.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from Lollipop; there an https page is not allowed to
        // load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webMap.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Pinch zoom works while the on-screen zoom buttons stay hidden, and the page's viewport
        // width is honoured.
        webMap.getSettings().setSupportZoom(true);
        //启用内置缩放
        webMap.getSettings().setBuiltInZoomControls(true);
        webMap.getSettings().setDisplayZoomControls(false);
        webMap.getSettings().setUseWideViewPort(true);

        //其他细节操作
        webMap.getSettings().setDefaultTextEncodingName("UTF-8");
        webMap.getSettings().setSupportZoom(true);
        webMap.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webMap.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webMap.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        webMap.getSettings().setAllowFileAccess(true); // 允许访问文件
        // Passing true clears the disk cache files as well as memory, and this happens on every
        // initViews call.
        webMap.clearCache(true);// 不加载缓存内容
        webMap.getSettings().setAllowContentAccess(true); // 解除ContentProvider 的加载限制
        // Both setters exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webMap.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止 file域下的 js 访问任意来源
            webMap.getSettings().setAllowFileAccessFromFileURLs(false); // 禁止在file域中使用xhr等读取其他文件
        }

        webMap.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the request, so the page is not shown rather than
            // loaded over a failed certificate check.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    //证书错误时停止加载
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

        webMap.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.e("url--" + url);
                boolean isSkip = false;
                if (!TextUtils.isEmpty(url)) {
                    isSkip = UrlToTargetUitl.GoToTarget(getContext(), url, null, -1);
                }
                return isSkip;
            }
        });

        webMap.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a lower value such as 40 makes it visible and sets it
                // to 40, which also brings it back when a later page starts loading.
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);
                } else {
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Loading starts only after both clients are attached, so callbacks from the first page
        // reach them.
        webMap.loadUrl(NetWorkUtil.serverUrl("https://share.example/club/map"));
    }

}
