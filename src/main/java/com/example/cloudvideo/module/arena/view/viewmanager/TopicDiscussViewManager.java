/*
 * Builds the topic discussion section: it inflates its layout, finds the linear container by id,
 * and adds one row per topic task made by TopicDiscussAdapter. The list passed to the constructor
 * is the one the rows are built from. Every getView call inflates a new tree and replaces the
 * stored container and adapter.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.module.arena.view.adapter.TopicDiscussAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题讨论列表
 */
public class TopicDiscussViewManager implements View.OnClickListener {
	private View topicDiscussView;
	private Context mContext;
	private List<MyTaskBean.TopicTaskVo> topicBeanList;
	private LinearLayout linearTopicDiscuss;
	private TopicDiscussAdapter topicDiscussAdapter;

	public TopicDiscussViewManager(Context context,
                                   List<MyTaskBean.TopicTaskVo> topicBeanList) {
		this.topicBeanList = new ArrayList<>();
		this.mContext = context;
		this.topicBeanList = topicBeanList;
	}

	public View getView() {
		topicDiscussView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_topicdiscuss_viewmanager, null);
		// The container is looked up by id directly, since this class declares no injected fields.
		linearTopicDiscuss = (LinearLayout) topicDiscussView
				.findViewById(R.id.linearTopicDiscuss);
		topicDiscussAdapter = new TopicDiscussAdapter(mContext, topicBeanList);
		linearTopicDiscuss.removeAllViews();
		// topicBeanList is the caller's list as passed in; an empty list yields no rows.
		for (int i = 0; i < topicBeanList.size(); i++) {
			linearTopicDiscuss.addView(topicDiscussAdapter.getView(i, null,
					null));
		}
		return topicDiscussView;
	}

	@Override
	public void onClick(View v) {
	}

}
