package com.example.cloudvideo.module.qnlive.model;

import java.util.Map;

/**
 * 直播: the live-stream requests (LiveModelimpl). Each takes the form fields of its request.
 */
public interface ILiveModel {

    /** 创建直播 */
    void getCreateStreamByServer(Map<String, String> params);

    /** 播放直播的地址 */
    void getRtmpLiveUrlsByServer(Map<String, String> params);

    /** 直播状态 */
    void getCheckLiveStatusByServer(Map<String, String> params);

    /** 直播流列表 */
    void getListStreamByServer(Map<String, String> params);

    /** 直播截图 */
    void getLiveSnapshotByServer(Map<String, String> params);

    /** 结束直播 */
    void deleteLiveStreamByServer(Map<String, String> params);
}
