/*
 * Lays out three lists of one FindBean back to back in a single list: club rows first, then liked
 * videos, then live playbacks. A position is mapped to its section by comparing it with the
 * running section sizes. The index inside the section is found by subtracting the sizes of the
 * sections before it. Club rows are drawn by a ClubAdapter built once in the constructor. The
 * other two row kinds come from public static builders that take their own Context. Section sizes
 * are read from findBean on every call, so changes to its lists show after notifyDataSetChanged.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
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
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.VideoKindBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import java.util.List;

/**
 * 发现页列表 (FindFragment): the clubs, then the liked videos, then the live playbacks of one FindBean,
 * one row each. A liked video opens its detail page, a playback opens the player.
 */
public class FindAdapter extends BaseAdapter {
    /**
     * These view-type ids must stay within 0 to getViewTypeCount()-1, so that ListView recycles
     * each row only into a row of the same type.
     */
    private static final int TYPE_CLUB = 0;
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_LIVE = 2;

    private Activity activity;
    private FindBean findBean;
    /**
     * This stays null when findBean has no club list; clubCount is then 0, so getView never
     * reaches it.
     */
    private ClubAdapter clubAdapter;

    public FindAdapter(Activity activity, FindBean findBean) {
        this.activity = activity;
        this.findBean = findBean;
        if (findBean.getClub() != null) {
            clubAdapter = new ClubAdapter(activity, findBean.getClub(), false);
        }
    }

    /**
     * Each section count treats a null list as empty, so a bean with missing lists still gives a
     * valid count, possibly zero.
     */
    private int clubCount() {
        return findBean.getClub() == null ? 0 : findBean.getClub().size();
    }

    private int likeCount() {
        return findBean.getLike() == null ? 0 : findBean.getLike().size();
    }

    private int liveCount() {
        return findBean.getLivePlayback() == null ? 0 : findBean.getLivePlayback().size();
    }

    @Override
    public int getCount() {
        return clubCount() + likeCount() + liveCount();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 clubs, 3 likes and 4 playbacks, positions 0-1 are clubs, 2-4 are
        // likes and 5-8 are playbacks.
        if (position < clubCount()) {
            return TYPE_CLUB;
        }
        if (position < clubCount() + likeCount()) {
            return TYPE_LIKE;
        }
        return TYPE_LIVE;
    }

    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case TYPE_CLUB:
                // Clubs come first, so the position is already the club index.
                return findBean.getClub().get(position);
            case TYPE_LIKE:
                return findBean.getLike().get(position - clubCount());
            default:
                // In the example above, position 6 maps to 6-2-3 = playback 1.
                return findBean.getLivePlayback().get(position - clubCount() - likeCount());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_CLUB) {
            // The full position is passed to clubAdapter because clubs start at position 0.
            // convertView here is a club row, since view types keep recycled rows apart.
            return clubAdapter.getView(position, convertView, parent);
        }
        if (type == TYPE_LIKE) {
            int index = position - clubCount();
            // index is the position within the liked list; it is also passed on as the row's
            // position extra.
            return likeVideoView(activity, convertView, parent, findBean.getLike().get(index), index);
        }
        return livePlayBackView(activity, convertView, parent, findBean.getLivePlayback().get(position - clubCount() - likeCount()));
    }

    /**
     * A liked-video row: cover and name; a click opens the video's detail page.
     */
    public static View likeVideoView(final Context context, View convertView, ViewGroup parent, final VideoKindBean video, final int position) {
        // A row is inflated only when there is none to recycle; otherwise the given row is
        // refilled, so its text, image and click listener are all set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_video_item, parent, false);
        }
        ImageView imageCover = (ImageView) convertView.findViewById(R.id.imageCover);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(video.getName());
        Glide.with(context).fromString().load(video.getImg()).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageCover);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the video id and the row's index within the liked list.
                context.startActivity(new Intent(context, SquareDetailActivity.class).putExtra("videoId", video.getId()).putExtra("position", position));
            }
        });
        return convertView;
    }

    /**
     * A live-playback row: cover and name; a click plays the recording.
     */
    public static View livePlayBackView(final Context context, View convertView, ViewGroup parent, final MyLiveListBean live) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_video_item, parent, false);
        }
        ImageView imageCover = (ImageView) convertView.findViewById(R.id.imageCover);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(live.getName());
        Glide.with(context).fromString().load(live.getImg()).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(imageCover);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playback's url, id and cover become the videoUrl, videoId and videoImg
                // extras that TopicPlayActivity reads.
                context.startActivity(new Intent(context, TopicPlayActivity.class)
                        .putExtra("videoUrl", live.getUrl())
                        .putExtra("videoId", live.getId())
                        .putExtra("videoImg", live.getImg()));
            }
        });
        return convertView;
    }
}
