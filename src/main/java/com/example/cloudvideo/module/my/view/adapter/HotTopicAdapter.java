/*
 * Shows topic-task items as cards in a RecyclerView, one card per entry in the caller's list.
 * Binding loads the cover with Glide and fills in the name wrapped in '#', the description, a time
 * string from Utils and the participant count. Two regions of each card open different activities.
 * Both pass the same item as a Serializable extra under the key "TopicTaskVo".
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HotTopicAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Holds the caller's list by reference and does not copy it. getItemCount and both click
     * handlers read it, so the caller must follow any change with a notify call on this adapter.
     */
    private List<MyTaskBean.TopicTaskVo> mList;

    public HotTopicAdapter(Context context, List<MyTaskBean.TopicTaskVo> clipBeanList) {
        this.mContext = context;
        this.mList = clipBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        return new HotTopicViewHolder(inflater.inflate(R.layout.adapter_hot_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotTopicViewHolder viewHolder = (HotTopicViewHolder) holder;

        MyTaskBean.TopicTaskVo bean = mList.get(position);

        // The placeholder and the error image are the same default cover. A recycled card
        // therefore shows that cover, not the previous item's image, while loading and after a
        // failed load.
        Glide.with(mContext).fromString()
                .load(bean.getImg2())
                .placeholder(R.drawable.icon_video_fengmian_moren)
                .error(R.drawable.icon_video_fengmian_moren)
                .centerCrop()
                .into(viewHolder.imageCover);

        viewHolder.tvName.setText("#" + bean.getName() + "#");
        viewHolder.tvDescribe.setText(bean.getDescript());
        viewHolder.tvTime.setText(Utils.timeToCurrentDay(bean.getToTime()));
        // Concatenation turns the count into a string before it reaches setText.
        viewHolder.tvCanyuNum.setText(bean.getActiveNum() + "人已参与");

        // The position is kept as a tag and set again on every bind. The listener reads the tag
        // when clicked, so a recycled view always points at the item it was last bound to.
        viewHolder.relativeTopic.setTag(position);
        viewHolder.relativeTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The cast to Serializable succeeds only if TopicTaskVo implements it; otherwise
                // it throws ClassCastException when the card is tapped.
                mContext.startActivity(new Intent(mContext, MyTotalTopicActivity.class)
                        .putExtra("TopicTaskVo", (Serializable) mList.get(ps)));
            }
        });

        // This region reads the same position from its own tag but opens MyTaskDetailActivity,
        // while relativeTopic opens MyTotalTopicActivity.
        viewHolder.relativeHotTopic.setTag(position);
        viewHolder.relativeHotTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                mContext.startActivity(new Intent(mContext, MyTaskDetailActivity.class)
                        .putExtra("TopicTaskVo", (Serializable) mList.get(ps)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HotTopicViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        @ViewInject(R.id.imageCover)
        private ImageView imageCover;

        @ViewInject(R.id.textRecordState)
        private TextView textRecordState;

        @ViewInject(R.id.tvName)
        private TextView tvName;

        @ViewInject(R.id.relativeHotTopic)
        private RelativeLayout relativeHotTopic;

        @ViewInject(R.id.relativeTopic)
        private RelativeLayout relativeTopic;

        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;

        @ViewInject(R.id.tvTime)
        private TextView tvTime;

        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            // inject runs in the constructor, so every annotated view is set before
            // onBindViewHolder first reads it.
            ViewUtils.inject(this, itemView);
        }
    }

}
