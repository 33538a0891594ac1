/*
 * Lists the callbacks SquarePresenter makes on a square screen, one per square request: banner
 * columns, hot and home videos, album lists, daily and home recommendations, hottest videos and
 * good albums, and duplicate-name tips.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

/**
 * Square screens served by SquarePresenter: every result of the square requests comes back here.
 */
public interface BaseSquareView extends BaseView {
    void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo);
    void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore);
    void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean);
    void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result);
    /**
     * The only failure callback here, for the hot video request; the other requests report success
     * only through this interface.
     */
    void getHotVideoInfoFailure();
    /**
     * Shared in name with JingXuanView, which receives the same notice bean.
     */
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
    void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList);
    void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean);
    void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean);
    void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result);
    void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result);
}
