package com.example.cloudvideo.module.arena.model;

import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

/**
 * Like ("赞") and dislike ("赔") of a competition video, and their cancellation. The 赔 requests take
 * the row whose button they re-enable when the request ends.
 */
public interface IZanPeiModel {

    //赞
    void zanToServer(Map<String, String> requestMap);

    //取消赞
    void cancelZanToServer(Map<String, String> requestMap);

    //赔
    void peiToServer(Map<String, String> requestMap, ZhanKuangAdapter.ViewHodel viewHodel, int positon);

    //取消赔
    void cancelPeiToServer(Map<String, String> requestMap, ZhanKuangAdapter.ViewHodel viewHodel, int position);
}
