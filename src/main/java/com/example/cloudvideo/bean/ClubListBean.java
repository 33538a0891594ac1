package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 俱乐部列表 (pub/club/list), one page of clubs.
 */
public class ClubListBean {

    private List<FindBean.ClubBean> list;

    public List<FindBean.ClubBean> getList() {
        return list;
    }
}
