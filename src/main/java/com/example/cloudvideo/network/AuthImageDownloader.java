package com.example.cloudvideo.network;

import android.content.Context;

import com.example.cloudvideo.contants.Contants;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The image loader's downloader. Network images go where the API requests go: when the system
 * property cloudvideo.server is set, its value replaces the scheme and host of each http(s) image
 * URL (as NetWorkUtil does for requests), so pictures the server hands out are fetched from the
 * server the app talks to. Connect and read timeouts are the app's Contants.TIME_OUT. Files,
 * content, assets and drawables load as BaseImageDownloader loads them.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context, Contants.TIME_OUT, Contants.TIME_OUT);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        return super.createConnection(NetWorkUtil.serverUrl(url), extra);
    }
}
