/*
 * Binds the material items of a task detail into rows. Each row shows a title, a Glide-loaded
 * cover and a hit count whose label and play icon depend on the item's type. A tap forwards the
 * row's position to the listener given to setOnItemClickListener, and the adapter starts no
 * activity itself. The list is the caller's own reference.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;

import java.util.List;

/**
 * 任务详情页的资料适配器
 */
public class MaterialAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private List<MyTaskDetailBean.TopicRecordItemVo> mList;
    private Context myContext;

    public MaterialAdapter(Context context, List<MyTaskDetailBean.TopicRecordItemVo> clipBeanList) {
        this.myContext = context;
        this.mList = clipBeanList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The row click handler calls this listener directly, so it must be set before any row is
     * tapped.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHodel viewHolder = new ViewHodel(inflater.inflate(R.layout.adapter_material_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodel viewHolder = (ViewHodel) holder;

        MyTaskDetailBean.TopicRecordItemVo bean = mList.get(position);

        viewHolder.videoNameTextView.setText(bean.getTitle());

        // The same default cover serves as placeholder and error image, so a recycled row never
        // keeps the previous item's cover.
        Glide.with(myContext).fromString()
                .load(bean.getCover())
                .error(R.drawable.icon_video_fengmian_moren)
                .placeholder(R.drawable.icon_video_fengmian_moren)
                .centerCrop()
                .into(viewHolder.videoImageView);

        // Type 1 gets the read-count label with the play icon hidden; any other type, including
        // unknown values, gets the play-count label with the icon shown. For example, type 1 with
        // 12 hits shows "阅读12", and type 2 with 12 hits shows "播放12". Both branches set the icon's
        // visibility so a recycled row does not keep the previous state.
        if (bean.getType() == 1) {
            viewHolder.tvSeeNum.setText("阅读" + bean.getHit());
            viewHolder.ivPlay.setVisibility(View.GONE);
        } else {
            viewHolder.tvSeeNum.setText("播放" + bean.getHit());
            viewHolder.ivPlay.setVisibility(View.VISIBLE);
        }


        // The whole row carries the tag and the click handler, so a tap anywhere on it reports the
        // position stored at the last bind.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                mListener.onItemClick(v, ps);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // There is no empty-state row here: an empty list gives zero rows. The list must not be
        // null, because size() is called on it directly.
        return mList.size();
    }

    public class ViewHodel extends RecyclerView.ViewHolder {

        TextView videoNameTextView;
        TextView tvSeeNum;
        ImageView videoImageView;
        ImageView ivPlay;

        public ViewHodel(View v) {
            super(v);
            videoNameTextView = (TextView) v.findViewById(R.id.textView_video_name);
            tvSeeNum = (TextView) v.findViewById(R.id.tvSeeNum);
            videoImageView = (ImageView) v.findViewById(R.id.imageView_xianshi);
            ivPlay = (ImageView) v.findViewById(R.id.ivPlay);
        }
    }
}
