package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for a notice already shown: HomePageFragment stores each notice id (and each
 * duplicate-name tip id) after showing it, and shows no id found here again.
 */
public class NoticeInfoDB extends DataSupport {

    private String noticeId;// 公告id

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
