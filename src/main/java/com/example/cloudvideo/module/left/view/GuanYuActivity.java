/*
 * Shows the app name and version and asks the server whether a newer one exists. A tap on the
 * check row, when a network is present, sends the platform and current version through
 * LeftPresenter, which passes the answer's result text to updateSofftVersionSuccess. That method
 * parses it and either offers an upgrade dialog that opens the download url or reports the app as
 * current.
 */
package com.example.cloudvideo.module.left.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们: the app's version, and a version check (pub/version) that offers the download
 * link when the server names a newer version.
 */
public class GuanYuActivity extends BaseActivity implements BaseLeftView {

    private TextView tvVersion;
    private RelativeLayout relativeCheckVersion;
    private LeftPresenter leftPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_guanyu);
        new TitleBarManager(this, "关于我们", true, false);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        relativeCheckVersion = (RelativeLayout) findViewById(R.id.relative_check_version);
    }

    @Override
    public void initData() {
        leftPresenter = new LeftPresenter(this, this);
        tvVersion.setText(getString(R.string.app_name) + " V" + Utils.getSofftVersion(this));
    }

    @Override
    public void addLisenter() {
        relativeCheckVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == relativeCheckVersion) {
            // Checks the connection first, so an offline tap only shows a toast and sends nothing.
            if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
                ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "android");
            map.put("appversion", Utils.getSofftVersion(this));
            leftPresenter.updateSofftVersionByServer(map);
        }
    }

    /**
     * msg is the version result: {message, url, versionName...} as JSON, or plain text. A url with a
     * version other than this one offers the download; otherwise "已是最新版本".
     */
    @Override
    public void updateSofftVersionSuccess(String msg) {
        String message = null;
        String url = null;
        String version = null;
        if (msg != null) {
            // optString with a null fallback leaves each missing key null rather than an empty
            // string, which the emptiness checks below rely on.
            try {
                JSONObject object = new JSONObject(msg);
                message = object.optString("message", null);
                url = object.optString("url", null);
                version = object.optString("versionName", null);
            } catch (JSONException e) {
                // Text that is not JSON becomes the message, but with no url it ends in the
                // "已是最新版本" toast.
                message = msg;
            }
        }
        // A url is required; then a missing versionName counts as newer, and so does any
        // versionName not equal to this app's version. For example "2.1" against an app at "2.0"
        // offers the upgrade, while "2.0" against "2.0" does not; the strings are only compared
        // for equality, not ordered.
        boolean newer = !TextUtils.isEmpty(url)
                && (TextUtils.isEmpty(version) || !version.equals(Utils.getSofftVersion(this)));
        if (newer) {
            final String downloadUrl = url;
            // The message may hold HTML, which Html.fromHtml turns into plain text for the dialog;
            // with no message the dialog says "发现新版本".
            new AlertDialog.Builder(this)
                    .setTitle("升级提示")
                    .setMessage(TextUtils.isEmpty(message) ? "发现新版本" : Html.fromHtml(message).toString())
                    .setPositiveButton("马上升级", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            // Opens the url with ACTION_VIEW, so whichever app handles it does the
                            // download.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            ToastAlone.showToast(this, "已是最新版本", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void updateUserInfoToSuccess(String userJson) {
    }

    @Override
    public void yiJianToSuccess() {
    }
}
