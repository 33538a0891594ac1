/*
 * Callbacks, beyond BaseView, that deliver user info, video and album lists, dynamic entries and a
 * signal that a video was deleted. MyPresenter sends info, video and album results here only when
 * it holds no BaseMyView. It always sends delete and dynamic results here.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

public interface UserInfoView extends BaseView {
    /**
     * 获取用户信息
     * @param bean
     */
    void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean bean);

    /**
     * 我的视频
     * @param userVideoBeanList
     */
    void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList);

    /**
     *  我的专辑
     * @param albumBeanList
     */
    void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList);

    void deleteVideoSuccess();

    void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList);
}
