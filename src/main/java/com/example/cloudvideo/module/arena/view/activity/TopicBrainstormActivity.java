/*
 * Shows one brainstorm topic article as a web page in a WebView, with title, share, collect and
 * comment buttons. The article is requested through BrainstormPresenter with the articleId, itemId
 * and itemType from the intent. When it arrives in getArticleInfoSuccess, those three fields are
 * replaced with the server's values, the title and collect state are set, and the returned URL is
 * loaded. Share, collect and comment all read these shared fields, and collect and comment first
 * check the stored login user, sending users without one to LoginActivity. The lifecycle overrides
 * pause, reload and tear down the WebView.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ActivityArticleBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.iview.BrainstormView;
import com.example.cloudvideo.module.arena.presenter.BrainstormPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.HomeCollectView;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精彩话题——脑暴
 */
public class TopicBrainstormActivity extends BaseActivity implements HomeCollectView, BrainstormView {

    /**
     * These fields are filled by ViewUtils.inject in initViews, so they stay null until that call.
     */
    @ViewInject(R.id.relativeLayout_title)
    private RelativeLayout rLayoutTitle;
    @ViewInject(R.id.textView_title)
    private TextView tvTitle;
    @ViewInject(R.id.imbutton_back)
    private ImageButton imbBack;
    @ViewInject(R.id.imgBtnShare)
    private ImageButton imbShare;
    @ViewInject(R.id.imgBtnCollect)
    private ImageButton imgBtnCollect;
    @ViewInject(R.id.relativeFabu)
    private RelativeLayout relativeFabu;
    @ViewInject(R.id.imgBtnComment)
    private ImageButton imgBtnComment;
    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.webProgress)
    private ProgressBar webProgress;
    private View topicDetailView;
    /**
     * Set in onPause so that onResume reloads the page only on return from a pause, not on first
     * start.
     */
    private boolean isPause;
    private String articleId;
    private String itemId,itemType;
    private String title;
    private String userId;
    private ShouCangPresenter shouCangPresenter;
    private BrainstormPresenter brainstormPresenter;

    @Override
    public void initViews() {
        // Any of these extras may be missing; with no title, the title view is left as it is until
        // getArticleInfoSuccess supplies a name.
        if(getIntent().getExtras()!=null){
            title = getIntent().getExtras().getString("title");
            articleId= getIntent().getExtras().getString("articleId");
            itemId= getIntent().getExtras().getString("itemId");
            itemType= getIntent().getExtras().getString("itemType");
        }
        topicDetailView = LayoutInflater.from(this).inflate(R.layout.activity_topic_brainstorm, null);
        setContentView(topicDetailView);
        // Must follow setContentView, because the annotated ids are looked up in the content that
        // call installs.
        ViewUtils.inject(this);
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true); //支持JS交互
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持js打开新窗口
        // 5.0以上开启混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP
            // subresources that newer WebViews block by default.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setSupportZoom(true);//设置支持缩放
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        webview.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        // 设置可以支持缩放
        webview.getSettings().setBuiltInZoomControls(true);
        // 不显示缩放工具
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        //清除缓存
        webview.clearCache(true);
        webview.getSettings().setAllowContentAccess(true); // 允许访问ContentProvider
        // 接口兼容性处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access stays on, but pages loaded from file URLs cannot read other files or
            // content from other origins.
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止file://URL通用访问
            webview.getSettings().setAllowFileAccessFromFileURLs(false); // 禁止file://URL访问其他文件
        }
        //获取屏幕的像素密度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // densityDpi picks the default zoom: 120 maps to CLOSE, 160 and any unlisted density map
        // to MEDIUM, and 213, 240 and 320 map to FAR; a 480 dpi screen therefore gets MEDIUM.
        if (mDensity == 240) {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL certificate error the load is cancelled instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void initData() {
        // Null when no user is stored; the click handlers read the value again before they act.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        getArticleInfoByServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause starts false, so the first onResume does nothing; after a pause the WebView
        // resumes and the page reloads.
        if (isPause) {
            isPause = false;
            if (webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webview.onResume();
            }
            webview.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // WebView.onPause and onResume exist from API 11, hence the version check.
        if (webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Before destroy, the WebView is detached from its parent, stopped and hidden, and the
            // field is then set to null.
            ViewGroup viewGroup = (ViewGroup) webview.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            webview.stopLoading();
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.setVisibility(View.GONE);
            webview.removeAllViews();
            try {
                if (webview != null) {
                    webview.destroy();
                    webview = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addLisenter() {
        imbBack.setOnClickListener(this);
        imbShare.setOnClickListener(this);
        imgBtnCollect.setOnClickListener(this);
        imgBtnComment.setOnClickListener(this);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在此处获取url并解析，判断是否自己拦截跳转
                LogUtils.e("url--" + url);
                // Returning true means UrlToTargetUitl handled the link and the WebView does not
                // load it; an empty URL returns false, and the WebView loads it itself.
                boolean isSkip=false;
                if (!TextUtils.isEmpty(url)) {
                    isSkip=UrlToTargetUitl.GoToTarget(TopicBrainstormActivity.this, url, null,-1);
                }
                return isSkip;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows the load percentage and is hidden once progress reaches 100.
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);

                } else {
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==imbBack){
            finish();
        }
        if (v == imbShare) {
            // Requires an articleId; the share request sends itemId as clubId under the club share
            // type.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if(!TextUtils.isEmpty(articleId)){
                Map<String,String>params= new HashMap<>();
                params.put("type","" + ShareTypeCode.CLUB_SHARE);
                params.put("clubId",itemId);
                ShareWenAn.getInstance().setPopUpWindowType(3).setData(this, topicDetailView, params).getShareText();
            }

        }
        if (v == imgBtnCollect) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // The login is read from storage on every tap, so a login completed in LoginActivity
            // counts on the next tap.
            if (userId != null && !TextUtils.isEmpty(userId)) {
                getCollectByServer(articleId);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == imgBtnComment) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                if (TextUtils.isEmpty(articleId)) {
                    return;
                }
                Intent intent=new Intent(this,TopicBrainstormCommentActivity.class);
                // articleId must parse as an int here. Comments are skipped until an articleId is
                // known, and a non-numeric value throws NumberFormatException before the comment
                // screen starts.
                intent.putExtra("articleId",Integer.valueOf(articleId));
                intent.putExtra("itemId",itemId);
                intent.putExtra("itemType",itemType);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * 获取文章信息
     */
    private void getArticleInfoByServer(){
        // params is the inherited map field; this request sends the three ids taken from the
        // intent.
        params= new ArrayMap<>();
        params.put("articleId",articleId);
        params.put("itemId",itemId);
        params.put("itemType",itemType);
        brainstormPresenter= new BrainstormPresenter(this,this);
        brainstormPresenter.getArticleInfoByServer(params);
    }

    /**
     * 收藏
     * @param collectId
     */
    private void getCollectByServer(String collectId) {
        // itemId is sent as both the target and the item id, with the type set to club and the
        // current item type.
        ArrayMap<String, String> params = new ArrayMap<>();
        shouCangPresenter = new ShouCangPresenter(this, this);
        params.put("targetId", itemId);
        params.put("type","club");
        params.put("itemId", itemId);
        params.put("itemType", itemType);
        shouCangPresenter.collectHomeByServer(params);
    }

@Override
public void getArticleInfoSuccess(ActivityArticleBean articleBean) {
    // An article that is already collected shows the same selected, disabled button that
    // collectHomeSuccess sets, so it cannot be collected again from here.
    if (articleBean.isIsCollect()){
        imgBtnCollect.setSelected(true);
        imgBtnCollect.setEnabled(false);
    }

    if(!TextUtils.isEmpty(articleBean.getName())){
        tvTitle.setText(articleBean.getName());
    }
    // The server's ids overwrite the intent's values, so share, collect and comment use them from
    // this point on.
    articleId=String.valueOf(articleBean.getArticleId());
    itemId=articleBean.getItemId();
    itemType=articleBean.getItemType();
    webview.loadUrl(articleBean.getUrl());
}

    @Override
    public void getArticleCommentListSuccess(List<TopicCommentBean> topicCommentList) {

    }

    @Override
    public void cancelHomeCollectSuccess() {

    }

    @Override
    public void collectHomeSuccess() {
            ToastAlone.showToast(this, "收藏成功", Toast.LENGTH_SHORT);
            // Disabling the button stops repeat collect requests from this screen.
            imgBtnCollect.setSelected(true);
            imgBtnCollect.setEnabled(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
