/*
 * Fetches two lists, competitions and topics, via POST requests built from the caller's parameter
 * map. Each response body is parsed with GsonUtil.jsonToList, into MyArenaListBean for
 * competitions or its nested MyTopic type for topics. Results go to one MyArenaRequestBackListener
 * supplied at construction, which has a separate success method per list plus the shared onFailure
 * and onComplete from BaseRequestCallBackListener.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.my.model.IMyArenaModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class MyArenaModelimpl implements IMyArenaModel {
    private Context context;
    private MyArenaRequestBackListener myArenaRequestBackListener;

    public MyArenaModelimpl(Context context, MyArenaRequestBackListener myArenaRequestBackListener) {
        this.context = context;
        this.myArenaRequestBackListener = myArenaRequestBackListener;
    }

    @Override
    public void getMyCompetitiontByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/myCompetitiont", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed as a JSON array of the outer MyArenaListBean, and the list is
                // forwarded unchecked, so handling of a null or empty list falls to the listener.
                List<MyArenaListBean> myArenaListBeanList = GsonUtil.jsonToList(result, MyArenaListBean.class);
                myArenaRequestBackListener.getMyCompetitiontSuccess(myArenaListBeanList);
            }

            @Override
            public void onFailure(String msg) {
                myArenaRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myArenaRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyTopicByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v13/service/user/myTopic", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Topics are parsed into the nested MyTopic type rather than the outer bean. As
                // with competitions, the resulting list is passed on without any null or empty
                // check.
                List<MyArenaListBean.MyTopic> myTopicList = GsonUtil.jsonToList(result, MyArenaListBean.MyTopic.class);
                myArenaRequestBackListener.getMyTopicSuccess(myTopicList);
            }

            @Override
            public void onFailure(String msg) {
                myArenaRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myArenaRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Errors and completion from both requests land on the same inherited methods, which carry no
     * request identifier. A caller running both requests together therefore has to track on its
     * own which one ended.
     */
    public interface MyArenaRequestBackListener extends BaseRequestCallBackListener {
        void getMyCompetitiontSuccess(List<MyArenaListBean> myArenaListBeanList);

        void getMyTopicSuccess(List<MyArenaListBean.MyTopic> myTopicList);
    }
}
