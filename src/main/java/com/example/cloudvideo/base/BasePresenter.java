package com.example.cloudvideo.base;

import android.text.TextUtils;

/**
 * Base of the presenters. The presenters are also their model's listener, and this class answers
 * the two callbacks they all share: a failure is shown to the view as an error message, and the
 * end of a request closes the view's progress dialog.
 */
public abstract class BasePresenter implements BaseRequestCallBackListener {

    protected BaseView baseView;

    public BasePresenter(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onFailure(String msg) {
        if (baseView != null && !TextUtils.isEmpty(msg)) {
            baseView.showErrMess(msg);
        }
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.canleProgressDialog();
        }
    }
}
