/*
 * Sends a POST request for the hot topic video list and passes the outcome to a listener given at
 * construction. The listener type extends BaseRequestCallBackListener and adds one success method
 * that receives the parsed item list. Failure text and completion are forwarded through the
 * inherited listener methods unchanged. The Context is kept only to hand on to NetWorkUtil with
 * each request.
 */
package com.example.cloudvideo.module.topicvideo.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class TopicVideoListModelimpl  implements  TopicVideoListModel{
    private  TopicVideoListRequestCallBackLisenter topicVideoListRequestCallBackLisenter;
    private Context context;
    public interface  TopicVideoListRequestCallBackLisenter extends BaseRequestCallBackListener {
       public void getTopicVideoListSuccess(List<TopicDetailBean.HotTopicItemsBean>hotTopicItemsBeanList);
    }

    public TopicVideoListModelimpl(Context context,TopicVideoListRequestCallBackLisenter topicVideoListRequestCallBackLisenter){
         this.context = context;
         this.topicVideoListRequestCallBackLisenter = topicVideoListRequestCallBackLisenter;
    }

    @Override
    public void getTopicVideoListByServer(Map<String, String> stringMap) {
        String hTopicVideoListUrl = "http://api.videoservice.example/twitter/v13/service/pub/topic/video/hot";
        // The parameter map is posted as given. The result comes back through this anonymous
        // callback, not as a return value, so callers must wait for the listener.
        NetWorkUtil.getInitialize().sendPostRequest(context, hTopicVideoListUrl, stringMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String s) {
                // GsonUtil.jsonToList turns the raw response string into HotTopicItemsBean objects
                // before the listener sees them.
                List<TopicDetailBean.HotTopicItemsBean> list = GsonUtil.jsonToList(s,TopicDetailBean.HotTopicItemsBean.class);
                topicVideoListRequestCallBackLisenter.getTopicVideoListSuccess(list);
            }

            @Override
            public void onFailure(String s) {
                topicVideoListRequestCallBackLisenter.onFailure(s);
            }

            @Override
            public void onComplete() {
                topicVideoListRequestCallBackLisenter.onComplete();
            }
        });
    }
}
