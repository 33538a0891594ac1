package com.example.cloudvideo.bean;

/**
 * 账户余额 (user/account/balance). Only the nested BalanceBean is used, as the parsed result type.
 */
public class AccountBalanceBean {

    public static class BalanceBean {
        private String balance;//余额(元)
        private boolean hasPayPwd;//是否已设置提现密码
        private boolean realName;//是否已实名
        private String mobile;//绑定的手机号
        private boolean bindWx;//是否已绑定微信

        public String getBalance() {
            return balance;
        }

        public boolean isHasPayPwd() {
            return hasPayPwd;
        }

        public boolean isRealName() {
            return realName;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isBindWx() {
            return bindWx;
        }
    }
}
