/*
 * Callbacks a view implements, beyond BaseView, to receive a CollectionBean list and to learn that
 * collect or cancel-collect requests succeeded.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CollectionBean;

import java.util.List;

public interface CollectionView extends BaseView {
    void getCollectionListSuccess(List<CollectionBean> collectionBeanList);

    void getCancelCollectTopicSuccess();

    void shouCangSuccess();

    void getCollectTopicSuccess();

    void cancleShouCangSuccess();

    void cancleMyCollectionSuccess();
}
