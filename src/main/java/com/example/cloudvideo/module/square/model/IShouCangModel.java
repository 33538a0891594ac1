/*
 * Model operations for collecting, cancelling and listing collections and topics, each taking a
 * string parameter map; ShouCangPresenter wraps every method and receives the results through its
 * listener callbacks.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IShouCangModel {
    public void shouCangToServer(Map<String, String> map);
    public void cancleShouCangToServer(Map<String, String> map);
    public void getCollectionListByServer(Map<String, String> map);
    public void cancleMyCollectionByServer(Map<String, String> map);
    public void getCollectTopicByServer(Map<String, String> map);
    public void getCancelCollectTopicByServer(Map<String, String> map);
    public void cancelHomeCollectByServer(Map<String, String> map);
    public void collectHomeByServer(Map<String, String> map);
}
