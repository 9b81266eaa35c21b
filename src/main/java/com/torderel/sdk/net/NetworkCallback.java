/*
 * Receives a request's outcome: the response body on success, or a bare failure signal.
 */
package com.torderel.sdk.net;

public interface NetworkCallback {
	
	public void onSuccess(String result);
	
	public void onFailure();

}
