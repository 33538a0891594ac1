/*
 * Wraps the server calls behind the personal-profile screens: user detail, own videos, albums,
 * activity feeds, fans or follows, collected albums, joined topics, live streams, play history,
 * playback details and video deletion. Each public method sends the caller's parameter map as a
 * POST through the NetWorkUtil singleton and registers an anonymous BaseRequestCallBack. On
 * success that callback logs the raw body, parses it with GsonUtil into a bean or list, and hands
 * it to the matching method of the single MyRequestBackListener given at construction. Failures
 * and completion are forwarded to the listener's shared onFailure and onComplete, sometimes with
 * extra page-state calls, so one listener receives the results of every request this instance
 * makes.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.model.IMyModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state, so several requests may be in flight at once, and their callbacks
 * reach the listener in whatever order the network layer delivers them.
 */
public class MyModelimpl implements IMyModel {

    /**
     * Passed unchanged to every sendPostRequest call; it is kept for the lifetime of this model.
     */
    private Context context;
    /**
     * Receives every result and failure; it is never null-checked, so constructing with null fails
     * only when the first callback fires.
     */
    private MyRequestBackListener myRequestBackListener;
    private Gson gson;

    /**
     * onFailure(String) and onComplete() come from BaseRequestCallBackListener and are shared by
     * all requests, so an implementation cannot tell from them alone which request failed or
     * finished.
     */
    public interface MyRequestBackListener extends BaseRequestCallBackListener{
        void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean);
        /**
         * Invoked on failure by the video, album, activity, fans or follows and other-feed
         * requests, and by a collected-album response that parses to null; the remaining requests
         * never call it.
         */
        void onCommonPage();
        void onGetUserInfoFailure();
        void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList);
        void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList);
        void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listVideos);
        void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess);
        void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos);
        void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList);
        void deleteVideoSuccess();
        void getMyCanYUTopicSuccess(CanYuTopicBean topicBean);
        /**
         * May receive null when the server body is empty, so implementations must check before
         * iterating.
         */
        void getLiveListSuccess(List<MyLiveListBean> liveListBeen);
        /**
         * May receive null when the response body is empty.
         */
        void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList);
        void getClearPlayHistorySuccess();
        void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean);
        void getPlayBackDetailsSuccess(LivePlayBackBean livePlayBackBean);
        /**
         * May receive null when the response body is empty.
         */
        void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList);
    }

    /**
     * Only stores the context and listener; no request is sent until one of the interface methods
     * is called.
     */
    public MyModelimpl(Context context, MyRequestBackListener myRequestBackListener){
        this.context=context;
        this.myRequestBackListener=myRequestBackListener;
        gson=new GsonBuilder().serializeNulls().create();
    }

    /**
     * Fetches one user's detail as a single bean, not a list.
     */
    @Override
    public void getUserInfoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/vip/detail", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // The parsed bean is forwarded without a null check, so the listener must decide
                // what an unparseable body means.
                OtherUserInfoBean.OtherBean otherBean=GsonUtil.jsonToBean(result, OtherUserInfoBean.OtherBean.class);
                myRequestBackListener.onGetUserInfoSuccess(otherBean);
            }

            @Override
            public void onFailure(String msg) {
                // Generic failure first, then the screen-specific hook, so a listener that shows
                // the message before resetting the user view sees that order.
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onGetUserInfoFailure();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads the user's video list; the response is expected to be a JSON array of video items.
     */
    @Override
    public void getMyVideolistByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/vip/videolist", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                List<UserVideoListBean.UserVideoBean> userVideoBeanList=GsonUtil.
                        jsonToList(result, UserVideoListBean.UserVideoBean.class);
                myRequestBackListener.onGetMyVideolistSuccess(userVideoBeanList);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                // Lets the screen switch to its common empty or error page after the message is
                // reported.
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Same flow as the video list, but parses album items and reports through
     * onGetAlbumListSuccess.
     */
    @Override
    public void getMyAlbumListByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.videoapp.example/twitter/v13/service/pub/vip/albumlist", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                List<UserAlbumListBean.UserAlbumBean> albumBeanList=GsonUtil.
                        jsonToList(result, UserAlbumListBean.UserAlbumBean.class);
                myRequestBackListener.onGetAlbumListSuccess(albumBeanList);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads the user's own activity feed as a list of MoreBean items; on failure it also shows the
     * common page.
     */
    @Override
    public void getDongTaiInfoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/vip/video/self/list", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                List<SquareMoreInfoBean.MoreBean> lists = GsonUtil.jsonToList(result, SquareMoreInfoBean.MoreBean.class);
                myRequestBackListener.onGetDongTaiInfoSuccess(lists);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * The caller chooses the endpoint, so one method serves both the fans and the follows list;
     * either endpoint must return the same item shape, because parsing does not depend on the URL.
     */
    @Override
    public void getFenSiOrGuanZhuInfoByServer(String url, Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context,url, map,new BaseRequestCallBack() {


            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess = GsonUtil.
                        jsonToList(result, FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean.class);
                myRequestBackListener.getFenSiOrGuanZhuSuccess(listMess);

            }

            @Override
            public void onFailure(String msg) {
                // Unlike the user-detail and video requests, the common page is shown before the
                // failure message is delivered.
                myRequestBackListener.onCommonPage();
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Also takes the endpoint from the caller, so the same code loads either the own or another
     * user's feed, parsed as VideoInfo items rather than the MoreBean items used by
     * getDongTaiInfoByServer.
     */
    @Override
    public void getMyOrOtherDongTaiServer(String url, Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context,url, map,new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                List<SquareMoreInfoBean.VideoInfo> listVideos = GsonUtil.jsonToList(result, SquareMoreInfoBean.VideoInfo.class);
                myRequestBackListener.getMyOrOtherDongTaiSuccess(listVideos);


            }
            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onCommonPage();
                // The network layer's message is discarded and replaced with a fixed string, so
                // the listener never sees the underlying failure reason for this request.
                myRequestBackListener.onFailure("请求失败");
            }
            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads the albums the user has collected; it is the only request here whose success path can
     * itself report a failure.
     */
    @Override
    public void getShouCangAlbumInfoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/album/collet/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                List<SubscribeAlbumbean.ResultBean> subscribeAlbumList = GsonUtil.
                        jsonToList(result, SubscribeAlbumbean.ResultBean.class);
                //判断数据
                if (subscribeAlbumList != null) {
                    // A null list is passed on only as a failure, so getShouCangAlbumInfoSuccess
                    // always receives a non-null list.
                    myRequestBackListener.getShouCangAlbumInfoSuccess(subscribeAlbumList);
                }else {
                    // Mirrors the failure callbacks, in the opposite order from onFailure below,
                    // so the screen treats an unparseable body the same as a network error.
                    myRequestBackListener.onFailure("请求失败");
                    myRequestBackListener.onCommonPage();
                }
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onCommonPage();
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads the topics the user joined as one CanYuTopicBean; a failure reports only the message
     * and does not call onCommonPage.
     */
    @Override
    public void getMyCanYUTopicByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/myNewTopic", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                CanYuTopicBean topicBean=GsonUtil.jsonToBean(result, CanYuTopicBean.class);
                myRequestBackListener.getMyCanYUTopicSuccess(topicBean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads the user's live streams; from here on, requests take an ArrayMap, which is still a Map
     * and goes to the same sendPostRequest.
     */
    @Override
    public void getMyLiveListByServer(ArrayMap<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/myLive", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);

                // An empty body is treated as an empty result rather than as an error, and is
                // passed on as null instead of being parsed.
                if (!TextUtils.isEmpty(result)){
                    List<MyLiveListBean> liveListBeen=GsonUtil.jsonToList(result, MyLiveListBean.class);
                    myRequestBackListener.getLiveListSuccess(liveListBeen);
                }else {
                    myRequestBackListener.getLiveListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Same empty-body handling as the live list: an empty string yields
     * getPlayHistoryListSuccess(null), anything else is parsed as a list of PlayHistoryBean.
     */
    @Override
    public void getMyPlayHistoryListByServer(ArrayMap<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/video/playHistory", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);

                if (!TextUtils.isEmpty(result)){
                    List<PlayHistoryBean> playHistoryList=GsonUtil.jsonToList(result, PlayHistoryBean.class);
                    myRequestBackListener.getPlayHistoryListSuccess(playHistoryList);
                }else {
                    myRequestBackListener.getPlayHistoryListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Clears the server-side play history; the body is only logged, so any response the network
     * layer counts as success is reported as cleared.
     */
    @Override
    public void getClearPlayHistoryByServer(ArrayMap<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/video/emptiedHistory", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                myRequestBackListener.getClearPlayHistorySuccess();
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Requests a new live push stream and forwards the parsed ResultBean, from which the caller
     * presumably reads the stream details; failures pass only the message.
     */
    @Override
    public void getMyLiveByServer(ArrayMap<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/live/push", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // Parses straight to the inner ResultBean rather than the outer CreateLiveBean, so
                // the body must already be the result object.
                CreateLiveBean.ResultBean bean=GsonUtil.jsonToBean(result, CreateLiveBean.ResultBean.class);
                myRequestBackListener.getCreateStreamSuccess(bean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Fetches details of one live playback as a single LivePlayBackBean; the map must identify the
     * playback, since no id is added here.
     */
    @Override
    public void getPlayBackDetailsByServer(ArrayMap<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/playback/details", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                LivePlayBackBean bean=GsonUtil.jsonToBean(result, LivePlayBackBean.class);
                myRequestBackListener.getPlayBackDetailsSuccess(bean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Deletes a video on the server; as with clearing history, the response content is not
     * inspected, so the screen should refresh its list after deleteVideoSuccess to reflect the
     * server state.
     */
    @Override
    public void deleteVideoToServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/video/delete", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                myRequestBackListener.deleteVideoSuccess();
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Loads a user's circle or dynamic entries, using the same empty-body rule as the live and
     * history lists.
     */
    @Override
    public void getUserDynamicByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/pub/circles", map, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);

                // For example, a body of "" skips parsing and calls
                // getUserDynamicListSuccess(null), while "[]" is parsed by GsonUtil and its result
                // is forwarded.
                if (!TextUtils.isEmpty(result)) {
                    List<UserDynamicBean> dynamicList = GsonUtil.jsonToList(result, UserDynamicBean.class);
                    myRequestBackListener.getUserDynamicListSuccess(dynamicList);
                } else {
                    myRequestBackListener.getUserDynamicListSuccess(null);
                }

            }

            @Override
            public void onFailure(String msg) {
                // No common-page call here, so the screen keeps whatever it showed before the
                // failed request.
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });

    }

}
