/*
 * View callback, beyond BaseView, that receives the OtherBean part of a user-info result.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.OtherUserInfoBean;

public interface MineView extends BaseView {

    void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean);
}
