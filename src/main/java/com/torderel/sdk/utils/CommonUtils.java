/*
 * Static helpers for app, device and system values, mostly returning strings, with "" where a
 * lookup fails or is refused. Online time joins the login time in UserInformation with ACTIVE_TIME
 * stored in the "63DATA" preferences; setActiveTime writes getOnlineTime's sum back to that store.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.torderel.h5.GameConfig;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备、应用信息及通用工具.
 */
public class CommonUtils {

    /**
     * 应用版本号(versionCode)
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode as a decimal string; "" when the package lookup fails.
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDevicePlate() {
        return "android";
    }

    /**
     * IMEI; empty when the device refuses it.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission getDeviceId throws, and the catch turns that into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger.w("getDeviceId refused: " + e);
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers can concatenate it.
        return id == null ? "" : id;
    }

    public static String getMd5EncryptionStr(String str) {
        return MD5Util.getMd5(str);
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * MD5 of IMEI + ANDROIDID + serial number, the same device code PhoneInfo builds.
     */
    public static String getUnionDeviceId(Context context) {
        // Joined without separators; a refused IMEI or missing id contributes "", and the hash
        // still comes from the rest.
        return MD5Util.getMd5(getDeviceId(context) + getAndroidID(context) + getSimSerialNumber());
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    public static String getSimSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * 当前时间，秒
     */
    public static String getTime() {
        // Seconds since the epoch, truncated.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getSDKVersion() {
        return GameConfig.SDK_VERSION;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 在线时长(秒): the stored ACTIVE_TIME plus this session's seconds since login.
     */
    public static int getOnlineTime(Context context) {
        int ret = 0;
        try {
            // Worked case: login at 1000, now 1600, stored "300" gives 600 + 300 = 900. A login
            // time of 0 returns the stored value alone. A non-numeric stored value throws, and 0
            // is returned.
            long curTime = System.currentTimeMillis() / 1000;
            long loginTime = UserInformation.getInstance().getTcLoginTime();
            String activeTime = ApplicationPrefUtils.getString(context, "63DATA", "ACTIVE_TIME", "0");
            if (loginTime != 0) {
                ret = (int) (curTime - loginTime) + Integer.valueOf(activeTime);
            } else {
                ret = Integer.valueOf(activeTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Adds this session's seconds since login to the stored ACTIVE_TIME.
     */
    public static void setActiveTime(Context context) {
        // Each call adds every second since the login time on top of the stored total. With login
        // 1000 and stored 300, a call at 1600 stores 900, and a second call at 1700 stores 1600.
        ApplicationPrefUtils.setString(context, "63DATA", "ACTIVE_TIME", String.valueOf(getOnlineTime(context)));
    }
}
