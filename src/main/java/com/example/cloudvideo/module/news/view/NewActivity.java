package com.example.cloudvideo.module.news.view;

import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;

/**
 * 消息 (the news button of the "my" tab, extra type 0 = the interaction messages): the message
 * list of MyHistoryNewsActivity under its own title.
 */
public class NewActivity extends MyHistoryNewsActivity {

    @Override
    protected String title() {
        return "消息";
    }
}
