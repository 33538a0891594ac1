package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * A winner's identity: read what was sent before, and upload the front and back photos of the ID card.
 */
public interface IUploadInfoModel {

    //查询获奖者信息
    void getWinnerInfoByServer(Map<String, String> map);

    //上传身份证正反面
    void upLoadIdentifyInfoToServer(Map<String, String> map, String identify_Path1, String identify_fan_Path2);
}
