/*
 * Presenter that shows a loading dialog, hands the request map to HomePageModelimpl, and relays
 * that model's success or failure callback to the HomePageView. The model is built with this
 * presenter as its listener, so results arrive through the two override methods rather than as
 * return values.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.HomePageBean;
import com.example.cloudvideo.module.square.impl.HomePageModelimpl;
import com.example.cloudvideo.module.square.iview.HomePageView;
import com.example.cloudvideo.module.square.model.IHomePageModel;

import java.util.Map;

public class HomePagePresenter extends BasePresenter implements HomePageModelimpl.HomePageCallBackListener {

    private  HomePageView homePageView;
    private   IHomePageModel homePageModel;

    public HomePagePresenter(Context context, BaseView baseView) {
        super(baseView);
        // homePageView is only set when the view implements HomePageView, and every method in this
        // class dereferences it, so construct it with a HomePageView.
        if (baseView instanceof HomePageView){
            homePageView= (HomePageView) baseView;
        }
        homePageModel=new HomePageModelimpl(context,this);
    }


    public void getHomePageListByServer(Map<String, String> getMap) {
        homePageView.showProgressDialog("正在加载数据，请稍后...");
        homePageModel.getHomePageListByServer(getMap);
    }

    @Override
    public void getHomePageListSuccess(HomePageBean result) {
        homePageView.getHomePageListSuccess(result);
    }

    @Override
    public void getHomePageListFailure() {
        homePageView.getHomePageListFailure();
    }
}
