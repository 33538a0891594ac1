/*
 * Shows a list of topic tasks as rows in a plain BaseAdapter list. getView inflates a row or
 * reuses a recycled one, keeps its subviews in TopicDiscussViewHolder, and fills in the cover,
 * name, description, time and participant count from the item at that position. If an item has
 * active users, its row shows them in a horizontal RecyclerView driven by ActivityHeadersAdapter,
 * and tapping that block opens MyTotalTopicActivity. Tapping the cover opens MyTaskDetailActivity.
 * Both taps look the item up again in mList at click time and pass it as a Serializable extra
 * under the same key.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.MyTotalTopicActivity;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class TopicDiscussAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyTaskBean.TopicTaskVo> mList;

    public TopicDiscussAdapter(Context mContext, List<MyTaskBean.TopicTaskVo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot and not the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicDiscussViewHolder viewHolder;
        // A new row is inflated against the parent with attachToRoot false, so it gets the
        // parent's layout params but is not added twice. A recycled row takes its holder back from
        // the tag and skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hot_topic_item, parent, false);
            viewHolder = new TopicDiscussViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicDiscussViewHolder) convertView.getTag();
        }
        MyTaskBean.TopicTaskVo bean = mList.get(position);

        // The same default cover drawable shows while the image loads and when the load fails.
        // centerCrop fills the cover area.
        Glide.with(mContext).fromString().load(bean.getImg2()).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(viewHolder.imageCover);
        // The topic name is wrapped in hash marks, so "abc" shows as "#abc#".
        viewHolder.tvName.setText("#"+bean.getName()+"#");
        viewHolder.tvDescribe.setText(bean.getDescript());
        viewHolder.tvTime.setText(Utils.timeToCurrentDay(bean.getToTime()));
        viewHolder.tvCanyuNum.setText(bean.getActiveNum()+"人已参与");
        // The users block shows only for a non-empty active user list. Otherwise it is set to
        // GONE, so a recycled row does not keep an earlier item's users.
        if (bean!=null&&bean.getActiveUserList()!=null&&bean.getActiveUserList().size()>0) {

            viewHolder.relativeTopic.setVisibility(View.VISIBLE);
            viewHolder.userRecyelerView.setAdapter(new ActivityHeadersAdapter(mContext, bean.getActiveUserList()));
            // The position is stored on the view and read back in the listener, so a tap resolves
            // to the item the row shows now.
            viewHolder.relativeTopic.setTag(position);
            viewHolder.relativeTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = (int) (Integer.valueOf(v.getTag().toString()));
                    mContext.startActivity(new Intent(mContext, MyTotalTopicActivity.class).putExtra("TopicTaskVo", (Serializable) mList.get(ps)));

                }
            });
        }else{
            viewHolder.relativeTopic.setVisibility(View.GONE);
        }
        // The cover's position is stored under the R.id.glide_image_uri key, which leaves the
        // plain view tag free for Glide to hold its load request.
        viewHolder.imageCover.setTag(R.id.glide_image_uri, position);
        viewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) (Integer.valueOf(v.getTag(R.id.glide_image_uri).toString()));
                mContext.startActivity(new Intent(mContext, MyTaskDetailActivity.class).putExtra("TopicTaskVo", (Serializable) mList.get(position)));

            }
        });

        return convertView;

    }

    class TopicDiscussViewHolder {
        @ViewInject(R.id.imageCover)
        private ImageView imageCover;
        @ViewInject(R.id.textRecordState)
        private TextView textRecordState;
        @ViewInject(R.id.tvName)
        private TextView tvName;
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;
        @ViewInject(R.id.viewLine)
        private View viewLine;
        @ViewInject(R.id.userRecyelerView)
        private RecyclerView userRecyelerView;
        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.relativeTopic)
        private RelativeLayout relativeTopic;
        @ViewInject(R.id.relativeHotTopic)
        private RelativeLayout relativeHotTopic;
        View itemView;

        public TopicDiscussViewHolder(View itemView) {
            this.itemView = itemView;
            ViewUtils.inject(this, itemView);
            // The layout manager is set once per inflated row, before getView ever attaches a
            // users adapter, so the users list scrolls horizontally.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            userRecyelerView.setLayoutManager(layoutManager);
        }
    }
}
