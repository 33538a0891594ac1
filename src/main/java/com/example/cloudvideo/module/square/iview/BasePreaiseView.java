package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.VideoPraiseListBean;

import java.util.List;

/**
 * Results of praising a video, cancelling it and loading its praise list, as routed by
 * PreaisePresenter. Kept apart from BaseShouCangView: ShouCangPresenter binds a view by the first
 * collect interface it implements.
 */
public interface BasePreaiseView extends BaseView {
    void praiseSuccess(String result);
    void canclePraiseSuccess();
    void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess);
    void getPraiseListFailure();
    void bangDingPhone();
    void praiseFailure();
}
