package com.example.cloudvideo.bean;

/**
 * 国家列表 (pub/country/list), parsed whole and handed to the country listener.
 */
public class CountryListBean {
}
