package com.example.cloudvideo.module.banner.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动网页: shows the web page "uri" with the title "title" (else the page's own title).
 * Extras: uri (String), title (String, optional), bannerId (int, optional), VisiableShare (boolean),
 * shareType (int) with clubId (int) for club pages. The share button is shown when VisiableShare
 * is true or a shareType is given; it opens the share sheet for the banner or the club.
 * App links (yanzhi://yanzhi.cn?type=…) met in the page open their screen; type "goback" closes
 * this one. Back goes back in the page history first.
 */
public class HuoDongWebActivity extends BaseActivity {

    protected WebView webView;
    protected ProgressBar webProgress;
    protected TextView titleView;
    protected TextView backView;
    protected TextView shareView;

    protected String uri;
    protected String title;
    protected int bannerId = -1;
    protected int shareType = -1;
    protected int clubId = -1;
    protected boolean visiableShare;

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uri = extras.getString("uri");
            title = extras.getString("title");
            bannerId = extras.getInt("bannerId", -1);
            visiableShare = extras.getBoolean("VisiableShare", false);
            shareType = extras.getInt("shareType", -1);
            clubId = extras.getInt("clubId", -1);
        }
        setContentView(R.layout.activity_huodong_web);
        titleView = (TextView) findViewById(R.id.titleBar_title);
        backView = (TextView) findViewById(R.id.titleBar_back);
        shareView = (TextView) findViewById(R.id.titleBar_right);
        webProgress = (ProgressBar) findViewById(R.id.webProgress);
        webView = (WebView) findViewById(R.id.webView);

        titleView.setText(TextUtils.isEmpty(title) ? defaultTitle() : title);
        shareView.setText("分享");
        shareView.setVisibility(isShareShown() ? View.VISIBLE : View.GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(uri)) {
            showErrMess("链接地址为空");
            return;
        }
        webView.loadUrl(uri);
    }

    @Override
    public void addLisenter() {
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    webProgress.setVisibility(View.GONE);
                } else {
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }
        });
    }

    /** Title shown while the page has none and the caller gave none. */
    protected String defaultTitle() {
        return "详情";
    }

    protected boolean isShareShown() {
        return visiableShare || shareType != -1;
    }

    /**
     * An app link opens its screen (true: the page does not load it); "goback" closes this screen;
     * other links load in this page (false).
     */
    protected boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HashMap<String, String> map = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(url);
        if (map == null) {
            return false;
        }
        if (YanZhiUrlManager.GO_BACK.equals(map.get(YanZhiUrlManager.YANZHI_TYPE))) {
            finish();
            return true;
        }
        return UrlToTargetUitl.GoToTarget(this, url, null, bannerId);
    }

    /** The share target: the club when a shareType is given, else the banner. */
    protected Map<String, String> shareParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (shareType != -1) {
            params.put("type", "" + shareType);
            if (clubId != -1) {
                params.put("clubId", "" + clubId);
            }
        } else {
            params.put("type", "" + ShareTypeCode.BANNDER_SHARE);
            if (bannerId != -1) {
                params.put("bannerId", "" + bannerId);
            }
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            goBack();
        } else if (v == shareView) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            ShareWenAn.getInstance().setData(this, getWindow().getDecorView(), shareParams()).getShareText();
        }
    }

    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
