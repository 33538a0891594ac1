/*
 * Receives home page list results and failures from HomePagePresenter, plus the duplicate-name
 * notices that SquarePresenter forwards when no JingXuanView is set.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.HomePageBean;
import com.example.cloudvideo.bean.NoticeBean;

public interface HomePageView extends BaseView {
    void getHomePageListSuccess(HomePageBean result);
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
    void getHomePageListFailure();
}
