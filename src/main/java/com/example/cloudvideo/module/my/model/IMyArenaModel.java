package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * My competitions and my topics. Results come back through
 * MyArenaModelimpl.MyArenaRequestBackListener.
 */
public interface IMyArenaModel {

    void getMyCompetitiontByServer(Map<String, String> map);

    void getMyTopicByServer(Map<String, String> map);
}
