/*
 * Holds one process-wide set of device, package, channel and session values that the rest of the
 * SDK reads through getters. initCellPhoneInfo fills most of them in one pass: device and network
 * facts come from CommonUtils, MacAddressUtil, NetUtil and PhoneInfo, and channel and game
 * settings come from the "channel.cfg" properties read through SDKUtil. Until that call those
 * fields stay null and the timestamps stay zero, so callers should run it once with a Context
 * before reading them. Init and login flags, the user object and the device token are kept apart
 * and change only through their own setters.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torderel.sdk.net.NetUtil;

import java.util.Properties;

/**
 * 帐号信息统计
 * 
 * 
 */
public class UserInformation {

	/**
	 * Created lazily by getmUser, so that getter never returns null; setmUser may store null, and
	 * the next getmUser then replaces it with a fresh UserInfo.
	 */
	private UserInfo mUser;

	private String data_apps;
	private String data_publish_platform;
	private String data_phone_model;
	private String data_nettype;
	private String data_os_version;
	private String data_sdk_version;
	private String data_language;
	private String data_imei;
	private String data_androidid;
	private String data_ueandroidid;
	private String data_mac;
	private String data_deviceplate;
	private String data_package_name;
	private String data_package_version;
	private String data_game_id;
	private String data_cgame_id;
	private String data_is_first;
	private String data_isdblink;
	private String data_deep_link_url;

	/**
	 * Copied from the TRANSPARENT key of channel.cfg, or "" when no properties were read.
	 */
	private String data_transparent;
	/**
	 * When non-empty, this replaces data_game_id as the suffix of data_cgame_id.
	 */
	private String data_version_alias;

	private String appid;
	private String data_game_name;
	private String data_game_url;
	private String data_game_key;
	// 中转平台
	private String data_platform;
	// 平台渠道
	private String data_ptcode;
	private String data_adparam;
	private String data_adtype;
	private String data_adbid;
	// 投放链接
	private String data_referer;
	// 投放链接类型
	private String data_referer_type;
	// 追踪参数
	private String data_referer_param;

	private boolean isDisplayCode = false;

	private boolean isInit = false;
	private boolean isLogin = false;

	/**
	 * The four third-party login flags have getters but no setters here, so within this class they
	 * stay false.
	 */
	private boolean isOpenThirdPartLogin = false;
	private boolean isOpenWXLogin = false;
	private boolean isOpenQQLogin = false;
	private boolean isOpenWBLogin = false;

	private static UserInformation instance = null;
	/**
	 * Empty array used only as the monitor guarding the creation of instance.
	 */
	private static byte[] lock = new byte[] {};
	private String data_activation_code;
	private String data_device_code;
	private String data_activation_time;
	private String data_device_token;
	private String data_screenresol;
	/**
	 * Raw properties from channel.cfg, kept so callers can read keys not copied into fields; when
	 * null, the copied fields take the fallback values chosen in initCellPhoneInfo.
	 */
	private Properties adConfigProperties;

	private String data_is_jrtt;
	private String data_jrtt_appid;
	private String data_jrtt_appname;

	// 激活时间戳
	private long tcStartupTime;
	// 登录时间戳
	private long tcLoginTime;

	/**
	 * Private so that the only instance comes from getInstance.
	 */
	private UserInformation() {
	}

