/*
 * Plain data holder for one media file from the device library. Equality compares only id, so two
 * entries with the same id but different paths or titles count as equal.
 */
package com.example.cloudvideo.videoimport;

/**
 * MediaInfo 媒体文件信息
 * 
 */
public class MediaInfo
{
	/** ID */
	public int id;
	/** 文件路径 */
	public String filePath;
	/** 文件标题 */
	public String title;
	/** 文件添加时间（媒体库） */
	public long addTime;
	/** 缩略图路径 */
	public String thumbnailPath;
	/** 媒体类型:1为图片，2为视频 */
	public int type;
	/** 音视频时间长度 */
	public int duration;
	/** 文件Mime类型 */
	public String mimeType;
	/** 是否为正方形视频 */
	public boolean isSquare;
	@Override
	public boolean equals(Object o)
	{
		boolean equals = false;
		if(o instanceof MediaInfo)
		{
			MediaInfo mi = (MediaInfo) o;
			equals = this.id == mi.id;
		}
		return equals;
	}
}
