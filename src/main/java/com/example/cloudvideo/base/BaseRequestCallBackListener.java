package com.example.cloudvideo.base;

/**
 * The two callbacks every model listener shares. Each model's own listener interface extends it
 * and adds its success methods.
 */
public interface BaseRequestCallBackListener {

    /**
     * The request failed; msg says why and is meant for the user.
     */
    void onFailure(String msg);

    /**
     * The request has ended, whether it succeeded or failed.
     */
    void onComplete();
}
