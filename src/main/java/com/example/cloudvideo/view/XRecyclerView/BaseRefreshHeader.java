package com.example.cloudvideo.view.XRecyclerView;

/**
 * A pull-to-refresh header driven by a list: the list feeds it the finger's travel while the
 * user pulls, asks it on release whether a refresh starts, and tells it when the refresh is done.
 */
public interface BaseRefreshHeader {

    /** 下拉中 */
    int STATE_NORMAL = 0;
    /** 松开刷新 */
    int STATE_RELEASE_TO_REFRESH = 1;
    /** 刷新中 */
    int STATE_REFRESHING = 2;
    /** 刷新完成 */
    int STATE_DONE = 3;

    /**
     * The finger moved by delta pixels (positive = downwards) while the list is at its top.
     */
    void onMove(float delta);

    /**
     * The finger was lifted. Returns true when this release starts a refresh.
     */
    boolean releaseAction();

    /**
     * The refresh the header showed has finished; the header hides itself.
     */
    void refreshComplete();
}
