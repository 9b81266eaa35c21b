/*
 * Client that sends POST form parameters and hands the whole JSON response to an
 * SDKNetworkCallback. postRequest and compatiblePost each copy the caller's map into a new
 * string-to-string map, dropping null values, before BaseApi.post sends it. Responses arrive
 * through BaseApi.onSuccess, which then calls onDealSuccess here.
 */
package com.torderel.sdk.net;

import com.torderel.sdk.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKNetworkApi extends BaseApi {

	public interface SDKNetworkCallback extends NetworkErrorCallback {

		/**
		 * sdk返回
		 * 
		 * @param customParam
		 */
		public void onSDKSuccess(JSONObject customParam);
	}

	private SDKNetworkCallback mCallback;

	public SDKNetworkApi(SDKNetworkCallback callback) {
		super(callback);
		mCallback = callback;
	}

	@Override
	public void onDealSuccess(int code, String result) {
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallback.onServerError(e.getMessage());
			return;
		}
		mCallback.onSDKSuccess(json);
	}

	/**
	 * 發送POST請求
	 * 
	 * @param url
	 * @param params
	 */
	public void postRequest(String url, HashMap<String, String> params) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Built only for the debug log; the request sends the map, not this string, and the pair
		// order follows HashMap iteration.
		String strPost = "";
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();
			if (null != val) {
				if (strPost.isEmpty()) {
					strPost += entry.getKey() + "=" + val.toString();
				} else {
					strPost += "&" + entry.getKey() + "=" + val.toString();
				}
				hashMap.put((String) entry.getKey(), val.toString());
			}
		}

		Logger.d("--loadurl-- " + url + strPost);
		super.post(url, hashMap);
	}

	/**
	 * 兼容 敬请留意
	 * 
	 * @param url
	 * @param params
	 */
	public void compatiblePost(String url, HashMap<String, Object> params) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();
			if (null != val) {
				try {
					// Only keys are URL-encoded with UTF-8, so a key "a b" becomes "a+b"; values
					// go through toString unchanged. If encoding throws, that entry is left out of
					// the request.
					hashMap.put(URLEncoder.encode((String) entry.getKey(), "UTF-8"), val.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		super.post(url, hashMap);
	}
}
