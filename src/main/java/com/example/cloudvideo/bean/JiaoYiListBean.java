package com.example.cloudvideo.bean;

/**
 * 交易列表 / 交易明细 (user/account/tradeList, user/account/tradeDetail). Only the nested JiaoYiDetailBean is
 * used: as the list element of the first and as the result of the second.
 */
public class JiaoYiListBean {

    public static class JiaoYiDetailBean {
    }
}
