/*
 * View callback, beyond BaseView, that receives one MaterialStatisticsBean when the statistics
 * request succeeds.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MaterialStatisticsBean;

public interface MaterialStatisticsView extends BaseView {

    void getMyTaskMaterialStatisticsSuccess(MaterialStatisticsBean statisticsBean);
}
