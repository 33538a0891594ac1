/*
 * Binds activity beans into rows of one club item layout for a ListView and sends taps on each
 * row's cover image to the matching screen. getView reuses rows through a ClubViewHolder kept in
 * the row's tag. The bean's default-cover flag then picks between a plain club panel and a sign-up
 * panel that shows the name, a status badge and a start countdown. The tap handler and
 * skipToTarget both index activityList by position, so the list must keep its order and size
 * between binding and tapping.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;

import java.util.List;
import java.util.Map;

public class ActivityClubAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount, getItem, getView and the click handler all index into this same
     * list.
     */
    private List<WholeActivityBean.ResultBean.ActivityBean> activityList;
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isClubList;

    public ActivityClubAdapter(Context mContext, List<WholeActivityBean.ResultBean.ActivityBean> activityList) {
        this.activityList = activityList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public Object getItem(int position) {
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubViewHolder viewHolder;
        // A row is inflated only when the ListView has none to recycle. The holder goes into the
        // row's tag so a recycled row reuses its view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_find_yan_club_item, parent, false);
            viewHolder = new ClubViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClubViewHolder) convertView.getTag();
        }

        final WholeActivityBean.ResultBean.ActivityBean bean = activityList.get(position);

        // Rows are recycled, so each branch sets the visibility of every panel it relies on rather
        // than trusting what the previous bind left.
        if (!bean.isDefaultCover()) {
            viewHolder.linearClub.setVisibility(View.GONE);
            viewHolder.linearClubSignUp.setVisibility(View.VISIBLE);
            viewHolder.tvClubName.setText(bean.getName());
            viewHolder.imageSignUp.setVisibility(View.VISIBLE);
            // These defaults are narrowed by status. Status 1 keeps them with the sign-up badge,
            // statuses 2 and 3 swap the badge and hide the countdown, and any other value hides
            // the badge but keeps the countdown.
            viewHolder.linearTime.setVisibility(View.VISIBLE);

            //报名   进行中     已结束
            if (bean.getStatus() == 1) {
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_sign_up);

            } else if (bean.getStatus() == 2) {
                viewHolder.linearTime.setVisibility(View.GONE);
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_upderway);

            } else if (bean.getStatus() == 3) {
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_end);
                viewHolder.linearTime.setVisibility(View.GONE);

            } else {
                viewHolder.imageSignUp.setVisibility(View.GONE);
                viewHolder.linearTime.setVisibility(View.VISIBLE);
            }

            //距离天数  计算
            if (0 != Utils.getCountDown(bean.getStartTime())[0]) {
                // Utils.getCountDown(startTime) is read as [days, hours]. A result of [3, …] shows
                // 3 with the days suffix, while [0, 5] falls to the else and shows 5 with the
                // hours suffix. The text is set even when status 2 or 3 hid its row.
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[0] + "天后开始");

            } else {
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[1] + "小时后开始");

            }


        } else {
            // Default-cover rows show only the club panel, hiding the badge and sign-up panel a
            // recycled row may still carry.
            viewHolder.imageSignUp.setVisibility(View.GONE);
            viewHolder.linearClub.setVisibility(View.VISIBLE);
            viewHolder.linearClubSignUp.setVisibility(View.GONE);
        }


        //加载图片
        Glide.with(mContext)
                .fromString()
                .load(bean.getImg())
                .error(R.drawable.icon_banner_none)
                .centerCrop()
                .crossFade()
                .into(viewHolder.imageCover);

        //点击事件
        viewHolder.imageCover.setTag(R.id.glide_image_uri, position);
        // The position tag set just above is rewritten on every bind, so the listener finds its
        // row at tap time even after recycling. It uses a keyed tag, leaving the image's plain tag
        // to Glide.
        viewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());

                //俱乐部
                if (activityList.get(ps).isDefaultCover()) {
                    // Default-cover rows always open the club list, whatever URL they carry.
                    mContext.startActivity(new Intent(mContext, ClubListActivity.class));
                    return;
                }

                // A null row or an empty URL makes the tap do nothing.
                if (activityList.get(ps) != null && !TextUtils.isEmpty(activityList.get(ps).getUrl())) {

                    //url转化为map
                    Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(activityList.get(ps).getUrl());
                    // A null map from parseUrl, or a map with no type key, falls back to
                    // skipToTarget. Only a typed URL goes through UrlToTargetUitl.GoToTarget.
                    if (valueMaps != null) {
                        String type = valueMaps.get("type");
                        if (type != null) {
                            UrlToTargetUitl.GoToTarget(mContext, activityList.get(ps).getUrl(), activityList.get(ps).getName(), -1);

                        } else {
                            skipToTarget(ps);
                        }
                    } else {
                        skipToTarget(ps);
                    }
                }

            }
        });


        return convertView;
    }

    /**
     * 链接跳转
     */
    private void skipToTarget(int ps) {
        // The checks run in order. A URL containing youzan.com opens YouzanActivity even if it
        // starts with http. Otherwise any http-prefixed URL opens HuoDongWebActivity, and anything
        // else does nothing.
        if (activityList.get(ps).getUrl().contains("youzan.com")) {
            Intent intent = new Intent(mContext, YouzanActivity.class);
            intent.putExtra("uri", activityList.get(ps).getUrl());
            if (activityList.get(ps).getName() != null && !TextUtils.isEmpty(activityList.get(ps).getName().trim())) {
                intent.putExtra("title", activityList.get(ps).getName());

            } else {
                // A null or blank name gets this fixed title here, while the web branch below
                // sends no title at all.
                intent.putExtra("title", "详情");

            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId", activityList.get(ps).getId());
            mContext.startActivity(intent);

        } else if (activityList.get(ps).getUrl().startsWith("http")) {
            Intent intent = new Intent(mContext, HuoDongWebActivity.class);
            intent.putExtra("uri", activityList.get(ps).getUrl());
            if (activityList.get(ps).getName() != null && !TextUtils.isEmpty(activityList.get(ps).getName().trim())) {
                intent.putExtra("title", activityList.get(ps).getName());
            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId", activityList.get(ps).getId());
            mContext.startActivity(intent);

        }

    }

    /**
     * Caches the item layout's child views, found once per inflated row and reused on each later
     * bind of that row.
     */
    class ClubViewHolder {
        View itemView;
        ImageView imageCover;
        LinearLayout linearClub;
        TextView tvClubContent;
        TextView tvSeeAll;
        LinearLayout linearClubSignUp;
        TextView tvClubName;
        LinearLayout linearTime;
        TextView tvDistanceTime;
        ImageView imageSignUp;
        View line;

        public ClubViewHolder(View itemView) {
            this.itemView = itemView;
            imageCover = (ImageView) itemView.findViewById(R.id.imageCover);
            linearClub = (LinearLayout) itemView.findViewById(R.id.linearClub);
            tvClubContent = (TextView) itemView.findViewById(R.id.tvClubContent);
            tvSeeAll = (TextView) itemView.findViewById(R.id.tvSeeAll);
            linearClubSignUp = (LinearLayout) itemView.findViewById(R.id.linearClubSignUp);
            tvClubName = (TextView) itemView.findViewById(R.id.tvClubName);
            linearTime = (LinearLayout) itemView.findViewById(R.id.linearTime);
            tvDistanceTime = (TextView) itemView.findViewById(R.id.tvDistanceTime);
            imageSignUp = (ImageView) itemView.findViewById(R.id.imageSignUp);
            line = itemView.findViewById(R.id.line);

        }
    }
}
