/*
 * View callbacks that ShouCangPresenter invokes after home collect or cancel requests succeed.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;

public interface HomeCollectView extends BaseView {
    void cancelHomeCollectSuccess();
    void collectHomeSuccess();
}
