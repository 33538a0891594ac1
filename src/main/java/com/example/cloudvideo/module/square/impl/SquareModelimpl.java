/*
 * Fetches square and home screen data from a remote service with POST requests and hands the
 * parsed results to one listener. Each public method picks an endpoint and passes the caller's
 * parameter map and the stored Context to NetWorkUtil. It also supplies an anonymous
 * BaseRequestCallBack. On success the JSON text is turned into a bean or a bean list with GsonUtil
 * and delivered through the matching SquareRequestBackLisenter method. Network failures and
 * completion go to the listener's shared onFailure and onComplete. Every result flows through the
 * single listener given at construction, so callers tell requests apart only by which listener
 * method fires.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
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
import com.example.cloudvideo.module.square.model.ISquareModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * Implements ISquareModel by handing every query to NetWorkUtil; it stores no results itself, only
 * the Context and the listener it needs to send requests and report back.
 */
public class SquareModelimpl implements ISquareModel {

    /**
     * Passed to every sendPostRequest call and kept for the object's whole lifetime.
     */
    private Context context;
    /**
     * Receives every success, failure and completion event from every request this model sends; it
     * is never checked for null, so it must be set at construction before any request method runs.
     */
    private SquareRequestBackLisenter squareRequestBackLisenter;

    public SquareModelimpl(Context context, SquareRequestBackLisenter squareRequestBackLisenter) {
        this.context = context;
        this.squareRequestBackLisenter = squareRequestBackLisenter;
    }


