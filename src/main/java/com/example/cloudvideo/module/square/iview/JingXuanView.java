package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.bean.NoticeBean;

import java.util.List;

/**
 * Editor's-pick (精选) screen: the pick list from JingXuanPresenter and the duplicate-name tips
 * from SquarePresenter.
 */
public interface JingXuanView extends BaseView {
    void getJingXuanListSuccess(List<JingXuanBean> jingXuanList);
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
}
