package com.example.cloudvideo.bean;

/**
 * 红包领取状态 (user/redpacket/status). Only the nested HongBaoMoreBean is used, as the parsed result type.
 */
public class HongBaoStatusBean {

    public static class HongBaoMoreBean {
        private int status;//0：没有红包，1：可领取，2：已领取
        private String money;//红包金额

        public int getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }
    }
}
