package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.LivePlayBackBean;

/**
 * 直播回放: details of a live playback.
 */
public interface LiveBackView extends BaseView {

    void getPlayBackDetailsSuccess(LivePlayBackBean bean);
}
