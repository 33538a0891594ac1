package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 国家列表 (pub/country/list): {list:[{name, areaCode}]}, parsed whole and handed to the country
 * listener.
 */
public class CountryListBean {

    private List<CountryBean> list;

    public List<CountryBean> getList() {
        return list;
    }

    /** One country or region and its dialling code ("86"). */
    public static class CountryBean {
        private String name;
        private String areaCode;

        public String getName() {
            return name;
        }

        public String getAreaCode() {
            return areaCode;
        }
    }
}
