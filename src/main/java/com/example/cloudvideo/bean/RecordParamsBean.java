package com.example.cloudvideo.bean;

/**
 * 录制参数: the application keeps one instance in CloudVideoApplication.recordParamsBean.
 */
public class RecordParamsBean {
}
