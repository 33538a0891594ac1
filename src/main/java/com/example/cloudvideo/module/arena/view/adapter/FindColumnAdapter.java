package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HotTopicListBean;

import java.util.List;

/**
 * 发现页热门话题栏: one "#name#" label per topic. The caller sets the click on each view.
 */
public class FindColumnAdapter extends BaseAdapter {
    private Activity activity;
    private List<HotTopicListBean.HotTopicBean> topicList;

    public FindColumnAdapter(Activity activity, List<HotTopicListBean.HotTopicBean> topicList) {
        this.activity = activity;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_column_item, parent, false);
        }
        TextView tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
        tvTopicName.setText("#" + topicList.get(position).getName() + "#");
        return convertView;
    }
}
