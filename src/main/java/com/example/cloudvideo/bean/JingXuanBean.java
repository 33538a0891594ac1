package com.example.cloudvideo.bean;

/**
 * 首页精选 (pub/home/boutique): one element of the list handed to the JingXuan view.
 */
public class JingXuanBean {
}
