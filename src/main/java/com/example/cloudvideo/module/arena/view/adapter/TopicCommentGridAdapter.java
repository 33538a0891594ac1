package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;

import java.util.List;

/**
 * The pictures of a comment, one square cell each, for a NoScrollGridView. The caller sets the click.
 */
public class TopicCommentGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imageList;

    public TopicCommentGridAdapter(Context context, List<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topic_comment_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageGrid);
        Glide.with(mContext).fromString().load(imageList.get(position)).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageView);
        return convertView;
    }
}
