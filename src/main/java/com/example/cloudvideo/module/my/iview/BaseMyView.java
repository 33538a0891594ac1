package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

/**
 * 个人中心: the view MyPresenter checks first; it receives user info, videos, albums, dynamics,
 * fans/follows and subscribed albums.
 */
public interface BaseMyView extends BaseView {

    void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean);

    void onGetUserInfoFailure();

    void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList);

    void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList);

    void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs);

    void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess);

    void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos);

    void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList);

    /**
     * A list request came back empty or failed: the page counter should step back.
     */
    void onCommonPage();
}