    /**
     * 查询滚动栏目
     *
     * @param params
     */
    @Override
    public void getBannerCloumnsInfoByServer(Map<String, String> params) {
        String bannerUrl = "http://api.service.example/twitter/v13/service/pub/home/getBannerColumns";
        NetWorkUtil.getInitialize().sendPostRequest(context, bannerUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The banner result goes to the listener without a null check, unlike the video
                // and album methods, so the listener gets whatever jsonToBean returns for text it
                // cannot parse.
                BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo = GsonUtil.jsonToBean(result, BannerCloumnsBean.BannerCloumnsInfo.class);
                squareRequestBackLisenter.getBannerCloumSuccess(bannerCloumnsInfo);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message from NetWorkUtil is forwarded unchanged; only the
                // parse-failure paths in other methods substitute their own generic message.
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });

    }


    /**
     * 热门视频接口地址
     * @param params
     */
   @Override
    public void getHotVideoInfoByServer(Map<String, String> params) {
        String hostUrl = "http://api.service.example/twitter/v13/service/pub/home/videos";
        // The endpoint depends on whether a columnId key is present. With params {columnId=5,
        // page=1} the column list endpoint is used, while {page=1} keeps the home videos endpoint.
        // params must not be null because keySet is read directly.
        if (params.keySet().size() > 0 && params.keySet().contains("columnId")) {
            hostUrl = "http://api.service.example/twitter/v13/service/pub/video/column/list";
        }
        NetWorkUtil.getInitialize().sendPostRequest(context, hostUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<SquareMoreInfoBean.MoreBean> listMore = GsonUtil.jsonToList(result, SquareMoreInfoBean.MoreBean.class);
                // A null list from parsing counts as a failure: the listener gets a generic
                // failure message and then getHotVideoInfoFailure. This is the same pair sent on a
                // network failure, so the screen can reset its hot video state the same way in
                // both cases.
                if (listMore != null) {
                    squareRequestBackLisenter.getHotVoidInfoSuccess(listMore);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                    squareRequestBackLisenter.getHotVideoInfoFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
                squareRequestBackLisenter.getHotVideoInfoFailure();
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * Calls the same home videos endpoint as getHotVideoInfoByServer without a columnId, but
     * parses the response as a single HomeBean rather than a list.
     */
    @Override
    public void getHomeRecommendVideoInfoByServer(Map<String, String> params) {
        String url = "http://api.service.example/twitter/v13/service/pub/home/videos";
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result)
            {
                HomeMoreBean.HomeBean homeBean = GsonUtil.jsonToBean(result, HomeMoreBean.HomeBean.class);
                // A null bean also reports through getHotVideoInfoFailure, so a listener serving
                // both video requests cannot tell from that call alone which request failed.
                if (homeBean != null) {
                    squareRequestBackLisenter.getHomeVideoSuccess(homeBean);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                    squareRequestBackLisenter.getHotVideoInfoFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
                squareRequestBackLisenter.getHotVideoInfoFailure();
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });

    }


    /**
     * 更多，获取相册数据
     *
     * @param params
     */
    @Override
    public void getSquareAlbumListByServer(Map<String, String> params) {
        // Also uses the home videos endpoint; only the params decide what the server returns, and
        // here the response is read as a list of album results.
        String url = "http://api.service.example/twitter/v13/service/pub/home/videos";

        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<AlbumSquareBean.AlbumResultBean> albumResultBeen = GsonUtil.jsonToList(result, AlbumSquareBean.AlbumResultBean.class);
                // Unlike the hot video path, a null list here triggers only onFailure, because the
                // listener has no album-specific failure method.
                if (albumResultBeen != null) {
                    squareRequestBackLisenter.getSquareAlbumListSuccess(albumResultBeen);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }


    /**
     * vip因为重名领取提示语
     *
     * @param params
     */
    @Override
    public void getDuplicateNamesTipsByserver(Map<String, String> params) {
        String url = "http://api.service.example/twitter/v13/service/pub/vip/duplicateNamesTips";
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result)
            {
                // Only a non-null parsed notice reaches the listener; failure messages and
                // completion for this request are not forwarded, so onFailure and onComplete are
                // never called on its behalf.
                NoticeBean noticeBean = GsonUtil.jsonToBean(result, NoticeBean.class);
                if (noticeBean != null) {
                    squareRequestBackLisenter.getDuplicateNamesTipsSuccess(noticeBean);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Daily 数据
     * @param params
     */
    @Override
    public void getRecommendDaily(Map<String, String> params) {
        String url = "http://api.service.example/twitter/v13/service/pub/home/recommend/daily";
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result)
            {
                // Parsed into the same AlbumResultBean type as getSquareAlbumListByServer, so
                // daily picks and the album list share one item shape on the listener side.
                List<AlbumSquareBean.AlbumResultBean> beanList = GsonUtil.jsonToList(result, AlbumSquareBean.AlbumResultBean.class);
                if (beanList != null) {
                    squareRequestBackLisenter.getRecommendDailySuccess(beanList);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * 获取首页推荐相册
     * @param params
     */
    @Override
    public void getHomeRecommendAlbum(Map<String, String> params) {
        String url = "http://api.service.example/twitter/v13/service/pub/home/recommend/album";
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result)
            {
                List<HomeAlbumRecommend.AlbumItemBean> resultBeanList = GsonUtil.jsonToList(result,
                        HomeAlbumRecommend.AlbumItemBean.class);
                // A null parse result becomes the generic failure message, the same handling the
                // daily and album list requests use.
                if (resultBeanList != null) {
                    squareRequestBackLisenter.getHomeRecommendAlbumSuccess(resultBeanList);
                }else {
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });

    }

    /**
     * 获取编辑推荐数据
     * @param params
     */
    @Override
    public void getHomeRecommendEdite(Map<String, String> params) {
        String requestUrl=   "http://api.service.example/twitter/v13/service/pub/home/recommend/editor";
        NetWorkUtil.getInitialize().sendPostRequest(context, requestUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result)
            {
                // The list is delivered without a null check, so the listener must cope with
                // whatever jsonToList yields for a body that does not parse.
                List<HomeEditeRecommend.ResultBean> editeBean=   GsonUtil.jsonToList(result,
                       HomeEditeRecommend.ResultBean.class);
                squareRequestBackLisenter.getHomeRecommendEditeSuccess(editeBean);
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getHottestVideoByServer(Map<String, String> params) {
        String url = "http://api.service.example/twitter/v13/service/pub/video/top";
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // As with editor recommendations, the parsed list is passed on unchecked, and a
                // null result reaches getHottestVideoSuccess directly.
                List<HottestVideoBean.HottestBean> hottestList = GsonUtil.jsonToList(result, HottestVideoBean.HottestBean.class);
                squareRequestBackLisenter.getHottestVideoSuccess(hottestList);
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }
    /**
     * 获取精品相册
     * @param params
     */
    @Override
    public void getGoodAlbumByServer(Map<String, String> params) {
        String goodAlbumStr="http://api.service.example/twitter/v13/service/pub/good/album";
        NetWorkUtil.getInitialize().sendPostRequest(context, goodAlbumStr, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Delivered unchecked as well; an empty or unparsable response is left to
                // getGoodAlbumSuccess to handle.
                List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumList =  GsonUtil.jsonToList(result, BoutiqueAlbumBean.GoodAlbumBean.class);
                squareRequestBackLisenter.getGoodAlbumSuccess(goodAlbumList);
            }

            @Override
            public void onFailure(String msg) {
                squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });

    }

    /**
     * 获取话题推荐列表
     * @param params
     */
    @Override
    public void getHomeRecommendTopicList(Map<String, String> params) {
        String topicStr =  "http://api.service.example/twitter/v13/service/pub/home/recommend/topic";
        NetWorkUtil.getInitialize().sendPostRequest(context, topicStr, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               // Parsed directly into HomeTopicVideoBean rather than a nested item class, and
               // passed on without a null check.
               List<HomeTopicVideoBean> topicVideoList =  GsonUtil.jsonToList(result, HomeTopicVideoBean.class);
                squareRequestBackLisenter.getHomeRecommendTopicListSuccess(topicVideoList);
            }

            @Override
            public void onFailure(String msg) {
               squareRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }


    /**
     * Callback contract for every request in this model. onFailure and onComplete come from
     * BaseRequestCallBackListener and are shared by all requests, while each kind of success has
     * its own method.
     */
    public interface SquareRequestBackLisenter extends BaseRequestCallBackListener {

        void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo);

        void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> moreInfoBeans);

        /**
         * Fired after onFailure for both the hot video request and the home recommend video
         * request, whether the network failed or the response did not parse.
         */
        void getHotVideoInfoFailure();

        void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> albumResultBeenList);

        /**
         * The only event the duplicate names tips request ever produces; it is called only when
         * parsing yields a non-null notice.
         */
        void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);

        /**
         * Receives the single HomeBean from getHomeRecommendVideoInfoByServer, which shares the
         * home videos endpoint with the hot video and album list requests.
         */
        void getHomeVideoSuccess(HomeMoreBean.HomeBean homeBean);

        /**
         * Receives the same AlbumResultBean list type as getSquareAlbumListSuccess, but from the
         * daily endpoint.
         */
        void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList);

        void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBeanList);

        void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> editeBean);

        void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> hottestList);

        void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumList);

        void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> topicVideoList);
    }
}
