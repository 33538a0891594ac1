/*
 * Tracks a sticker operation with three separate boolean flags for in progress, failed and
 * succeeded. All three start false, and nothing here keeps them mutually exclusive, so callers
 * must set and clear each flag themselves.
 */
package com.example.cloudvideo.bean;

public class VideoPasterStatus {

	private boolean isPastering;//是否正在贴纸
	
	private boolean isPasterFailure;//是否贴纸失败
	
	private boolean isPasterSuccess;//是否贴纸成功

	public boolean isPastering() {
		return isPastering;
	}

	public void setPastering(boolean isPastering) {
		this.isPastering = isPastering;
	}

	public boolean isPasterFailure() {
		return isPasterFailure;
	}

	public void setPasterFailure(boolean isPasterFailure) {
		this.isPasterFailure = isPasterFailure;
	}

	public boolean isPasterSuccess() {
		return isPasterSuccess;
	}

	public void setPasterSuccess(boolean isPasterSuccess) {
		this.isPasterSuccess = isPasterSuccess;
	}
	
}
