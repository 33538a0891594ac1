package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Report (举报) and delete (删除) a video. Results come back through
 * JuBaoShanChuModelimpl.JuBaoShanChuListener.
 */
public interface IJuBaoShanChuModle {

    void juBaoToServer(Map<String, String> map);

    void deleteVideoToServer(Map<String, String> map);
}
