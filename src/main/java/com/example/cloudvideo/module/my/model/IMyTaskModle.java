/*
 * Request operations that MyTaskPresenter calls, each taking a string-to-string parameter map and
 * returning nothing. MyTaskModel implements them and reports results through the presenter it was
 * built with.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IMyTaskModle {

    void getMyTopicTaskByServer(Map<String, String> params);
    void getMyTaskDetailListByServer(Map<String, String> params);
    void getMyTopicVideoListByServer(Map<String, String> params);
    void getMyTaskMaterialDetailByServer(Map<String, String> params);
    void getMyClipListByServer(Map<String, String> params);
    void getMyClipDeleteByServer(Map<String, String> params);
    void getMyTaskMaterialStatisticsByServer(Map<String, String> params);
}
