/*
 * Asks the server for the list using the given parameter map.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 *  功能： 精选列表接口
 */

public interface JingXuanModel {

    void getJingXuanListByServer(Map<String, String> map);

}
