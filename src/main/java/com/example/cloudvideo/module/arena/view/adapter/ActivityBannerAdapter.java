/*
 * Shows activity-page banners as rows of picture and name, reusing SimpleListAdapter's row
 * recycling. bindView fills each row and gives it a click that hands the banner's url, name and id
 * to UrlToTargetUitl.GoToTarget.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
public class ActivityBannerAdapter extends SimpleListAdapter<WholeActivityBean.ResultBean.BannerBean> {

    public ActivityBannerAdapter(Context context, List<WholeActivityBean.ResultBean.BannerBean> bannerList) {
        super(context, bannerList, R.layout.adapter_activity_banner_item);
    }

    @Override
    protected void bindView(View view, final WholeActivityBean.ResultBean.BannerBean bean) {
        ImageView imageBanner = (ImageView) view.findViewById(R.id.imageBanner);
        TextView tvBannerName = (TextView) view.findViewById(R.id.tvBannerName);
        tvBannerName.setText(bean.getName());
        // The banner placeholder covers both the loading time and a failed or missing image.
        Glide.with(mContext).fromString().load(bean.getImg()).placeholder(R.drawable.icon_banner_none).error(R.drawable.icon_banner_none).centerCrop().into(imageBanner);
        // The listener is replaced on each bind, so a recycled row always opens the banner it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a url are still shown but do nothing on click.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    UrlToTargetUitl.GoToTarget(mContext, bean.getUrl(), bean.getName(), bean.getId());
                }
            }
        });
    }
}
