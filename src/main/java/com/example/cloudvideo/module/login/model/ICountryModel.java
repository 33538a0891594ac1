/*
 * A single request for the country list, taking its parameters as a map.
 */
package com.example.cloudvideo.module.login.model;

import java.util.Map;

/**
 * 国家列表模型层接口.
 */
public interface ICountryModel {

    void getCountryListByServer(Map<String, String> paramMap);
}
