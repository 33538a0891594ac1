package com.example.cloudvideo.bean;

/**
 * 提现 (user/account/withdrawCash).
 */
public class WithDrawCashBean {

    /**
     * The result, parsed whole and handed to the withdraw listener.
     */
    public static class WithDrawBean {
    }
}
