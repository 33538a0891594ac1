package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for a user offered for @-mentions in comments: one element of the list answered by
 * user/atService/findUser.
 */
public class AiTeUserInfoDB extends DataSupport {

    private long userId;//用户id
    private String nickName;//昵称
    private String img;//头像

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImg() {
        return img;
    }
}
