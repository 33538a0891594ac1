/*
 * Server requests for cash withdrawal, WeChat binding, pay password, bound mobile and account
 * balance, each taking its request fields as a string map and returning nothing itself.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Withdrawal, WeChat binding, pay password and balance. Results come back through
 * WithDrawModelimpl.RetrieveRequestListener.
 */
public interface IWithDrawModel {

    void getWithdrawCashByServer(Map<String, String> params);

    /**
     * The WeChat openId is passed as its own argument beside the parameter map.
     */
    void bangDingWXToServer(Map<String, String> params, String openId);

    void setPayPwdByServer(Map<String, String> params);

    void getRealNamePayPwdByServer(Map<String, String> params);

    void updatePayPwdByServer(Map<String, String> params);

    void getBangDingMobileByServer(Map<String, String> params);

    void getAccountBalanceByServer(Map<String, String> params);
}
