package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.adapter.FindColumnAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：发现页-热门话题: the topic labels; a label opens the topic, "more" opens all topics.
 */
public class FindHotTopicViewManager implements View.OnClickListener {
    private Activity activity;
    private FindBean findBean;
    @ViewInject(R.id.tvSectionTitle)
    private TextView tvSectionTitle;
    @ViewInject(R.id.imbtnMore)
    private ImageButton imbtnMore;
    @ViewInject(R.id.linearSection)
    private LinearLayout linearSection;

    public FindHotTopicViewManager(Activity activity, FindBean findBean) {
        this.activity = activity;
        this.findBean = findBean;
    }

    public View getView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_find_section, null);
        ViewUtils.inject(this, contentView);
        tvSectionTitle.setText("热门话题");
        imbtnMore.setVisibility(View.VISIBLE);
        imbtnMore.setOnClickListener(this);
        FindColumnAdapter columnAdapter = new FindColumnAdapter(activity, findBean.getTopic());
        linearSection.removeAllViews();
        for (int i = 0; i < findBean.getTopic().size(); i++) {
            View topicView = columnAdapter.getView(i, null, linearSection);
            topicView.setTag(i);
            topicView.setOnClickListener(this);
            linearSection.addView(topicView);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnMore) {
            activity.startActivity(new Intent(activity, HotTopicListActivity.class));
            return;
        }
        int ps = (Integer) v.getTag();
        activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                .putExtra("topicId", findBean.getTopic().get(ps).getId())
                .putExtra("topicName", findBean.getTopic().get(ps).getName()));
    }
}
