package com.example.cloudvideo.bean;

/**
 * 账户余额 (user/account/balance). Only the nested BalanceBean is used, as the parsed result type.
 */
public class AccountBalanceBean {

    public static class BalanceBean {
    }
}
