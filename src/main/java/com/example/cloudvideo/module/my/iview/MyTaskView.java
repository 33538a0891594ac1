/*
 * Callbacks, beyond BaseView, through which a task screen receives a MyTaskBean, a
 * MyTaskDetailBean, a MyTaskTopicVideoBean list and a signal with no data. MyTaskPresenter
 * forwards each of these unchanged.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;

import java.util.List;

public interface MyTaskView extends BaseView {

    void getMyTopicTaskSuccess(MyTaskBean myTaskBean);
    void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean);
    void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean);
    void getMyTaskMaterialDetailSuccess();
}
