/*
 * Fills the rows of a hottest-video list through the view-holder pattern: a row view is inflated
 * only when none is recycled, its child views are looked up once and kept as the row's tag, and
 * every call rebinds the rank, name, play count, cover and click target for the given position.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.NumberUtil;

import java.util.List;

/**
 * 最热视频 rows: rank (list order), cover, name and play count; tapping a row opens the video
 * detail.
 */
public class HottestVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<HottestVideoBean.HottestBean> hottestList;

    public HottestVideoAdapter(Context context, List<HottestVideoBean.HottestBean> hottestList) {
        this.mContext = context;
        this.hottestList = hottestList;
    }

    @Override
    public int getCount() {
        return hottestList == null ? 0 : hottestList.size();
    }

    @Override
    public Object getItem(int position) {
        return hottestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hottest_video_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HottestVideoBean.HottestBean hottestBean = hottestList.get(position);
        // The rank is the 1-based list position, so position 0 shows 1; it follows the list's
        // order, not any field of the bean.
        viewHolder.tvRank.setText(String.valueOf(position + 1));
        viewHolder.tvName.setText(hottestBean.getName());
        // The play count is formatted by NumberUtil.numberToStrW and followed by the suffix 次播放.
        viewHolder.tvHits.setText(NumberUtil.numberToStrW(hottestBean.getHits()) + "次播放");
        Glide.with(mContext).load(hottestBean.getImg()).error(R.drawable.icon_square_moren).into(viewHolder.ivFengmian);
        // The listener is set on every bind because a recycled row still carries the listener of
        // the video it showed before; a tap opens the square detail screen with this video's id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId", hottestBean.getId()));
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    private static class ViewHolder {
        TextView tvRank, tvName, tvHits;
        ImageView ivFengmian;

        ViewHolder(View view) {
            tvRank = (TextView) view.findViewById(R.id.tvRank);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvHits = (TextView) view.findViewById(R.id.tvHits);
            ivFengmian = (ImageView) view.findViewById(R.id.ivFengmian);
        }
    }
}
