package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.Map;

/**
 * 登陆，注册的模型层接口: the account requests (their results go to the listener the
 * implementation was built with) and the local user table.
 */
public interface IUserModel {

    void loginServer(Map<String, String> paramMap);

    void registerToServer(Map<String, String> paramMap);

    void emailRegisterToServer(Map<String, String> paramMap);

    void findPassWordByServer(Map<String, String> paramMap);

    void emailFindPassWordByServer(Map<String, String> paramMap);

    void updatePassWordByServer(Map<String, String> paramMap);

    boolean saveUserInfo(UserInfoDB userInfoDB);

    boolean updateUserInfo(UserInfoDB userInfoDB);

    UserInfoDB getUserInfo(String userId);
}
