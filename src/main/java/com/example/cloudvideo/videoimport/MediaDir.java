/*
 * Plain data holder for one media album. Its public fields describe the album, and equality
 * compares only dirName, so two albums with the same name but different ids count as equal.
 */
package com.example.cloudvideo.videoimport;

/**
 * MediaDir 媒体相册信息
 * 
 */
public class MediaDir
{
	/** 目录名称 */
	public String dirName;
	/** ID */
	public int id;
	/** 目录图标 */
	public int resId;
	/** 目录下媒体文件总和 */
	public int fileCount;
	/** 目录类型:0为相机相册，1为其他相册 */
	public int type;
	/** 最新的缩略图路径 */
	public String thumbnailUrl;
	/** 文件目录路径 */
	public String VideoDirPath;
	
	@Override
	public boolean equals(Object o)
	{
		boolean equals = false;
		if(o instanceof MediaDir)
		{
			MediaDir md = (MediaDir) o;
			equals = this.dirName.equals(md.dirName);
		}
		return equals;
	}
	
}
