/*
 * Builds the parameter map sent with a network request. The constructor fills fixed upper-case
 * keys from the PhoneInfo and UserInformation singletons and from CommonUtils, then copies every
 * entry of the caller's Bundle on top. toString turns the map into a JSON object string, and
 * createJson builds a JSON string from alternating key and value arguments. PhoneInfo must already
 * be initialised with a Context, because several of its getters used here read preferences through
 * it.
 */
package com.torderel.sdk.utils;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数对象
 */
public class HttpEntity extends HashMap<String, String> implements Serializable {

	private static final long serialVersionUID = 1L;
 

	public HttpEntity(Bundle bundle) {
		super();
		// 封装设备数据
		put("PACKAGE_NAME", PhoneInfo.getInstance().getPackageName());
        put("MAC",PhoneInfo.getInstance().getMAC());
        put("PACKAGE_VERSION", PhoneInfo.getInstance().getVersionCode());
        put("PUBLISH_PLATFORM", UserInformation.getInstance().getData_publish_platform());
        put("PHONE_MODEL", PhoneInfo.getInstance().getDeviceType());
        put("ANDROIDID", PhoneInfo.getInstance().getDeviceID());
        put("UEANDROIDID", PhoneInfo.getInstance().getUeDeviceID());
        put("IMEI", PhoneInfo.getInstance().getIMEI());
        put("IDFA", "");
        put("NET_TYPE", PhoneInfo.getInstance().getNetType());
        put("THIRD_PLATFORM", PhoneInfo.getInstance().getThirdPlatform());
        put("LANGUAGE", CommonUtils.getSystemLanguage());
        put("OS_VERSION", CommonUtils.getOSVersion());
        put("SDK_VERSION", CommonUtils.getSDKVersion());
        //63平台共用ptCode
        put("PT_CODE", PhoneInfo.getInstance().getPtcode());
        put("DEVICEFORM", "android");
        put("BROWSER", "");

        //数据那边过审发来的，常用于深度链接
        put("GAME_ID", UserInformation.getInstance().getData_game_id());
        put("PLAT_FORM", UserInformation.getInstance().getData_platform());
        // Replaces the PT_CODE value put earlier from PhoneInfo, so the map holds the
        // UserInformation value.
        put("PT_CODE", UserInformation.getInstance().getData_ptcode());
        put("REFERER_TYPE", UserInformation.getInstance().getData_referer_type());
        put("REFERER", UserInformation.getInstance().getData_referer());
        put("REFERER_PARAM", UserInformation.getInstance().getData_referer_param());
        put("AD_PARAM", UserInformation.getInstance().getData_adparam());
        put("AD_TYPE", UserInformation.getInstance().getData_adtype());
        put("BID", UserInformation.getInstance().getData_adbid());
		
        put("ACTIVATION_CODE", PhoneInfo.getInstance().getGuid());
        put("DEVICE_CODE", PhoneInfo.getInstance().getDeviceCode());
        put("ACTIVATION_TIME", PhoneInfo.getInstance().getActiveTime());
        put("LAUNCH_TIME", CommonUtils.getTime());
        put("RESOLUTION", PhoneInfo.getInstance().getScreenRatio());
        // Calling this also records today's date. Only the first entity built on a given day
        // carries "1", and later ones that day get "0".
        put("IS_FIRSTLAUNCH", PhoneInfo.getInstance().getIsFirstLaunch());
        put("SERIAL_NUMBER", CommonUtils.getSimSerialNumber());

        put("SUB_GAME_ID", UserInformation.getInstance().getData_cgame_id());

        //添加设备token 用于推送
        put("DEVICE_TOKEN", UserInformation.getInstance().getData_device_token());
        
    	// Bundle entries are applied last, so a Bundle key that matches a device key such as "MAC"
    	// overrides it. Bundle.getString gives null for values that are not Strings, so those keys
    	// are stored as an empty string, like empty ones.
    	Set<String> keySet = bundle.keySet();
    	for (String key : keySet) {
    		String value = bundle.getString(key);
    		if (value == null || value.isEmpty()){
    			put(key, "");
    		} else { 
    			put(key, value);
    		}
		}
	}
	
	protected static String createJson(Object... keyvalues) {
		int len = keyvalues.length;
		JSONObject json = new JSONObject();
		// An odd count cannot be split into pairs, so the result is "{}". For example, ("a", 1,
		// "b", 2) gives {"a":1,"b":2}.
		if (len % 2 != 0) {
			return json.toString();
		}
		try {
			for (int i = 0; i < len / 2; i++) {
				// putOpt skips a pair whose value is null. A null key becomes the text "null"
				// through String.valueOf.
				json.putOpt(String.valueOf(keyvalues[i * 2]), keyvalues[i * 2 + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	@Override
	public String toString() {
		if (isEmpty()) {
			return "{}";
		} else { 
			JSONObject json = new JSONObject(); 
			for (Map.Entry<String, String> entry : entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				try {
					json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return json.toString();
		}
	}

}
