/*
 * Callback through which a listener receives a recorder status code.
 */
package com.lorlanor.config;

import com.lorlanor.RecorderInterface;

public interface StateCallBackListener{
	public void callBackState(RecorderInterface.ReturnCode status);
}
