package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;

import java.util.List;

/**
 * The pictures of a comment, one square cell each, for a NoScrollGridView. The caller sets the click.
 */
public class TopicCommentGridAdapter extends SimpleListAdapter<String> {

    public TopicCommentGridAdapter(Context context, List<String> imageList) {
        super(context, imageList, R.layout.adapter_topic_comment_grid_item);
    }

    @Override
    protected void bindView(View view, String image) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageGrid);
        Glide.with(mContext).fromString().load(image).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageView);
    }
}
