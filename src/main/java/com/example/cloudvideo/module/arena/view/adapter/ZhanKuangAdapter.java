/*
 * Shows a competition's competitor videos as rows and forwards the 赞 and 赔 taps, with the row
 * position, to one listener that does the work. getView rebinds text, selected state and listeners
 * on every call, and it enables the 赔 button again. A tap on 赔 disables that button before the
 * listener runs and hands the listener the row's ViewHodel. That lets the receiver reach the
 * button and enable it once its request ends. A refresh of the list enables it again in any case.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;

import java.util.List;

/**
 * 战况列表 of a competition: each competitor's video with its 赞 and 赔 buttons. The clicks go to the
 * OnZanPeiClickListener; the 赔 button is disabled until its request ends (ZanPeiModelimpl enables it).
 */
public class ZhanKuangAdapter extends BaseAdapter {

    public interface OnZanPeiClickListener {
        void onZanClick(int position);

        /**
         * Receives the holder as well as the position so it can reach the disabled peiTextView,
         * which it is expected to enable again.
         */
        void onPeiClick(ViewHodel viewHodel, int position);
    }

    private Context mContext;
    private List<ZhanKuangJsonBean.UserVideo> videoList;
    private OnZanPeiClickListener onZanPeiClickListener;

    public ZhanKuangAdapter(Context context, List<ZhanKuangJsonBean.UserVideo> videoList) {
        this.mContext = context;
        this.videoList = videoList;
    }

    public void setOnZanPeiClickListener(OnZanPeiClickListener listener) {
        this.onZanPeiClickListener = listener;
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final because the 赔 click handler passes this holder on to the listener.
        final ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_zhankuang_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        ZhanKuangJsonBean.UserVideo bean = videoList.get(position);
        viewHodel.nameTextView.setText(bean.getNickName());
        // The counts are shown as built here, for example "赞 12"; selected state marks the user's
        // own 赞 or 赔.
        viewHodel.zanTextView.setText("赞 " + bean.getPraiseNum());
        viewHodel.zanTextView.setSelected(bean.isPraise());
        viewHodel.peiTextView.setText("赔 " + bean.getHatesNum());
        viewHodel.peiTextView.setSelected(bean.isHate());
        // Re-enabled on each bind, so a recycled row or a refresh never keeps a button disabled
        // from an earlier tap.
        viewHodel.peiTextView.setEnabled(true);
        Glide.with(mContext).fromString().load(bean.getImg()).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(viewHodel.coverImageView);
        viewHodel.zanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZanPeiClickListener != null) {
                    onZanPeiClickListener.onZanClick(position);
                }
            }
        });
        viewHodel.peiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZanPeiClickListener != null) {
                    // The button is disabled only when a listener exists; without one the tap does
                    // nothing and the button stays enabled. 赞 is never disabled.
                    v.setEnabled(false);
                    onZanPeiClickListener.onPeiClick(viewHodel, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Public and static so the listener outside this class can use the views it is handed.
     */
    public static class ViewHodel {
        public ImageView coverImageView;
        public TextView nameTextView;
        public TextView zanTextView;
        public TextView peiTextView;

        public ViewHodel(View v) {
            coverImageView = (ImageView) v.findViewById(R.id.imageCover);
            nameTextView = (TextView) v.findViewById(R.id.tvName);
            zanTextView = (TextView) v.findViewById(R.id.tvZan);
            peiTextView = (TextView) v.findViewById(R.id.tvPei);
        }
    }
}