	/**
	 * The outer null test skips locking once the instance exists; the second test inside the lock
	 * stops two threads that both saw null from each building an object.
	 */
	public static UserInformation getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UserInformation();
				}
			}
		}
		return instance;
	}

	public UserInfo getmUser() {
		if (mUser == null){
			mUser = new UserInfo();
		}
		return mUser;
	}

	public void setmUser(UserInfo mUser) {
		this.mUser = mUser;
	}

	/**
	 * Overwrites every field it sets on each call, including data_is_first back to "" and
	 * tcLoginTime back to 0, so calling it again after a login clears the recorded login time.
	 */
	public void initCellPhoneInfo(Context activity) {
		this.data_deviceplate = CommonUtils.getDevicePlate();
		this.data_imei = CommonUtils.getDeviceId(activity);
		this.data_package_name = CommonUtils.getPackageName(activity);
		this.data_ueandroidid = CommonUtils.getAndroidID(activity);
		// data_androidid is the MD5 form of the raw ID just stored in data_ueandroidid, so the two
		// always come from the same read.
		this.data_androidid = CommonUtils
				.getMd5EncryptionStr(data_ueandroidid);
		this.data_language = CommonUtils.getSystemLanguage();
		this.data_mac = MacAddressUtil.getMacAddress(activity);
		// Captured once here; a later network change is not seen unless setData_nettype is called.
		this.data_nettype = NetUtil.getNetWorkType(activity);
		this.data_os_version = CommonUtils.getOSVersion();
		this.data_package_version = CommonUtils.getVersionCode(activity);
		// Spaces are stripped, so a model of "Pixel 7" is stored as "Pixel7"; a null or empty
		// model becomes "".
		this.data_phone_model = (TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL
				.replaceAll(" ", ""));
		// Fixed literal, not taken from the config file.
		this.data_sdk_version = "1.0";
		this.data_is_first = "";
		// Activation code and time come from the PhoneInfo singleton and are stored as returned,
		// separate from the numeric tcStartupTime taken at the end of this method.
		this.data_activation_code = PhoneInfo.getInstance().getGuid();
		this.data_device_code = CommonUtils.getUnionDeviceId(activity);
		this.data_activation_time = PhoneInfo.getInstance().getActiveTime();

		this.data_screenresol = CommonUtils.getScreenResolution(activity);

		// 广告配置参数配置
		adConfigProperties = SDKUtil.readProperties(activity, "channel.cfg");

		// If channel.cfg gave no properties, publish platform and referer fall back to "h5_test"
		// and every other key to "". If the file exists but lacks PUBLISH_PLATFORM the value is
		// "", while a missing REFERER still gives "h5_test".
		this.data_publish_platform = adConfigProperties == null ? "h5_test"
				: adConfigProperties.getProperty("PUBLISH_PLATFORM", "");

		this.data_referer_type = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("REFERER_TYPE", "");

		this.data_referer = adConfigProperties == null ? "h5_test"
				: adConfigProperties.getProperty("REFERER", "h5_test");

		this.data_referer_param = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("REFERER_PARAM", "");

		this.data_adparam = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("AD_PARAM", "");

		this.data_adtype = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("AD_TYPE", "");

		this.data_adbid = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("BID", "");

		this.data_platform = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("PLAT_FORM", "");

		this.data_ptcode = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("PT_CODE", "");

		this.data_game_id = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("GAME_ID", "");

		this.data_game_key = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("GAME_KEY", "");

		this.data_game_name = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("GAME_NAME", "");

		this.data_game_url = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("GAME_URL", "");

		this.data_transparent = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("TRANSPARENT", "");

		this.data_is_jrtt = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("IS_JRTT", "");

		this.data_jrtt_appid = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("JRTT_APPID", "");

		this.data_jrtt_appname = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("JRTT_APPNAME", "");

		this.data_version_alias = adConfigProperties == null ? ""
				: adConfigProperties.getProperty("VERSION_ALIAS", "");
		// data_version_alias is never null at this point, because both branches above yield a
		// string. With GAME_ID=1001 and no VERSION_ALIAS the result is "android.game.1001"; with
		// VERSION_ALIAS=beta it is "android.game.beta".
		if (data_version_alias.equals("")) {
			data_cgame_id = "android.game." + data_game_id;
		} else {
			data_cgame_id = "android.game." + data_version_alias;
		}

		// Whole seconds since the epoch; the integer division drops the milliseconds, so 1234567
		// ms becomes 1234.
		tcStartupTime = System.currentTimeMillis() / 1000;
		tcLoginTime = 0;

	}

	public String getData_referer_type() {
		return data_referer_type;
	}

	public String getData_referer() {
		return data_referer;
	}

	public String getData_referer_param() {
		return data_referer_param;
	}

	public String getData_adparam() {
		return data_adparam;
	}

	public String getData_adtype() {
		return data_adtype;
	}

	public String getData_adbid() {
		return data_adbid;
	}

	public String getData_platform() {
		return data_platform;
	}

	public String getData_ptcode() {
		return data_ptcode;
	}

	public String getData_game_url() {
		return data_game_url;
	}

	public String getData_game_key() {
		return data_game_key;
	}

	public String getData_game_name() {
		return data_game_name;
	}

	public String getData_transparent() {
		return data_transparent;
	}

	public String getData_version_alias() {
		return data_version_alias;
	}

	public String getData_is_jrtt() {
		return data_is_jrtt;
	}

	public String getData_jrtt_appid() {
		return data_jrtt_appid;
	}

	public String getData_jrtt_appname() {
		return data_jrtt_appname;
	}

	public static String reflectValueSDKConfigValue(String fieldName) {
		return "";
	}

	public String getData_apps() {
		return data_apps;
	}

	public void setData_apps(String data_apps) {
		this.data_apps = data_apps;
	}

	public String getData_deviceplate() {
		return data_deviceplate;
	}

	public void setData_deviceplate(String data_deviceplate) {
		this.data_deviceplate = data_deviceplate;
	}

	public String getData_imei() {
		return data_imei;
	}

	public void setData_imei(String data_imei) {
		this.data_imei = data_imei;
	}

	public String getData_package_name() {
		return data_package_name;
	}

	public void setData_package_name(String data_package_name) {
		this.data_package_name = data_package_name;
	}

	public String getData_androidid() {
		return data_androidid;
	}

	public void setData_androidid(String data_androidid) {
		this.data_androidid = data_androidid;
	}

	public String getData_ueandroidid() {
		return data_ueandroidid;
	}

	public void setData_ueandroidid(String data_ueandroidid) {
		this.data_ueandroidid = data_ueandroidid;
	}

	public String getData_language() {
		return data_language;
	}

	public void setData_language(String data_language) {
		this.data_language = data_language;
	}

	public String getData_mac() {
		return data_mac;
	}

	public void setData_mac(String data_mac) {
		this.data_mac = data_mac;
	}

	public String getData_nettype() {
		return data_nettype;
	}

	public void setData_nettype(String data_nettype) {
		this.data_nettype = data_nettype;
	}

	public String getData_os_version() {
		return data_os_version;
	}

	public void setData_os_version(String data_os_version) {
		this.data_os_version = data_os_version;
	}

	public String getData_package_version() {
		return data_package_version;
	}

	public void setData_package_version(String data_package_version) {
		this.data_package_version = data_package_version;
	}

	public String getData_phone_model() {
		return data_phone_model;
	}

	public void setData_phone_model(String data_phone_model) {
		this.data_phone_model = data_phone_model;
	}

	public String getData_publish_platform() {
		return data_publish_platform;
	}

	public void setData_publish_platform(String data_publish_platform) {
		this.data_publish_platform = data_publish_platform;
	}

	public String getData_sdk_version() {
		return data_sdk_version;
	}

	public void setData_sdk_version(String data_sdk_version) {
		this.data_sdk_version = data_sdk_version;
	}

	public String getData_game_id() {
		return data_game_id;
	}

	/**
	 * Set only in initCellPhoneInfo; setData_game_id does not recompute it, so a later change of
	 * the game id leaves this value built from the old id or alias.
	 */
	public String getData_cgame_id() {
		return data_cgame_id;
	}

	public void setData_game_id(String data_game_id) {
		this.data_game_id = data_game_id;
	}

	public String getData_is_first() {
		return data_is_first;
	}

	public void setData_is_first(String data_is_first) {
		this.data_is_first = data_is_first;
	}

	public String getData_isdblink() {
		return data_isdblink;
	}

	public void setData_isdblink(String data_isdblink) {
		this.data_isdblink = data_isdblink;
	}

	public String getData_deep_link_url() {
		return data_deep_link_url;
	}

	public void setData_deep_link_url(String data_deep_link_url) {
		this.data_deep_link_url = data_deep_link_url;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * initCellPhoneInfo does not touch this flag; it changes only through setInit.
	 */
	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean init) {
		isInit = init;
	}

	/**
	 * Like isInit, independent of initCellPhoneInfo and changed only through setLogin.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean login) {
		isLogin = login;
	}

	public boolean isOpenWXLogin() {
		return isOpenWXLogin;
	}

	public boolean isOpenQQLogin() {
		return isOpenQQLogin;
	}

	public boolean isOpenWBLogin() {
		return isOpenWBLogin;
	}

	public boolean isOpenThirdPartLogin() {
		return isOpenThirdPartLogin;
	}

	public boolean isDisplayCode() {
		return isDisplayCode;
	}

	public void setDisplayCode(boolean displayCode) {
		isDisplayCode = displayCode;
	}

	public String getData_device_code() {
		return data_device_code;
	}

	public void setData_device_code(String data_device_code) {
		this.data_device_code = data_device_code;
	}

	public String getData_activation_code() {
		return data_activation_code;
	}

	public void setData_activation_code(String data_activation_code) {
		this.data_activation_code = data_activation_code;
	}

	public String getData_activation_time() {
		return data_activation_time;
	}

	public void setData_activation_time(String data_activation_time) {
		this.data_activation_time = data_activation_time;
	}

	public String getData_screenresol() {
		return data_screenresol;
	}

	public void setData_screenresol(String data_screenresol) {
		this.data_screenresol = data_screenresol;
	}

	/**
	 * Returns the stored Properties object itself, so edits made through it affect later readers
	 * of this object but not the fields already copied from it.
	 */
	public Properties getAdConfigProperties() {
		return adConfigProperties;
	}

	/**
	 * Replacing the properties does not refresh the channel and game fields; they change only on
	 * the next initCellPhoneInfo, which reads the file again.
	 */
	public void setAdConfigProperties(Properties adConfigProperties) {
		this.adConfigProperties = adConfigProperties;
	}

	/**
	 * Seconds, not milliseconds, as computed in initCellPhoneInfo; zero until that method runs.
	 */
	public long getTcStartupTime() {
		return tcStartupTime;
	}

	public void setTcStartupTime(long tcStartupTime) {
		this.tcStartupTime = tcStartupTime;
	}

	/**
	 * Zero both before any login is recorded and right after initCellPhoneInfo, which resets it.
	 */
	public long getTcLoginTime() {
		return tcLoginTime;
	}

	public void setTcLoginTime(long tcLoginTime) {
		this.tcLoginTime = tcLoginTime;
	}

	/**
	 * Replaces null with "" and stores it, so this getter never returns null; even after
	 * setData_device_token(null), the next read turns the field back into "".
	 */
	public String getData_device_token() {
		if (data_device_token == null)
			data_device_token = "";
		return data_device_token;
	}

	public void setData_device_token(String data_device_token) {
		this.data_device_token = data_device_token;
	}

}
