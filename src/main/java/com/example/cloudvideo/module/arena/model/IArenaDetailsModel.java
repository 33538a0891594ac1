package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Requests of a competition's detail page: the 战况 / 人气 / 关注 lists, the upload status and the
 * red-packet draw. Results come back through the listener given to the implementation.
 */
public interface IArenaDetailsModel {

    //战况
    void getZhangKuangByServer(Map<String, String> params);

    //人气
    void getRenQiByServer(Map<String, String> params);

    //关注
    void getGuanZhuByServer(Map<String, String> params);

    //查询上传状态
    void getUploadStatus(Map<String, String> params);

    //领取红包
    void getHongBaoByServer(Map<String, String> params);
}
