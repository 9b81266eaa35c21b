/*
 * Transport contract for the four HTTP verbs: each call takes a URL, header and parameter maps,
 * and reports its outcome through the given NetworkCallback.
 */
package com.torderel.sdk.net;

import java.util.Map;

public interface Network {
	
	void get(String url, Map<String, String> header, Map<String, String> params,
			NetworkCallback callback);
	
	void post(String url, Map<String, String> header, Map<String, String> params,
			NetworkCallback callback);
	
	void put(String url, Map<String, String> header, Map<String, String> params,
			NetworkCallback callback);
	
	void delete(String url, Map<String, String> header, Map<String, String> params,
			NetworkCallback callback);

}
