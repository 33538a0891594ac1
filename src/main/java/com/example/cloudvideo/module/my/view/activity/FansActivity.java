package com.example.cloudvideo.module.my.view.activity;

/**
 * 粉丝 of the user in extra otherUserId (the "fans" row of the personal pages): the fans list of
 * FenSiOrGuanZhuActivity.
 */
public class FansActivity extends FenSiOrGuanZhuActivity {

    @Override
    protected int defaultQueryType() {
        return 1;
    }
}
