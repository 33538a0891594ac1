/*
 * View callbacks, beyond BaseView, that receive a MyClipBean list and learn that a clip delete
 * succeeded.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyClipBean;

import java.util.List;

public interface IMyClipView extends BaseView {

    void getMyClipListSuccess(List<MyClipBean> clipBeanList);

    void getMyClipDeleteSuccess();
}
