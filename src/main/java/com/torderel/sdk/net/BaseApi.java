/*
 * Base for API clients: it sends GET and POST requests through the NetworkUtils singleton with
 * fixed platform and agent headers, and it receives each result itself as the NetworkCallback. A
 * successful body is parsed for its integer result field, and the code goes with the raw text to
 * the subclass's onDealSuccess. A failed request goes to the NetworkErrorCallback given at
 * construction.
 */
package com.torderel.sdk.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi implements NetworkCallback {
	private static final String PLATFORM = "platform";
	private static final String AGENT = "agent";

	private static final String VERSION_CODE = "versionCode", VERSION_NAME = "versionName";

	/**
	 * Built once per instance and passed by reference to every request this instance sends.
	 */
	private Map<String, String> mHeader;

	protected NetworkErrorCallback mErrorCallBack;

	private static final int SUCCESS = 1;

	public BaseApi(NetworkErrorCallback callback) {
		mErrorCallBack = callback;

		mHeader = new HashMap<String, String>();
		mHeader.put(PLATFORM, "android");
		// The agent value is the device model and the Android release joined by '/'.
		mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
	}

	protected void get(String url) {
		NetworkUtils.getInstance().get(url, mHeader, null, this);
	}

	protected void get(String url, Map<String, String> param) {
		NetworkUtils.getInstance().get(url, mHeader, param, this);
	}

	protected void post(String url) {
		NetworkUtils.getInstance().post(url, mHeader, null, this);
	}

	protected void post(String url, Map<String, String> param) {
		NetworkUtils.getInstance().post(url, mHeader, param, this);
	}

	protected void post(String url, Map<String, String> param, byte[] content) {
		NetworkUtils.getInstance().post(url, mHeader, param, content, this);
	}

	private String getMessage(String result) {
		String s = "";
		try {
			JSONObject res = new JSONObject(result);
			s = res.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	public abstract void onDealSuccess(int code, String result);

	@Override
	public void onSuccess(String result) {
		int code = getServerResponseCode(result);
		onDealSuccess(code, result);
	}

	@Override
	public void onFailure() {
		mErrorCallBack.onNetworkError();
	}

	/**
	 * optInt gives 0 when the result field is missing or not a number, so -1 comes back only when
	 * the body is not a JSON object at all.
	 */
	protected int getServerResponseCode(String result) {
		int code = -1;
		try {
			JSONObject res = new JSONObject(result);
			code = res.optInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
