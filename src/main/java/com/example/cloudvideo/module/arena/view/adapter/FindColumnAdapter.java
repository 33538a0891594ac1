package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HotTopicListBean;

import java.util.List;

/**
 * 发现页热门话题栏: one "#name#" label per topic. The caller sets the click on each view.
 */
public class FindColumnAdapter extends SimpleListAdapter<HotTopicListBean.HotTopicBean> {

    public FindColumnAdapter(Activity activity, List<HotTopicListBean.HotTopicBean> topicList) {
        this(activity, topicList, R.layout.adapter_find_column_item);
    }

    /** The same "#name#" label in another row layout holding a tvTopicName. */
    protected FindColumnAdapter(Activity activity, List<HotTopicListBean.HotTopicBean> topicList, int layoutId) {
        super(activity, topicList, layoutId);
    }

    @Override
    protected void bindView(View view, HotTopicListBean.HotTopicBean topic) {
        TextView tvTopicName = (TextView) view.findViewById(R.id.tvTopicName);
        tvTopicName.setText("#" + topic.getName() + "#");
    }
}
