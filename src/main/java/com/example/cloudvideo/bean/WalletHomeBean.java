package com.example.cloudvideo.bean;

/**
 * 钱包首页 (user/wallet/home), parsed whole and handed to the pocket listener.
 */
public class WalletHomeBean {
}
