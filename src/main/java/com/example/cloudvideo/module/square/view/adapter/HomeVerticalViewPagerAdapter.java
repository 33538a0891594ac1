/*
 * Builds one page per topic for a vertical pager: each page is inflated fresh, filled from the
 * topic bean, added to the container and returned as its own key, and removed again when the pager
 * lets it go. Tapping a page starts the topic detail screen with the topic's id and name as
 * extras.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;

import java.util.List;

/**
 * Pages of the topic square's vertical pager: one recommended topic per page (cover, name,
 * description); tapping a page opens the topic detail.
 */
public class HomeVerticalViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<HomeTopicVideoBean> topicList;

    public HomeVerticalViewPagerAdapter(Context context, List<HomeTopicVideoBean> topicList) {
        this.mContext = context;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no page and instantiateItem does not
        // touch the list.
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeTopicVideoBean topic = topicList.get(position);
        View pageView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_vertical_topic_item, container, false);
        ImageView imageCover = (ImageView) pageView.findViewById(R.id.imageCover);
        ((TextView) pageView.findViewById(R.id.tvTopicName)).setText(topic.getName());
        ((TextView) pageView.findViewById(R.id.tvDescribe)).setText(topic.getDescript());
        // When the cover cannot be loaded, the default video cover drawable is shown instead.
        Glide.with(mContext).load(topic.getImg()).error(R.drawable.icon_video_fengmian_moren).into(imageCover);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                        .putExtra("topicId", topic.getId())
                        .putExtra("topicName", topic.getName()));
            }
        });
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the key from instantiateItem, which is the page view, so the cast holds.
        container.removeView((View) object);
    }
}
