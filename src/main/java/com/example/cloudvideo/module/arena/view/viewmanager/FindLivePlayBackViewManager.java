package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：发现页-直播回看: one row per recorded live; a row plays the recording.
 */
public class FindLivePlayBackViewManager {
    private Activity activity;
    private FindBean findBean;
    @ViewInject(R.id.tvSectionTitle)
    private TextView tvSectionTitle;
    @ViewInject(R.id.imbtnMore)
    private ImageButton imbtnMore;
    @ViewInject(R.id.linearSection)
    private LinearLayout linearSection;

    public FindLivePlayBackViewManager(Activity activity, FindBean findBean) {
        this.activity = activity;
        this.findBean = findBean;
    }

    public View getView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_find_section, null);
        ViewUtils.inject(this, contentView);
        tvSectionTitle.setText("直播回看");
        imbtnMore.setVisibility(View.GONE);
        linearSection.removeAllViews();
        for (int i = 0; i < findBean.getLivePlayback().size(); i++) {
            linearSection.addView(FindAdapter.livePlayBackView(activity, null, linearSection, findBean.getLivePlayback().get(i)));
        }
        return contentView;
    }
}
