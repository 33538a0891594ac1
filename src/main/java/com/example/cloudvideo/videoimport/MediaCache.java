package com.example.cloudvideo.videoimport;

import java.util.List;

/**
 * 视频，照片缓存信息
 * 
 */
public class MediaCache {
	/** 相册信息 */
	public MediaDir dir;
	/** 媒体文件集合 */
	public List<MediaInfo> list;
}
