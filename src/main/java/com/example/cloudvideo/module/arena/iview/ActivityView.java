/*
 * View contract for the activity home page, which receives the list of activity results once
 * loaded.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.WholeActivityBean;

import java.util.List;

public interface ActivityView extends BaseView {
    //活动首页
    void getActivitySuccess(List<WholeActivityBean.ResultBean> result);

}
