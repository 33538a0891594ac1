/*
 * Presenter linking a BasePreaiseView to PreaiseModelimpl: the public methods forward the
 * parameter map to the model, and each listener callback relays the result to the matching view
 * method. Only the list request shows a progress dialog, while praise and cancel run without one.
 * The model receives this presenter as its PraiseRequestBackListener, so results arrive through
 * the overrides below.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.impl.PreaiseModelimpl;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.model.IPreaiseModel;

import java.util.List;
import java.util.Map;

public class PreaisePresenter extends BasePresenter implements PreaiseModelimpl.PraiseRequestBackListener {
    private Context context;
    private BasePreaiseView iPreaiseView;
    private IPreaiseModel iPreaiseModel;

    public PreaisePresenter(Context contex, BasePreaiseView iPreaiseView) {
        super(iPreaiseView);
        this.context = contex;
        this.iPreaiseView = iPreaiseView;
        iPreaiseModel = new PreaiseModelimpl(contex,this);
    }

    /**
     * Passes the map unchanged to the model; the outcome comes back through the listener overrides
     * below, not through a return value.
     */
    public void preaiseToServer(Map<String,String> map){
        iPreaiseModel.praiseToServer(map);
    }

    public void canclePreaiseToServer(Map<String,String> map){
        iPreaiseModel.canclePraiseToServer(map);
    }

    public void getPreaiseListByServer(Map<String,String> map){
        iPreaiseView.showProgressDialog("正在加载，请稍后...");
        iPreaiseModel.getPraiseListByServer(map);
    }


    @Override
    public void onPraiseSuccess(String resultinfo) {
        iPreaiseView.praiseSuccess(resultinfo);
    }

    @Override
    public void onCanclePraiseSuccess() {
        iPreaiseView.canclePraiseSuccess();
    }

    @Override
    public void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
        iPreaiseView.getPraiseListSuccess(listMess);
    }

    @Override
    public void onGetPraiseListFailure() {
        iPreaiseView.getPraiseListFailure();
    }

    /**
     * Relayed unchanged to the view's bangDingPhone; this presenter adds no handling of its own.
     */
    @Override
    public void bangDingPhone() {
        iPreaiseView.bangDingPhone();
    }

    @Override
    public void praiseFailure() {
        iPreaiseView.praiseFailure();
    }
}
