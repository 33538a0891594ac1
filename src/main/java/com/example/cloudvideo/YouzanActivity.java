package com.example.cloudvideo;

import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;

/**
 * 有赞商城页: a youzan.com shop page, shown like any web page (HuoDongWebActivity) with the same
 * extras: uri, title, bannerId, VisiableShare (share button), shareType/clubId for club shops.
 */
public class YouzanActivity extends HuoDongWebActivity {

    @Override
    protected String defaultTitle() {
        return "商城";
    }
}
