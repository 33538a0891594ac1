/*
 * Binds the club entries of a FindBean into rows of the shared club item layout. Taps on each
 * cover image go to the club list, a typed in-app target or a web page. The isClubList flag, fixed
 * at construction, hides each row's bottom divider. Rows are recycled through a ClubViewHolder in
 * the row tag, and a default-cover flag chooses between the plain club panel and the sign-up panel
 * with badge and countdown. The click handler and skipToTarget index clubBeanList by position, so
 * the list must not change without notifying the adapter.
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
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;

import java.util.List;
import java.util.Map;

public class ClubAdapter extends BaseAdapter {

    /**
     * Kept by reference and read by getCount, getItem, getView and the tap handler alike.
     */
    private List<FindBean.ClubBean> clubBeanList;
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isClubList;

    public ClubAdapter(Context mContext, List<FindBean.ClubBean> clubBeanList, boolean isClubList) {
        this.clubBeanList = clubBeanList;
        this.mContext = mContext;
        this.isClubList = isClubList;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return clubBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return clubBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubViewHolder viewHolder;
        // Inflation happens only without a recycled row; the holder stored in the tag saves repeat
        // lookups on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_find_yan_club_item, parent, false);
            viewHolder = new ClubViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClubViewHolder) convertView.getTag();
        }

        //隐藏底部线
        if (isClubList) {
            // This runs on every bind, and since the flag never changes for this adapter, every
            // row ends up the same.
            viewHolder.line.setVisibility(View.GONE);
        }

        final FindBean.ClubBean bean = clubBeanList.get(position);

        // Each branch sets the visibility of every panel it uses, because the row may have been
        // bound to the other kind before.
        if (!bean.getDefaultCover()) {
            viewHolder.linearClub.setVisibility(View.GONE);
            viewHolder.linearClubSignUp.setVisibility(View.VISIBLE);
            viewHolder.tvClubName.setText(bean.getName());
            viewHolder.imageSignUp.setVisibility(View.VISIBLE);
            // Status then narrows these defaults. Statuses 2 and 3 hide the countdown row, and
            // values other than 1–3 hide the badge instead.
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
                // The first element of getCountDown is taken as days and the second as hours. For
                // example, [12, 4] shows 12 with the days suffix, while [0, 7] shows 7 with the
                // hours suffix.
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[0] + "天后开始");

            } else {
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[1] + "小时后开始");

            }

        } else {

            // Default-cover rows hide the badge and sign-up panel and show only the club panel.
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
        // The position is kept in a keyed tag refreshed on each bind, so the listener resolves the
        // row at tap time. The image's plain tag stays free for Glide.
        viewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());

                //俱乐部
                if (clubBeanList.get(ps).isDefaultCover()) {
                    // Default-cover entries go straight to the club list and skip URL handling.
                    mContext.startActivity(new Intent(mContext, ClubListActivity.class));
                    return;
                }

                // A null entry or an empty URL leaves the tap with no effect.
                if (clubBeanList.get(ps) != null && !TextUtils.isEmpty(clubBeanList.get(ps).getUrl())) {

                    //url转化为map
                    Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(clubBeanList.get(ps).getUrl());
                    // A URL whose parsed map has a type key is routed by
                    // UrlToTargetUitl.GoToTarget with -1. A null map or a missing type falls to
                    // skipToTarget.
                    if (valueMaps != null) {
                        String type = valueMaps.get("type");
                        if (type != null) {
                            UrlToTargetUitl.GoToTarget(mContext, clubBeanList.get(ps).getUrl(), clubBeanList.get(ps).getName(), -1);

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
        // youzan.com is tested before the http prefix, so a matching link opens YouzanActivity
        // even when it is http. Both branches pass the URL, CLUB_SHARE and the club id, and
        // non-http URLs open nothing.
        if (clubBeanList.get(ps).getUrl().contains("youzan.com")) {
            Intent intent = new Intent(mContext, YouzanActivity.class);
            intent.putExtra("uri", clubBeanList.get(ps).getUrl());
            if (clubBeanList.get(ps).getName() != null && !TextUtils.isEmpty(clubBeanList.get(ps).getName().trim())) {
                intent.putExtra("title", clubBeanList.get(ps).getName());

            } else {
                // This fixed title applies only in the youzan branch; the web branch omits the
                // title when the name is blank.
                intent.putExtra("title", "详情");

            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId", clubBeanList.get(ps).getId());
            mContext.startActivity(intent);

        } else if (clubBeanList.get(ps).getUrl().startsWith("http")) {
            Intent intent = new Intent(mContext, HuoDongWebActivity.class);
            intent.putExtra("uri", clubBeanList.get(ps).getUrl());
            if (clubBeanList.get(ps).getName() != null && !TextUtils.isEmpty(clubBeanList.get(ps).getName().trim())) {
                intent.putExtra("title", clubBeanList.get(ps).getName());

            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId", clubBeanList.get(ps).getId());
            mContext.startActivity(intent);

        }

    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused through the row
     * tag.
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
