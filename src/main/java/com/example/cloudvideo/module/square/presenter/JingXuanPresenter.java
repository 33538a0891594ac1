/*
 * Presenter that shows a progress dialog, asks JingXuanModelimpl for the list, and forwards the
 * returned JingXuanBean list to the JingXuanView. It registers itself as the model's request
 * listener in the constructor, so the result comes back through getJingXuanListSuccess.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.module.square.impl.JingXuanModelimpl;
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.model.JingXuanModel;

import java.util.List;
import java.util.Map;

public class JingXuanPresenter extends BasePresenter implements JingXuanModelimpl.JingXuanRequestCallBackListener {
    private JingXuanModel jingXuanModel;
    private JingXuanView jingXuanView;

    public JingXuanPresenter(Context context, BaseView view) {
        super(view);
        // Unchecked cast: the view passed in must implement JingXuanView, otherwise construction
        // throws ClassCastException.
        jingXuanView= (JingXuanView) view;
        jingXuanModel=new JingXuanModelimpl(context,this);
    }

    public void getJingXuanListByServer(Map<String, String> getMap) {
        jingXuanView.showProgressDialog("正在获取列表,请稍后...");
        jingXuanModel.getJingXuanListByServer(getMap);
    }

    @Override
    public void getJingXuanListSuccess(List<JingXuanBean> result) {
        jingXuanView.getJingXuanListSuccess(result);
    }
}
