// Stand-in for xUtils 2 (com.lidroid.xutils) RequestCallBack: what HttpUtils.send reports back, always on the
// Android main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    /**
     * Progress of the request body being sent: isUploading is true, current counts the bytes
     * written out of total. The last call has current == total.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** A 2xx answer; responseInfo.result holds its body. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** The request failed; msg says why in words. */
    public abstract void onFailure(HttpException error, String msg);
}
