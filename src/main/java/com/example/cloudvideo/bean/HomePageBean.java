/*
 * Serializable home-page response made of a label list and a list of feed nodes; both are null
 * until set, and the getters return the stored lists themselves.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：首页 Bean
 */

public class HomePageBean implements Serializable {
    private ArrayList<HomeLabelsBean> labels;
    private ArrayList<HomeNodeBean> datas;

    public ArrayList<HomeLabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<HomeLabelsBean> labels) {
        this.labels = labels;
    }

    public ArrayList<HomeNodeBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HomeNodeBean> datas) {
        this.datas = datas;
    }
}
