package com.example.cloudvideo.module.left.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * 侧边栏/设置类页面的 view: results of LeftPresenter's requests.
 */
public interface BaseLeftView extends BaseView {

    /**
     * The version check answered; msg is the answer's result text (the version info), or its
     * message when there is no result.
     */
    void updateSofftVersionSuccess(String msg);

    /**
     * The profile was saved; userJson is the saved user as JSON (UserInfoDB fields).
     */
    void updateUserInfoToSuccess(String userJson);

    /**
     * The feedback was received by the server.
     */
    void yiJianToSuccess();
}
