package com.example.cloudvideo.bean;

/**
 * 交易列表 / 交易明细 (user/account/tradeList, user/account/tradeDetail). Only the nested JiaoYiDetailBean is
 * used: as the list element of the first and as the result of the second.
 */
public class JiaoYiListBean {

    public static class JiaoYiDetailBean {
        private int id;//交易id
        private int type;//1 收入 2 提现
        private String title;//说明
        private String amount;//金额(元)
        private String balance;//交易后余额(元)
        private int status;//0 处理中 1 已完成
        private long createTime;//时间(毫秒)

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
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

        public long getCreateTime() {
            return createTime;
        }
    }
}
