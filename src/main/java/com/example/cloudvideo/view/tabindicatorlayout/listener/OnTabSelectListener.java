/*
 * Callback for tab selection, reselection and double tap, each given the tab position.
 */
package com.example.cloudvideo.view.tabindicatorlayout.listener;

//自定义的接口
public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
    void onDoubleTap(int position);

}
