package com.example.cloudvideo.network;

/**
 * What NetWorkUtil reports for one request, always on the main thread. Exactly one of onSuccess
 * and onFailure is called, then onComplete.
 * <p>
 * onSuccess receives the server's answer as it came, the whole {"code","msg","result"} envelope,
 * whatever its code: callers that care about the code read it themselves, and GsonUtil turns an
 * answer whose code is not "0" into null. onFailure receives a message to show (one of the
 * Contants EX_* texts) when no answer could be had: no network, server unreachable, timeout, HTTP
 * error, or a body that is not JSON.
 */
public abstract class BaseRequestCallBack {

    /** @param result the raw response body, a JSON text */
    public abstract void onSuccess(String result);

    /** @param msg why the request failed, ready to show */
    public abstract void onFailure(String msg);

    /** After onSuccess or onFailure, for either outcome. */
    public abstract void onComplete();
}
