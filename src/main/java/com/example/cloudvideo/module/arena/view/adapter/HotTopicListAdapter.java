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
 * 全部话题列表. Keeps the caller's list by reference; the screen handles the item click.
 */
public class HotTopicListAdapter extends BaseAdapter {
    private Activity activity;
    private List<HotTopicListBean.HotTopicBean> hotTopicList;

    public HotTopicListAdapter(Activity activity, List<HotTopicListBean.HotTopicBean> hotTopicList) {
        this.activity = activity;
        this.hotTopicList = hotTopicList;
    }

    @Override
    public int getCount() {
        return hotTopicList == null ? 0 : hotTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_hot_topic_list_item, parent, false);
        }
        TextView tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
        tvTopicName.setText("#" + hotTopicList.get(position).getName() + "#");
        return convertView;
    }
}
