/*
 * Turns follow and unfollow actions into requests on a GuanZhuModelimpl and forwards each success
 * to the BaseGuanZhuView, opening a progress dialog on the view before each request.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.square.impl.GuanZhuModelimpl;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.model.IGuanZhuModel;

import java.util.Map;

/**
 * Sends follow / unfollow requests to GuanZhuModelimpl and passes the results to the
 * BaseGuanZhuView.
 */
public class GuanZhuPresenter extends BasePresenter implements GuanZhuModelimpl.GuanZhuRequestBackListener {
    private BaseGuanZhuView guanZhuView;
    private IGuanZhuModel iGuanZhuModel;

    /**
     * The view becomes both the base presenter's view and the target of both callbacks, and the
     * model reports back to this presenter.
     */
    public GuanZhuPresenter(Context context, BaseGuanZhuView guanZhuView) {
        super(guanZhuView);
        this.guanZhuView = guanZhuView;
        iGuanZhuModel = new GuanZhuModelimpl(context, this);
    }

    /**
     * map carries the target user as focusId, as SquareDetailActivity builds it.
     */
    public void guanZhuToServer(Map<String, String> map) {
        guanZhuView.showProgressDialog("正在关注，请稍后...");
        iGuanZhuModel.guanZhuUserToServer(map);
    }

    public void cancleGuanZhuServer(Map<String, String> map) {
        guanZhuView.showProgressDialog("正在取消关注，请稍后...");
        iGuanZhuModel.cancleGuanZhuUserToServer(map);
    }

    @Override
    public void onGuanZhuSuccess() {
        guanZhuView.guanZhuSuccess();
    }

    @Override
    public void cancleGuanZhuSuccess() {
        guanZhuView.cancleGuanZhuSuccess();
    }
}
