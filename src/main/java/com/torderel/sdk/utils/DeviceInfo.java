/*
 * Collects device and install attributes from the UserInformation singleton into an
 * insertion-ordered map and turns them into one Base64 string for sending. The constructor fills
 * the keys in a fixed order, and getDeviceInfo walks the entries in that same order because
 * LinkedHashMap keeps insertion order.
 */
package com.torderel.sdk.utils;

import android.util.Base64;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfo extends LinkedHashMap<String, Object> implements
		Serializable {

	public static final long serialVersionUID = 1L;

	public static final String KEY_DEVICE_CODE = "DC";

	public static final String KEY_ACTIVATION_CODE = "AC";

	public static final String KEY_ACTIVATION_TIME = "AT";

	public static final String KEY_RESOLUTION = "RL";

	public static final String KEY_OS_VERSION = "OS";

	public static final String KEY_PACKAGE_NAME = "PN";

	public static final String KEY_PACKAGE_VERSION = "PV";

	public static final String KEY_SDK_VERSION = "SDKV";

	public static final String KEY_PHONE_MODEL = "PM";

	public static final String KEY_DEVICEFORM = "DF";

	public static final String KEY_BROWSER = "BW";

	public static final String KEY_IDFA = "IDFA";

	public static final String KEY_IS_CLIENT = "IC";

	public static final String KEY_ANDROIDID = "ADID";

	public static final String KEY_IMEI = "IMEI";
	
	public static final String KEY_UEANDROIDID= "UEADID";


	public static final String KEY_SDK_RF = "SDK_RF";

	public static final String KEY_SDK_RFP = "SDK_RFP";

	public static final String KEY_SDK_ADP = "SDK_ADP";

	/**
	 * Each UserInformation value is copied at construction, so later changes there do not reach an
	 * existing DeviceInfo. KEY_BROWSER and KEY_IDFA are always set to empty strings.
	 */
	public DeviceInfo() {
		put(KEY_IS_CLIENT, "1");
		put(KEY_DEVICEFORM, "android");
		put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
		put(KEY_ACTIVATION_TIME, UserInformation.getInstance()
				.getData_activation_time());

		put(KEY_DEVICE_CODE, UserInformation.getInstance()
				.getData_device_code());
		put(KEY_PHONE_MODEL, UserInformation.getInstance()
				.getData_phone_model());
		put(KEY_BROWSER, "");
		put(KEY_ACTIVATION_CODE,
				UserInformation.getInstance().getData_activation_code());

		put(KEY_RESOLUTION, UserInformation.getInstance().getData_screenresol());

		put(KEY_PACKAGE_NAME, UserInformation.getInstance()
				.getData_package_name());
		put(KEY_PACKAGE_VERSION, UserInformation.getInstance()
				.getData_package_version());
		put(KEY_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());

		put(KEY_IDFA, "");

		put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
		
		put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());

		put(KEY_SDK_RF, UserInformation.getInstance().getData_referer());

		put(KEY_SDK_RFP, UserInformation.getInstance().getData_referer_param());

		put(KEY_SDK_ADP, UserInformation.getInstance().getData_adparam());

	}

	/**
	 * Joins the entries as key=value separated by '|', drops the final '|', then Base64-encodes
	 * the bytes. Example: entries IC=1 and DF=android give IC=1|DF=android before encoding.
	 */
	public String getDeviceInfo() {
		StringBuilder deviceInfo = new StringBuilder();
		Iterator<Map.Entry<String, Object>> it = entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object oVal = entry.getValue();
			// A null value becomes an empty string but its key is still written, so KEY_ANDROIDID
			// with null yields ADID=.
			String val = oVal == null ? "" : oVal.toString();
			String item = key + "=" + val;
			deviceInfo.append(item).append("|");
		}
		// Removes the trailing separator. On an empty map the length is 0 and substring(0, -1)
		// throws, which happens only if a caller has removed every entry.
		String plainInfo = deviceInfo.toString().substring(0,
				deviceInfo.toString().length() - 1);
		// getBytes() uses the platform default charset, which is UTF-8 on Android, and NO_WRAP
		// keeps the encoded result on one line.
		return Base64.encodeToString(plainInfo.getBytes(),
				Base64.NO_WRAP);
	}

}
