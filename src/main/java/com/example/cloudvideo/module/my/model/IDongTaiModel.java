package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Recommended users and dynamic messages. Results come back through
 * DongTaiModelimpl.DongTaiRequestListener.
 */
public interface IDongTaiModel {

    void getTuiJianUserInfoByServer(Map<String, String> map);

    void getDongTaiTopNewsServer(Map<String, String> map);

    void getDynamicMessageDELServer(Map<String, String> map);

    void getDynamicMessageEmptyServer(Map<String, String> map);
}
