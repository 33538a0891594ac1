package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.util.UrlToTargetUitl;

import java.util.List;

/**
 * 活动页banner列表: one picture row per banner; a click follows the banner's link.
 */
public class ActivityBannerAdapter extends BaseAdapter {
    private Context mContext;
    private List<WholeActivityBean.ResultBean.BannerBean> bannerList;

    public ActivityBannerAdapter(Context context, List<WholeActivityBean.ResultBean.BannerBean> bannerList) {
        this.mContext = context;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_banner_item, parent, false);
        }
        ImageView imageBanner = (ImageView) convertView.findViewById(R.id.imageBanner);
        TextView tvBannerName = (TextView) convertView.findViewById(R.id.tvBannerName);
        final WholeActivityBean.ResultBean.BannerBean bean = bannerList.get(position);
        tvBannerName.setText(bean.getName());
        Glide.with(mContext).fromString().load(bean.getImg()).placeholder(R.drawable.icon_banner_none).error(R.drawable.icon_banner_none).centerCrop().into(imageBanner);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    UrlToTargetUitl.GoToTarget(mContext, bean.getUrl(), bean.getName(), bean.getId());
                }
            }
        });
        return convertView;
    }
}
