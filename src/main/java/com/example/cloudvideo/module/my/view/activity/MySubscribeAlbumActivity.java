/*
 * Shows the albums the user subscribed to as pages of text rows built on MyPagedListActivity, with
 * MyPresenter as the data source. A page request goes out through requestPage, and MyPresenter
 * answers through BaseMyView: getShouCangAlbumInfoSuccess hands the page to showPage, and
 * onCommonPage marks the page as failed. Only the subscribed-album request is issued here, so the
 * other BaseMyView callbacks stay empty.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.presenter.MyPresenter;

import java.util.List;

/**
 * 我订阅的专辑 (user/album/collet/list through MyPresenter), pages of 10 loaded as the list is
 * scrolled to its end; a row opens the album.
 */
public class MySubscribeAlbumActivity extends MyPagedListActivity<SubscribeAlbumbean.ResultBean> implements BaseMyView {

    private MyPresenter myPresenter;

    @Override
    public void initViews() {
        initList("我的订阅", false);
    }

    @Override
    public void initData() {
        // The presenter has to exist before super.initData(), which loads the first page at once
        // through requestPage.
        myPresenter = new MyPresenter(this, this);
        super.initData();
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        myPresenter.getShouCangAlbumInfoServer(map);
    }

    @Override
    protected void onRowClick(SubscribeAlbumbean.ResultBean album) {
        startActivity(new Intent(this, AlbumDetailListActivity.class).putExtra("albumId", album.getAlbumId()));
    }

    @Override
    protected String rowText(SubscribeAlbumbean.ResultBean album) {
        // Example: name A with videoNum 12 gives the row "A  (12个视频)".
        return album.getAlbumName() + "  (" + album.getVideoNum() + "个视频)";
    }

    @Override
    protected String emptyText() {
        return "还没有订阅专辑";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
        showPage(subscribeAlbumList);
    }

    @Override
    public void onCommonPage() {
        // pageFailed stops the scroll paging and steps back a page when past the first; showEmpty
        // then shows the notice only if no earlier page had filled the list.
        pageFailed();
        showEmpty();
    }

    /**
     * Not used by this screen, which only asks for subscribed albums.
     */
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
    }

    @Override
    public void onGetUserInfoFailure() {
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
    }
}
