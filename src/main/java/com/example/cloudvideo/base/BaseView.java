package com.example.cloudvideo.base;

/**
 * What every MVP view offers its presenter: a progress dialog while a request runs, and an error
 * message when it fails. BaseActivity and BaseFragment implement it; the module iviews extend it.
 */
public interface BaseView {

    /**
     * Shows the loading dialog with the given message.
     */
    void showProgressDialog(String message);

    /**
     * Closes the loading dialog, if one is showing.
     */
    void canleProgressDialog();

    /**
     * Shows an error message to the user.
     */
    void showErrMess(String message);
}
