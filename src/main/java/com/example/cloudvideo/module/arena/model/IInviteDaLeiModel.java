package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Invite another user to a challenge ("打擂"): the list of users that can be invited and the invitation.
 */
public interface IInviteDaLeiModel {

    //查询可邀请的用户列表
    void getInviteDaLeiListBySerVer(Map<String, String> map);

    //发出邀请
    void getInviteDaLeiBySerVer(Map<String, String> map);
}
