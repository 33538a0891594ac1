/*
 * Fills the "猜你喜欢" section with one view per FindBean liked video, built by
 * FindAdapter.likeVideoView.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.widget.LinearLayout;

import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;

/**
 * 描述：发现页-猜你喜欢: one row per liked video; a row opens the video's detail page.
 */
public class RecommendVideoManager extends FindSectionViewManager {

    public RecommendVideoManager(Activity activity, FindBean findBean) {
        super(activity, findBean, "猜你喜欢");
    }

    @Override
    protected void fillSection(LinearLayout section) {
        // The row index is passed along with the video, so each row view knows its place in the
        // list.
        for (int i = 0; i < findBean.getLike().size(); i++) {
            section.addView(FindAdapter.likeVideoView(activity, null, section, findBean.getLike().get(i), i));
        }
    }
}
