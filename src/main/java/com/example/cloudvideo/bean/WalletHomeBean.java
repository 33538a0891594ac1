package com.example.cloudvideo.bean;

/**
 * 钱包首页 (user/wallet/home), parsed whole and handed to the pocket listener.
 */
public class WalletHomeBean {
    private String balance;//余额(元)
    private String totalIncome;//累计收入(元)
    private String totalWithdraw;//累计提现(元)
    private int yzb;//言值币
    private boolean hasPayPwd;//是否已设置提现密码
    private boolean realName;//是否已实名

    public String getBalance() {
        return balance;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getTotalWithdraw() {
        return totalWithdraw;
    }

    public int getYzb() {
        return yzb;
    }

    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    public boolean isRealName() {
        return realName;
    }
}
