package com.torderel.sdk.utils;

/**
 * Only the string values are seen outside the code. Several of them differ from their constant
 * names: DEVICEPLATE is "DEVICEFORM", SCREENRESOL is "RESOLUTION", UMDEVICEID is "DEVICE_TOKEN",
 * ADBID is "BID". GAMESERVERID alone is lower-case with a data_ prefix.
 */
public class Constant {

	// platform
	public static final String PLATFORM = "PLAT_FORM";

	// PackageName
	public static final String PACKAGENAME = "PACKAGE_NAME";

	// Game KEY
	public static final String GAMEKEY = "GAME_KEY";

	// Game ID
	public static final String GAMEID = "GAME_ID";

	// Package Version
	public static final String PACKAGEVERSION = "PACKAGE_VERSION";

	// sdk version
	public static final String SDKVERSION = "SDK_VERSION";

	// device plate form
	public static final String DEVICEPLATE = "DEVICEFORM";

	// OS version
	public static final String OSVERSION = "OS_VERSION";

	// activation code
	public static final String ACTIVATIONCODE = "ACTIVATION_CODE";

	// activation time
	public static final String ACTIVATIONTIME = "ACTIVATION_TIME";

	// screen resolution
	public static final String SCREENRESOL = "RESOLUTION";

	// app start time
	public static final String LAUNCHTIME = "LAUNCH_TIME";

	// language
	public static final String LANGUAGE = "LANGUAGE";

	// net type
	public static final String NETTYPE = "NET_TYPE";

	// third party platform
	public static final String THIRDPLATFORM = "THIRD_PLATFORM";

	// IMEI
	public static final String IMEI = "IMEI";

	// IDFA
	public static final String IDFA = "IDFA";

	// Adaptive device Id
	public static final String ANDROIDID = "ANDROIDID";
	
	//Unencryption Adaptive device Id
	public static final String UEANDROIDID = "UEANDROIDID";

	// device code
	public static final String DEVICECODE = "DEVICE_CODE";

	// phone model
	public static final String PHONEMODEL = "PHONE_MODEL";

	// MAC address
	public static final String MAC = "MAC";

	// custom user id
	public static final String CUSTOMUSERID = "CUSTOM_USERID";

	// serial number
	public static final String SERIALNUMBER = "SERIAL_NUMBER";

	// promotion platform type
	public static final String ADTYPE = "AD_TYPE";

	// sub game id
	public static final String SUBGAMEID = "SUB_GAME_ID";

	// AD ID
	public static final String ADBID = "BID";

	// Referer Param
	public static final String ADPARAM = "AD_PARAM";

	// pt code
	public static final String PTCODE = "PT_CODE";

	// 安裝列表
	public static final String APPS = "APPS";

	// 游戏服务器Id
	public static final String GAMESERVERID = "data_game_server_id";

	// 存取媒體類型
	public static final String REFERERTYPE = "REFERER_TYPE";

	// 來源
	public static final String REFERER = "REFERER";

	// refer 參數
	public static final String REFERERPARAM = "REFERER_PARAM";

	// 瀏覽器UA
	public static final String BROWSER = "BROWSER";

	// 是否第一次開啟遊戲
	public static final String ISFIRSTLAUNCH = "IS_FIRSTLAUNCH";

	// 推播用id
	public static final String UMDEVICEID = "DEVICE_TOKEN";
	
	/**
	 * Same string as ApplicationPrefUtils.PREFIX_PUBLISH_PLATFORM. IMEI, ANDROIDID and UEANDROIDID
	 * also equal the preference keys there, so in the default file they would name the same
	 * entries.
	 */
	public static final String PUBLISHPLATFORM = "PUBLISH_PLATFORM";
}
