package com.example.cloudvideo.bean;

/**
 * 提现 (user/account/withdrawCash).
 */
public class WithDrawCashBean {

    /**
     * The result, parsed whole and handed to the withdraw listener: the withdraw trade and the
     * balance left.
     */
    public static class WithDrawBean {
        private int tradeId;//提现交易id
        private String amount;//提现金额(元)
        private String balance;//提现后余额(元)
        private int status;//0 处理中 1 已完成

        public int getTradeId() {
            return tradeId;
        }

        public String getAmount() {
            return amount;
        }

        public String getBalance() {
            return balance;
        }

        public int getStatus() {
            return status;
        }
    }
}
