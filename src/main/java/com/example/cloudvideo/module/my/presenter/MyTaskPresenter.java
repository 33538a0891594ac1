/*
 * Links the task, clip and material-statistics screens to MyTaskModel. Most request methods show a
 * loading dialog, then pass the parameter map to the model. The model replies through the
 * MyTaskRequestCallBackListener methods here, and each forwards its result unchanged to one view.
 * Only the field matching the constructor's view is set, so each method expects a presenter built
 * with the view kind it uses.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MaterialStatisticsBean;
import com.example.cloudvideo.bean.MyClipBean;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.module.my.impl.MyTaskModel;
import com.example.cloudvideo.module.my.iview.IMyClipView;
import com.example.cloudvideo.module.my.iview.MaterialStatisticsView;
import com.example.cloudvideo.module.my.iview.MyTaskView;
import com.example.cloudvideo.module.my.model.IMyTaskModle;

import java.util.List;
import java.util.Map;

public class MyTaskPresenter extends BasePresenter implements MyTaskModel.MyTaskRequestCallBackListener {

    private MyTaskView myTaskView;
    private IMyClipView myClipView;
    private MaterialStatisticsView statisticsView;
    private IMyTaskModle myTaskModle;

    /**
     * Stores the view in the first of three fields whose interface it implements, tested in the
     * order task, clip, statistics. A view matching none leaves all three null.
     */
    public MyTaskPresenter(Context context, BaseView myTaskView) {
        super(myTaskView);
        if (myTaskView instanceof MyTaskView){
            this.myTaskView = (MyTaskView) myTaskView;
        }else if (myTaskView instanceof IMyClipView){
            this.myClipView = (IMyClipView) myTaskView;
        }else if (myTaskView instanceof MaterialStatisticsView) {
            this.statisticsView = (MaterialStatisticsView) myTaskView;
        }

        // Held as IMyTaskModle, so requests go only through that interface's seven methods. This
        // presenter is passed in as the listener.
        this.myTaskModle = new MyTaskModel(context, this);
    }

    /**
     * 根据任务id获取任务信息
     * @param params
     */
    public void getMyTopicTaskByServer(Map<String, String> params){
        // Needs a MyTaskView. This request and the next three report to it, and the first three of
        // them also show its dialog.
        myTaskView.showProgressDialog("正在加载,请稍后...");
        myTaskModle.getMyTopicTaskByServer(params);
    }

    /**
     * 我的任务，类型，时长明细
     */
    public void getMyTaskDetailListByServer(Map<String, String> taskDetailParams){
        myTaskView.showProgressDialog("正在加载,请稍后...");
        myTaskModle.getMyTaskDetailListByServer(taskDetailParams);
    }

    /**
     * 任务相关的视频列表
     */
    public void getMyTopicVideoListByServer(Map<String, String> params) {
        myTaskView.showProgressDialog("正在加载,请稍后...");
        myTaskModle.getMyTopicVideoListByServer(params);
    }

    /**
     * 已提交的序列列表
     */
    public void getMyTaskMaterialDetailByServer(Map<String, String> params) {
        // Shows no dialog. Success returns as getMyTaskMaterialDetailSuccess, which carries no
        // data.
        myTaskModle.getMyTaskMaterialDetailByServer(params);
    }

    /**
     * 我的素材列表
     */
    public void getMyClipListByServer(Map<String, String> params) {
        // Needs an IMyClipView; the list and delete requests both report to it.
        myClipView.showProgressDialog("正在加载,请稍后...");
        myTaskModle.getMyClipListByServer(params);
    }

    /**
     * Reuses the loading message for the delete. Completion arrives at getMyClipDeleteSuccess with
     * no data.
     */
    public void getMyClipDeleteByServer(Map<String, String> params) {
        myClipView.showProgressDialog("正在加载,请稍后...");
        myTaskModle.getMyClipDeleteByServer(params);
    }

    /**
     * 素材时长统计
     */
    public void getMyTaskMaterialStatisticsByServer(Map<String, String> params) {
        // Shows no dialog. The result goes to statisticsView, so the view must be a
        // MaterialStatisticsView that is not also a MyTaskView or IMyClipView.
        myTaskModle.getMyTaskMaterialStatisticsByServer(params);
    }


    @Override
    public void getMyTopicTaskSuccess(MyTaskBean myTaskBean) {
        myTaskView.getMyTopicTaskSuccess(myTaskBean);
    }

    @Override
    public void getMyTaskDetailListSuccess(MyTaskDetailBean taskDetailBean) {
        myTaskView.getMyTaskDetailListSuccess(taskDetailBean);
    }

    @Override
    public void getMyTopicVideoListSuccess(List<MyTaskTopicVideoBean> taskBean) {
        myTaskView.getMyTopicVideoListSuccess(taskBean);
    }

    @Override
    public void getMyTaskMaterialDetailSuccess() {
        myTaskView.getMyTaskMaterialDetailSuccess();
    }

    @Override
    public void getMyClipListSuccess(List<MyClipBean> clipBeanList) {
        myClipView.getMyClipListSuccess(clipBeanList);
    }

    @Override
    public void getMyClipDeleteSuccess() {
        myClipView.getMyClipDeleteSuccess();
    }

    @Override
    public void getMyTaskMaterialStatisticsSuccess(MaterialStatisticsBean statisticsBean) {
        // statisticsView is the only target for this reply and is used without a null check.
        statisticsView.getMyTaskMaterialStatisticsSuccess(statisticsBean);
    }
}
