/*
 * Shows a fixed notice that the topic was taken down, reusing the my-list layout for its title bar
 * and empty notice; it loads nothing and handles no clicks.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;

/**
 * 话题已下架: shown for a topic whose status is "-1".
 */
public class XiajiaActivity extends BaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, "话题详情", true, false);
    }

    @Override
    public void initData() {
        // Shown at once, with no request.
        ContentNoneManager.getInstance().setData(this, null, "该话题已下架", R.drawable.icon_search_no_result).show();
    }

    @Override
    public void addLisenter() {
    }

    @Override
    public void onClick(View v) {
    }
}
