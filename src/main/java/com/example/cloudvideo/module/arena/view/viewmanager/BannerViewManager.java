/*
 * Builds the banner section: it inflates the banner layout and fills its linear container with one
 * view per banner entry, each made by ActivityBannerAdapter. Rows are added directly to the
 * container rather than through a scrolling list. Each getView call inflates a new tree and
 * re-injects the container field.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.module.arena.view.adapter.ActivityBannerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 描述：banner图列表
 */
public class BannerViewManager {
    private Context mContext;
    private List<WholeActivityBean.ResultBean.BannerBean> bannerList;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.linearLike)
    private LinearLayout linearLike;
    private View contentView;
    private ActivityBannerAdapter bannerAdapter;

    public BannerViewManager(Context context, List<WholeActivityBean.ResultBean.BannerBean> bannerList) {
        this.mContext = context;
        this.bannerList = bannerList;
        layoutInflater = LayoutInflater.from(context);
    }

    public View getView() {
        contentView = layoutInflater.inflate(R.layout.layout_banner_viewmanager, null);
        ViewUtils.inject(this, contentView);
        bannerAdapter = new ActivityBannerAdapter(mContext, bannerList);
        // Removes any children the layout declares, so the container holds only the banner rows
        // added below.
        linearLike.removeAllViews();
        // bannerList is used as passed to the constructor and must be non-null; an empty list
        // produces an empty container.
        for (int i = 0; i < bannerList.size(); i++) {
            linearLike.addView(bannerAdapter.getView(i, null, null));
        }
        return contentView;
    }

}
