/*
 * Handles login, registration and password flows over the network and keeps user records in the
 * local LitePal database. The six network methods each POST the caller's map to their own endpoint
 * and report to the one listener fixed at construction. Register, email register and phone
 * password reset parse the response into a UesrInfoBean and turn a null parse into a failure,
 * while login, email password reset and password update pass the raw text on. The database methods
 * return their result directly; update and lookup both find rows by the userId column and act on
 * the first match.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 登陆，注册的实现层
 * 执行网络请求，查询数据库操作
 */
public class UserModelimpl implements IUserModel {

    private Context context;
    private LoginRequestCallBackListener loginRequestCallBackListener;
    /**
     * Holds the rows from the most recent userId query; each call to updateUserInfo or getUserInfo
     * replaces it, and nothing else in this class reads it.
     */
    private List<UserInfoDB> userInfoDBList;

    public UserModelimpl(Context context, LoginRequestCallBackListener loginRequestCallBackListener) {
        this.context = context;
        this.loginRequestCallBackListener = loginRequestCallBackListener;
    }

    /**
     * 登陆网络请求
     */
    @Override
    public void loginServer(final Map<String, String> paramMap) {
        // The login response goes to onLoginSuccess unparsed, leaving the listener to interpret
        // it.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/login", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                loginRequestCallBackListener.onLoginSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void registerToServer(Map<String, String> paramMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/register", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null bean means GsonUtil gave no result for the text; it is reported as a
                // failure with a fixed message so registerSuccesss never gets null.
                UesrInfoBean uesrInfoBean= GsonUtil.jsonToBean(result,UesrInfoBean.class);
                if(uesrInfoBean!=null){
                    loginRequestCallBackListener.registerSuccesss(uesrInfoBean);
                }else{
                    loginRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void emailRegisterToServer(Map<String, String> paramMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/emailRegister", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Same parse-and-check as phone registration; only the endpoint and the success
                // callback differ.
                UesrInfoBean uesrInfoBean= GsonUtil.jsonToBean(result,UesrInfoBean.class);
                if(uesrInfoBean!=null){
                    loginRequestCallBackListener.emailRegisterSuccesss(uesrInfoBean);
                }else{
                    loginRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void findPassWordByServer( Map<String, String> paramMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/updatepassword", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Phone password reset also yields user info; a null parse becomes a failure.
                UesrInfoBean uesrInfoBean= GsonUtil.jsonToBean(result,UesrInfoBean.class);
                if(uesrInfoBean!=null){
                    loginRequestCallBackListener.findPassWordSuccess(uesrInfoBean);
                }else{
                    loginRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });

    }

    @Override
    public void emailFindPassWordByServer( Map<String, String> paramMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/pub/vip/emailFindPwd", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Unlike the phone reset, the email reset passes the raw response on without
                // parsing.
                loginRequestCallBackListener.emailFindPassWordSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void updatePassWordByServer(final Map<String, String> paramMap) {
        // The response goes to updatePassWordSuccess unparsed.
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v13/service/user/vip/updatePassword", paramMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                loginRequestCallBackListener.updatePassWordSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                loginRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * 数据库操作
     */
    @Override
    public boolean saveUserInfo(UserInfoDB userInfoDB) {
        // userId is copied from the row id as text before saving, and later lookups by the userId
        // column rely on that value; save returns whether LitePal stored the row.
        userInfoDB.setUserId(userInfoDB.getId() + "");
        return userInfoDB.save();
    }

    @Override
    public boolean updateUserInfo(UserInfoDB userInfoDB) {
        // Looks up the stored row by the given object's userId, then writes the object's fields
        // into that row by its id.
        userInfoDBList= DataSupport.where("userId=?",userInfoDB.getUserId()).find(UserInfoDB.class);
        if (userInfoDBList!=null&&userInfoDBList.size()>0){
            // update returns the number of rows changed; 0 means nothing was written and gives
            // false, as does the case where no row matched.
            int result=userInfoDB.update(userInfoDBList.get(0).getId());
            if (result>0){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public UserInfoDB getUserInfo(String userId){
        // Returns the first row with this userId, or null when none match; if userIds are
        // duplicated, only the first row found is returned.
        userInfoDBList= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
        if (userInfoDBList!=null&&userInfoDBList.size()>0){
            return userInfoDBList.get(0);
        }
        return null;
    }

    /**
     * Success callbacks mirror the network methods: three take a parsed UesrInfoBean and three the
     * raw response, while failure and completion are inherited and shared.
     */
    public interface LoginRequestCallBackListener extends BaseRequestCallBackListener {
        void onLoginSuccess(String result);
        void registerSuccesss(UesrInfoBean uesrInfoBean);
        void emailRegisterSuccesss(UesrInfoBean uesrInfoBean);
        void findPassWordSuccess(UesrInfoBean uesrInfoBean);
        void updatePassWordSuccess(String result);
        void emailFindPassWordSuccess(String result);
    }
}
