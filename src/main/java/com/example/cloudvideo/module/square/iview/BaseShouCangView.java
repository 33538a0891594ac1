package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * Results of collecting and uncollecting a video, as routed by ShouCangPresenter.
 */
public interface BaseShouCangView extends BaseView {
    void shouCangSuccess();
    void cancleShouCangSuccess();
}
