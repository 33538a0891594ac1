package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * Results of following and unfollowing a user, as routed by GuanZhuPresenter.
 */
public interface BaseGuanZhuView extends BaseView {
    void guanZhuSuccess();
    void cancleGuanZhuSuccess();
}
