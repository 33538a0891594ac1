package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for a user offered for @-mentions in comments: one element of the list answered by
 * user/atService/findUser.
 */
public class AiTeUserInfoDB extends DataSupport {
}
