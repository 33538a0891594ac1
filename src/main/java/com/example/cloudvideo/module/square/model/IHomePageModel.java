/*
 * Model contract that HomePagePresenter calls to request the home page list with string
 * parameters.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IHomePageModel {
    void getHomePageListByServer(Map<String, String> map);
}
