/*
 * Error sink: BaseApi reports failed requests here, and SDKNetworkApi reports response bodies it
 * cannot parse.
 */
package com.torderel.sdk.net;

public interface NetworkErrorCallback {

	/**
	 * 網路錯誤
	 */
	public void onNetworkError();
	
	/**
	 * 伺服器錯誤
	 */
	public void onServerError(String message);
}
