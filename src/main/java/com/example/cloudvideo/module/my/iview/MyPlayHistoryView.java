package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.PlayHistoryBean;

import java.util.List;

/**
 * 播放历史: the list and the result of clearing it.
 */
public interface MyPlayHistoryView extends BaseView {

    void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList);

    void getClearPlayHistorySuccess();
}
