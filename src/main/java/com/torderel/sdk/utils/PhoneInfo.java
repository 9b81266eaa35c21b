/*
 * Process-wide holder of device identifiers and user session values, reached through getInstance.
 * initCellPhoneInfo must run once with a Context before use: it stores that Context and fills the
 * device fields. Afterwards getScreenRatio, getGuid, getActiveTime and the first-launch methods
 * read through the stored Context. The preference-backed values live in the "63DATA" file and last
 * across launches, while the other members are plain getters and setters with no logic of their
 * own.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torderel.sdk.net.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class PhoneInfo {

    private static PhoneInfo instance = null;//实例对象
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    private String DeviceType;   //手机设备型号
    private String ueDeviceID;   //安卓ID
    private String DeviceID;   //设备ID
    private String IMEI;   //设备唯一标识
    private String MAC;   //MAC地址

    private String ThirdPlatform;

    private String webviewToken;  //token

    private String displayName;

    private String Apps;
    private String guidForOnline;
    private String timeStamp;  //时间戳
    private String NetType;   //网络类型

    //SharePrefence
    private Context ctx;

    private String packageName;
    private String fbuserName;
    private String fbuserId;
    private String gpid;


    //渠道总后台系统
    private String GameId;
    private String Ptcode;
    private String SerialNum;
    private String Advertiser;
    private String PublishPlatform;
    private String Guid;

    /**
     * Both flags stay 0 until a setter assigns them.
     */
    private int firstRunFlag;
    private int deeplinkFlag;

    private String BINDING_USER;
    /**
     * Starts as an empty string, so getLOGIN_ACCOUNT returns "" rather than null before an account
     * is set.
     */
    private String LOGIN_ACCOUNT="";
    
    private String screenRatio;
    private boolean isBind;
    private String versionCode;
    //游戏扩展属性
    private boolean loginStatus;
    private String userName;
    private String userId;
    private String serverId;
    private String userEmail;
    private String customUserId;
    private String appLanguage;
    private String deepLinkURL;

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String deviceLanguage) {
        this.appLanguage = deviceLanguage;
    }

    public String getDeepLinkURL() {
        return deepLinkURL;
    }

    public void setDeepLinkURL(String deepLinkURL) {
        this.deepLinkURL = deepLinkURL;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public static PhoneInfo getInstance(){
        if(instance == null){
            synchronized (lock) {
                // The second check inside the lock keeps two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new PhoneInfo();
                }
            }
        }
        return instance;
    }

    public void initCellPhoneInfo(Context ctx){
        // getGuid and getActiveTime call methods on this stored Context, so they fail if called
        // before this method has run.
        this.ctx = ctx;
        DeviceType = CommonUtils.getDeviceType();
        ueDeviceID = CommonUtils.getAndroidID(ctx);
        // DeviceID is the MD5 of the Android ID, while ueDeviceID keeps the raw value.
        DeviceID = MD5Util.getMd5(ueDeviceID);
        IMEI = CommonUtils.getDeviceId(ctx); 
        
        MAC = MacAddressUtil.getMacAddress(ctx); 
        NetType = NetUtil.getNetWorkType(ctx);
        // Apps holds the install-wide UUID from DeviceUUIDFactory, created and stored on the first
        // run and read back afterwards.
        Apps = new DeviceUUIDFactory(ctx).getDeviceUUID().toString();
        guidForOnline = CommonUtils.getGUID();

        // Ptcode and GameId are fixed values set here, not read from the device.
        Ptcode = "63";    //63平台共用ptCode;
        versionCode = CommonUtils.getVersionCode(ctx);
        GameId = "1";
        packageName = ctx.getPackageName();
        SerialNum = CommonUtils.getSimSerialNumber();
    }
    
    public String getThirdPlatform() {
        return ThirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.ThirdPlatform = thirdPlatform;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
        Logger.d("obtain current bind status:"+isBind);
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getGameId() {
        return GameId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getUeDeviceID() {
        return ueDeviceID;
    }

    public void setUeDeviceID(String ueDeviceID) {
        this.ueDeviceID = ueDeviceID;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }
    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        this.DeviceID = deviceID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getApps() {
        return Apps;
    }

    public String getGuidForOnline() {
        return guidForOnline;
    }

    public String getNetType() {
        return NetType;
    }

    public String getMAC() {
        return MAC;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFbuserId() {
        return fbuserId;
    }

    public String getFbuserName() {
        return fbuserName;
    }

    public void setFbuserName(String fbuserName) {
        this.fbuserName = fbuserName;
    }

    public String getPtcode() {
        return Ptcode;
    }

    public String getAdvertiser() {
        return Advertiser;
    }

    public String getPublishPlatform() {
        return PublishPlatform;
    }

    public void setFbuserId(String fbuserId) {
        this.fbuserId = fbuserId;
    }

    public int getFirstRunFlag() {
        return firstRunFlag;
    }

    public void setFirstRunFlag(int firstRunFlag) {
        this.firstRunFlag = firstRunFlag;
    }

    public int getDeeplinkFlag() {
        return deeplinkFlag;
    }

    public void setDeeplinkFlag(int deeplinkFlag) {
        this.deeplinkFlag = deeplinkFlag;
    }

    public String getBINDING_USER() {
        return BINDING_USER;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }
    /**
     * Writes the same deeplinkFlag field as setDeeplinkFlag.
     */
    public void setDeeplinkType(int deeplinkFlag) {
        this.deeplinkFlag = deeplinkFlag;
    }
    public void setBINDING_USER(String BINDING_USER) {
        this.BINDING_USER = BINDING_USER;
    }
    public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
        this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    private void setWebviewToken(String ts) {
        webviewToken = ts;
    }

    public String getWebviewToken() {
        return webviewToken;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
    
    public String getScreenRatio() {
    	// Recomputed from the stored Context on every call, so the field only keeps a copy of the
    	// latest result.
    	screenRatio = CommonUtils.getScreenResolution(ctx);
        return screenRatio;
    }
    public String getGuid() {
        SharedPreferences sp = ctx.getSharedPreferences("63DATA", Context.MODE_PRIVATE);
         
        // The empty default lets one check cover both a missing key and a stored empty value.
        String strGuid = sp.getString("GUID", "");
        if (strGuid == null || strGuid.isEmpty()) {
            // Generated once per install. commit writes it synchronously, so a call right after
            // this reads the same GUID back.
            strGuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
             
    		editor.putString("GUID", strGuid);
    		editor.commit();
        }
        Guid = strGuid;
        return Guid;
    }
    public String getActiveTime() {
        SharedPreferences sp = ctx.getSharedPreferences("63DATA", Context.MODE_PRIVATE);
         
        String strActiveTime = sp.getString("ACTIVETIME", "");
        if (TextUtils.isEmpty(strActiveTime)) {
            // The first call stores the current time, and every later call returns that stored
            // time. The result is the first activation time, not this launch's time.
            strActiveTime = CommonUtils.getTime();
            SharedPreferences.Editor editor = sp.edit();
             
            editor.putString("ACTIVETIME", strActiveTime);
			// apply writes the value in the background, while getGuid uses commit.
			editor.apply();
        }
        return strActiveTime;
    }
 
    /**
	 * 查询当日首次登录状态
	 */
	public boolean getIsFirstLoginToday(){
		String strLastLaunchDate = ApplicationPrefUtils.getString(ctx, "63DATA", "LASTLAUNCH",
				"");
		// Dates are compared as yyyy-MM-dd strings in the default time zone, so the day rolls over
		// at local midnight.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strThisLaunchDate = sDateFormat.format(new Date());
		// True when the stored date differs from today, including the empty default on a first
		// run. This method only reads and never records the date.
		return  !strLastLaunchDate.equals(strThisLaunchDate);
	}
	public String getIsFirstLaunch() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strThisLaunchDate = sDateFormat.format(new Date());
        String isFirst = "0";
        // 是否为当天第一次启动
        if (getIsFirstLoginToday()) {
        	ApplicationPrefUtils.setString(ctx, "63DATA", "LASTLAUNCH",
					strThisLaunchDate);
        	isFirst = "1";
        }
        return isFirst;
    }
	/**
	 * MD5 of IMEI + ANDROIDID + SIM serial number
	 */
	public String getDeviceCode() {
		// String concatenation turns any null part into the text "null", so a hash is still
		// produced when one of the three values is missing.
		return MD5Util.getMd5(IMEI + ueDeviceID + SerialNum);
	}
}
