/*
 * Presenter for several square and home screens: the constructor stores the view in one of four
 * typed fields (BaseSquareView, JingXuanView, HomeView or HomePageView), tested in that order, and
 * builds SquareModelimpl with this presenter as its SquareRequestBackLisenter. Each request method
 * may show a progress dialog on the view that will consume the result, then passes the map to
 * ISquareModel. Results come back through the overrides, which mostly forward to iSquareView; the
 * topic list goes to homeView, and duplicate-name notices go to jingXuanView or homePageView.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.impl.SquareModelimpl;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.iview.HomePageView;
import com.example.cloudvideo.module.square.iview.HomeView;
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.model.ISquareModel;

import java.util.List;
import java.util.Map;

public class SquarePresenter extends BasePresenter implements SquareModelimpl.SquareRequestBackLisenter {

    private Context context;
    private BaseSquareView iSquareView;
    private JingXuanView jingXuanView;
    private HomeView homeView;
    private ISquareModel iSquareModel;
    private HomePageView homePageView;

    public SquarePresenter(Context context, BaseView baseView) {
        super(baseView);
        // Only the first matching interface is kept, so a view implementing more than one lands in
        // a single field and the rest stay null; a view matching none leaves all four fields null.
        if (baseView instanceof BaseSquareView) {
            iSquareView = (BaseSquareView) baseView;
        } else if(baseView instanceof JingXuanView){
            jingXuanView=(JingXuanView) baseView;
        }else if(baseView instanceof HomeView) {
            homeView = (HomeView) baseView;
        }else if (baseView instanceof HomePageView){
            homePageView = (HomePageView) baseView;
        }
        this.context = context;
        iSquareModel = new SquareModelimpl(context, this);
    }

    /**
     * Shows the dialog on homeView, the same field that getHomeRecommendTopicListSuccess uses, so
     * this call needs a HomeView.
     */
    public void getHomeRecommendTopicList(Map<String,String> map){
        homeView.showProgressDialog("正在加载数据,请稍后...");
        iSquareModel.getHomeRecommendTopicList(map);
    }

    public void getBannerCloumnsInfoByServer(Map<String, String> map){

        iSquareModel.getBannerCloumnsInfoByServer(map);
    }

    /**
     * Every request from here on that shows a dialog shows the same loading message on iSquareView
     * before calling the model, so those requests need a BaseSquareView.
     */
    public void getHotVideoInfoByServer(Map<String, String> map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHotVideoInfoByServer(map);

    }

    public void getHomeRecommendVideoInfoByServer(Map<String, String> map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendVideoInfoByServer(map);

    }

    public void getSquareAlbumListByServer(Map<String, String> map){
        iSquareView.showProgressDialog("正在加载，请稍后...");

        iSquareModel.getSquareAlbumListByServer(map);
    }

    /**
     * Shows no progress dialog; the notice is delivered to jingXuanView or homePageView, so this
     * call fits presenters built with either view.
     */
    public void getDuplicateNamesTipsByserver(Map<String, String> map){
        iSquareModel.getDuplicateNamesTipsByserver(map);
    }

    public void getRecommendDailyByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getRecommendDaily(map);
    }

    public void getHomeRecommendAlbumByServer(Map<String, String> map) {
iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendAlbum(map);
    }

    public void getHomeRecommendEditeByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendEdite(map);
    }

    public void getHottestVideoByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHottestVideoByServer(map);
    }

    public void getGoodAlbumByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getGoodAlbumByServer(map);
    }

    /**
     * Forwards to iSquareView even though the banner request showed no dialog, so the banner path
     * also needs a BaseSquareView.
     */
    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        iSquareView.getBannerCloumsSuccess(resultInfo);
    }

    @Override
    public void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
        iSquareView.getHotVideoInfoSuccess(listMore);
    }


    @Override
    public void getHomeVideoSuccess(HomeMoreBean.HomeBean homeBeen) {
        iSquareView.getHomeVideoInfoSuccess(homeBeen);
    }

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {
        iSquareView.getSquareAlbumListSuccess(result);
    }

    /**
     * Among the overrides here, only the hot video path has a failure callback.
     */
    @Override
    public void getHotVideoInfoFailure() {
iSquareView.getHotVideoInfoFailure();
    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {
        // jingXuanView wins when it is set; if neither a JingXuanView nor a HomePageView is
        // stored, the notice is dropped without error.
        if(jingXuanView != null){
            jingXuanView.getDuplicateNamesTipsSuccess(noticeBean);
        }else if(homePageView!= null){
            homePageView.getDuplicateNamesTipsSuccess(noticeBean);
        }

    }

    @Override
    public void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean) {
        iSquareView.getHomeRecommendAlbumSuccess(resultBean);
    }

    @Override
    public void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean) {
        iSquareView.getHomeRecommendEditeSuccess(resultBean);
    }

    @Override
    public void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList) {
        iSquareView.getRecommendDailySuccess(beanList);
    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {
        iSquareView.getHottestVideoSuccess(result);
    }

    @Override
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {

        iSquareView.getGoodAlbumSuccess(result);
    }

    /**
     * Delivered to homeView, the same field that getHomeRecommendTopicList showed the dialog on.
     */
    @Override
    public void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> homeTopicVideoBeanList) {
        homeView.getHomeRecommendTopicListSuccess(homeTopicVideoBeanList);
    }
}
