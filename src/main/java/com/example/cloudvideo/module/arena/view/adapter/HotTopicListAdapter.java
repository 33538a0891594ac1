package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HotTopicListBean;

import java.util.List;

/**
 * 全部话题列表: the "#name#" labels of {@link FindColumnAdapter}, one full-width row each. Keeps the
 * caller's list by reference; the screen handles the item click.
 */
public class HotTopicListAdapter extends FindColumnAdapter {

    public HotTopicListAdapter(Activity activity, List<HotTopicListBean.HotTopicBean> hotTopicList) {
        super(activity, hotTopicList, R.layout.adapter_hot_topic_list_item);
    }
}
