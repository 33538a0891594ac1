/*
 * Turns topic-task entries into list rows that show a cover loaded by Glide, the name wrapped in
 * '#', the description and a time string built by Utils.timeToCurrentDay from the entry's end
 * time. The isMyTask flag is fixed when the adapter is built and decides whether each row shows a
 * status label. The holder's fields are filled by xUtils ViewUtils.inject from their @ViewInject
 * ids.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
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
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyTaskBean.TopicTaskVo> mList;
    private boolean isMyTask;
    /**
     * The inflater is created once from the context and reused for every new row.
     */
    private LayoutInflater inflater;

    public MyTaskAdapter(Context mContext, List<MyTaskBean.TopicTaskVo> mList, boolean isMyTask) {
        this.mContext = mContext;
        this.mList = mList;
        this.isMyTask = isMyTask;
        inflater = LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTaskViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.adapter_my_task_item,parent,false);
            viewHolder = new MyTaskViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MyTaskViewHolder) convertView.getTag();
        }
        MyTaskBean.TopicTaskVo bean = mList.get(position);
        // The placeholder shows while the cover loads and stays on screen if the load fails. The
        // image is center-cropped into the view.
        Glide.with(mContext)
                .fromString()
                .load(bean.getImg2())
                .placeholder(R.drawable.icon_video_fengmian_moren)//占位图
                .error(R.drawable.icon_video_fengmian_moren)//加载错误展示的图片
                .centerCrop()
                .into(viewHolder.imageCover);
        viewHolder.tvName.setText("#" + bean.getName() + "#");
        viewHolder.tvDescribe.setText(bean.getDescript());
        viewHolder.tvTime.setText(Utils.timeToCurrentDay(bean.getToTime()));

        // Status codes 0 to 3 each get a fixed label. Any other code leaves whatever text the
        // reused view already held.
        if (isMyTask){
            viewHolder.textRecordState.setVisibility(View.VISIBLE);
            if (bean.getStatus() ==0) {
                viewHolder.textRecordState.setText("审核未通过");
            } else if (bean.getStatus() ==1) {
                viewHolder.textRecordState.setText("审核通过");
            } else if (bean.getStatus() ==2) {
                viewHolder.textRecordState.setText("审核中");
            } else if (bean.getStatus() ==3) {
                viewHolder.textRecordState.setText("未录制");
            }
        }else {
            // In the non-owner mode the label is hidden, so no status text is shown at all.
            viewHolder.textRecordState.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Each annotated field is set by the inject call in the constructor, using the id in its
     * annotation.
     */
    class MyTaskViewHolder{
        @ViewInject(R.id.imageCover)
        private ImageView imageCover;
        @ViewInject(R.id.textRecordState)
        private TextView textRecordState;
        @ViewInject(R.id.tvName)
        private TextView tvName;
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;
        @ViewInject(R.id.relativeTopic)
        private RelativeLayout relativeTopic;

        View itemView;

        public MyTaskViewHolder(View itemView) {
            this.itemView = itemView;
            // Injection looks up each annotated id under itemView, so the layout must contain
            // those ids for the fields to be non-null.
            ViewUtils.inject(this,itemView);
        }
    }
}
