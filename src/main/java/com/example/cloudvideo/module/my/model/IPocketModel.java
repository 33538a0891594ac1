package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Wallet home, identity authentication and trade records. Results come back through
 * IPocketModelimpl.PocketRequestListener.
 */
public interface IPocketModel {

    void getWalletHome(Map<String, String> map);

    void getAuthDetails(Map<String, String> map);

    void getAuthUpload(Map<String, String> map);

    void getAuthSmsPhone(Map<String, String> map);

    void getAccountList(Map<String, String> map);

    void getAccountDetail(Map<String, String> map);
}
