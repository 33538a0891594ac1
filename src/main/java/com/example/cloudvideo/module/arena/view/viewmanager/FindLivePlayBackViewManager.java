/*
 * Fills the live-playback section with one view per FindBean live playback, built by
 * FindAdapter.livePlayBackView with no view to recycle.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.widget.LinearLayout;

import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;

/**
 * 描述：发现页-直播回看: one row per recorded live; a row plays the recording.
 */
public class FindLivePlayBackViewManager extends FindSectionViewManager {

    public FindLivePlayBackViewManager(Activity activity, FindBean findBean) {
        super(activity, findBean, "直播回看");
    }

    @Override
    protected void fillSection(LinearLayout section) {
        // Each row is made fresh (convertView null) and added in list order; an empty list leaves
        // the section without rows.
        for (int i = 0; i < findBean.getLivePlayback().size(); i++) {
            section.addView(FindAdapter.livePlayBackView(activity, null, section, findBean.getLivePlayback().get(i)));
        }
    }
}
