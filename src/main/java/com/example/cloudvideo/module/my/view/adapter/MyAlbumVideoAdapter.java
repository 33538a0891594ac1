/*
 * Binds a list of subscribed-album videos to grid cells, each showing a cover image loaded by
 * ImageLoader and the video name. The list is held by reference as given, so changes to it show
 * after notifyDataSetChanged.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid adapter for the videos of the albums a user subscribed to (OtherUserInfoBean.SubAlbumVideos):
 * cover and video name per cell.
 */
public class MyAlbumVideoAdapter extends BaseAdapter {
    private List<OtherUserInfoBean.SubAlbumVideos> videoList;
    private LayoutInflater inflater;

    public MyAlbumVideoAdapter(Context context, List<OtherUserInfoBean.SubAlbumVideos> videoList) {
        this.videoList = videoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are inflated once and their views cached in a ViewHolder tag; a recycled cell is
        // looked up from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_my_album_video_item, parent, false);
            holder = new ViewHolder();
            holder.imageCover = (ImageView) convertView.findViewById(R.id.imageCover);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OtherUserInfoBean.SubAlbumVideos video = videoList.get(position);
        // Every bind sets both views again, replacing what a recycled cell showed before.
        ImageLoader.getInstance().displayImage(video.getImg(), holder.imageCover, ILDisplayOptionConfig.videoOptions);
        holder.tvName.setText(video.getName());
        return convertView;
    }

    /**
     * Caches a cell's child views, so findViewById runs only on inflation.
     */
    static class ViewHolder {
        ImageView imageCover;
        TextView tvName;
    }
}
