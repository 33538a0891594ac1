/*
 * Fills the hot-topic section with one label per FindBean topic, built by FindColumnAdapter, and
 * opts into the "more" button the base class hides. Both kinds of view share one click handler. It
 * tells the "more" button apart by identity; for any other view it reads the topic index stored in
 * the view's tag.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.adapter.FindColumnAdapter;

/**
 * 描述：发现页-热门话题: the topic labels; a label opens the topic, "more" opens all topics.
 */
public class FindHotTopicViewManager extends FindSectionViewManager implements View.OnClickListener {

    public FindHotTopicViewManager(Activity activity, FindBean findBean) {
        super(activity, findBean, "热门话题");
    }

    @Override
    protected void fillSection(LinearLayout section) {
        // The base class hides this button before fillSection runs, so this section must turn it
        // on itself.
        imbtnMore.setVisibility(View.VISIBLE);
        imbtnMore.setOnClickListener(this);
        FindColumnAdapter columnAdapter = new FindColumnAdapter(activity, findBean.getTopic());
        for (int i = 0; i < findBean.getTopic().size(); i++) {
            View topicView = columnAdapter.getView(i, null, section);
            // The index in the tag is what onClick uses to find the topic; a row added without an
            // Integer tag would fail the cast there.
            topicView.setTag(i);
            topicView.setOnClickListener(this);
            section.addView(topicView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnMore) {
            activity.startActivity(new Intent(activity, HotTopicListActivity.class));
            return;
        }
        // The tag is matched against the same findBean list the rows were built from, to send that
        // topic's id and name.
        int ps = (Integer) v.getTag();
        activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                .putExtra("topicId", findBean.getTopic().get(ps).getId())
                .putExtra("topicName", findBean.getTopic().get(ps).getName()));
    }
}
