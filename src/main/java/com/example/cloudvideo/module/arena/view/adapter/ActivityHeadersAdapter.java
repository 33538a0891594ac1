/*
 * Shows participant avatars in a RecyclerView and opens a user's home screen when an avatar is
 * tapped. Each bind loads the avatar through the shared ImageLoader and stores the position on the
 * avatar view. The tap listener reads that position back to find the user in the same list.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动参与用户头像列表
 */

public class ActivityHeadersAdapter extends RecyclerView.Adapter {
    private List<WholeActivityBean.ResultBean.ActivityUserBean> userInfoList;
    private Context mContext;


    public ActivityHeadersAdapter(Context mContext, List<WholeActivityBean.ResultBean.ActivityUserBean> userInfoList) {
        this.mContext = mContext;
        this.userInfoList = userInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same avatar layout; viewType is ignored.
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_topic_discuss_headerlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WholeActivityBean.ResultBean.ActivityUserBean userInfo = userInfoList.get(position);
        ImageLoader.getInstance().displayImage(userInfo.getImg(), ((UserViewHolder) holder).circleImageView, ILDisplayOptionConfig.headerOptions);
        ((UserViewHolder) holder).circleImageView.setTag(position);

        ((UserViewHolder) holder).circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written at bind time, so a rebound holder opens
                // the user it now shows.
                int ps = Integer.valueOf(v.getTag().toString());
                // Only id and image are copied into the UserInfo that is handed to
                // UserHomeActivity under the userInfo key.
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                WholeActivityBean.ResultBean.ActivityUserBean user = userInfoList.get(ps);
                userinfo.setId(user.getId());
                userinfo.setImg(user.getImg());
                mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items, so onBindViewHolder is never reached
        // for them.
        return userInfoList != null && userInfoList.size() > 0 ? userInfoList.size() : 0;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;

        public UserViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleimager_header);
        }
    }
}
