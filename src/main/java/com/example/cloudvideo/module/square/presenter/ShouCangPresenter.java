/*
 * Presenter shared by three view types: the constructor keeps at most one of BaseShouCangView,
 * CollectionView or HomeCollectView, tested in that order, and leaves the other fields null.
 * Request methods show a progress dialog on whichever view they target and pass the map to
 * ShouCangModelimpl. The model calls back through the listener overrides, which pick the view the
 * same way. Collect and cancel work with either a BaseShouCangView or a CollectionView, the list
 * and topic calls need a CollectionView, and the home collect calls need a HomeCollectView.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CollectionBean;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.square.impl.ShouCangModelimpl;
import com.example.cloudvideo.module.square.iview.BaseShouCangView;
import com.example.cloudvideo.module.square.iview.HomeCollectView;
import com.example.cloudvideo.module.square.model.IShouCangModel;

import java.util.List;
import java.util.Map;

public class ShouCangPresenter extends BasePresenter implements ShouCangModelimpl.ShouCangRequestBackListener {

    private Context context;
    private BaseShouCangView iShouCangView;
    private CollectionView collectionView;
    private HomeCollectView homeCollectView;
    private IShouCangModel iShouCangModel;

    public ShouCangPresenter(Context context, BaseView baseView) {
        super(baseView);
        this.context = context;
        // Because of the else-if chain, a view implementing several of these interfaces is stored
        // only in the first matching field; for example, one implementing both BaseShouCangView
        // and CollectionView gets only iShouCangView set.
        if (baseView instanceof BaseShouCangView){
            this.iShouCangView = (BaseShouCangView) baseView;
        }else if (baseView instanceof CollectionView){
            this.collectionView = (CollectionView) baseView;
        }else if (baseView instanceof HomeCollectView){
            this.homeCollectView = (HomeCollectView) baseView;
        }
        iShouCangModel = new ShouCangModelimpl(context,this);
    }

    public void shouCangToServer(Map<String,String> map){
        // This method checks collectionView first, while cancleShouCangToServer checks
        // iShouCangView first; when exactly one of the two is set, both pick the same view.
        if (collectionView != null){
            collectionView.showProgressDialog("正在加载,请稍后...");
        }else {
            iShouCangView.showProgressDialog("正在收藏，请稍后...");
        }

        iShouCangModel.shouCangToServer(map);
    }

    public void cancleShouCangToServer(Map<String,String> map){
        if (iShouCangView != null){
            iShouCangView.showProgressDialog("正在取消收藏，请稍后...");
        }else {
            collectionView.showProgressDialog("正在取消收藏，请稍后...");
        }
        iShouCangModel.cancleShouCangToServer(map);
    }

    public void getCollectionListByServer(Map<String,String> map){
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getCollectionListByServer(map);
    }

    public void cancleMyCollectionByServer(Map<String,String> map){
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.cancleMyCollectionByServer(map);
    }

    public void getCollectTopicByServer(Map<String,String> map){
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getCollectTopicByServer(map);
    }

    public void getCancelCollectTopicByServer(Map<String,String> map){
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getCancelCollectTopicByServer(map);
    }

    /**
     * Home collect and cancel show no progress dialog; their results go to homeCollectView's two
     * success callbacks.
     */
    public void cancelHomeCollectByServer(Map<String,String> map){
        iShouCangModel.cancelHomeCollectByServer(map);
    }
    public void collectHomeByServer(Map<String,String> map){
        iShouCangModel.collectHomeByServer(map);
    }



    @Override
    public void onGuanZhuSuccess() {
        // Same dispatch as on the request side: CollectionView if it is set, else
        // BaseShouCangView.
        if (collectionView != null){
            collectionView.shouCangSuccess();
        }else {
            iShouCangView.shouCangSuccess();
        }

    }

    @Override
    public void onCancleGuanZhuSuccess() {
        if (collectionView != null){
            collectionView.cancleShouCangSuccess();
        }else {
            iShouCangView.cancleShouCangSuccess();
        }

    }

    /**
     * The list, cancel and topic callbacks go straight to collectionView, matching the requests
     * that only a CollectionView can start.
     */
    @Override
    public void getCollectionListSuccess(List<CollectionBean> collectList) {
        collectionView.getCollectionListSuccess(collectList);
    }

    @Override
    public void cancleMyCollectionSuccess() {
        collectionView.cancleMyCollectionSuccess();
    }

    @Override

    public void getCollectTopicSuccess() {
        collectionView.getCollectTopicSuccess();
    }

    @Override
    public void getCancelCollectTopicSuccess() {
        collectionView.getCancelCollectTopicSuccess();
    }

    @Override
    public void cancelHomeCollectSuccess() {
        homeCollectView.cancelHomeCollectSuccess();
    }

    @Override
    public void collectHomeSuccess() {
        homeCollectView.collectHomeSuccess();
    }

}
