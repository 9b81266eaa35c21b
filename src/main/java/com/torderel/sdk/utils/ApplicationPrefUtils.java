/*
 * Persists SDK, device and login settings in SharedPreferences through static getter/setter pairs.
 * Each method opens the preferences, reads or writes one key and, for writes, saves synchronously
 * with commit(). Most pairs use the app's default preferences file, while the payment-status and
 * generic helpers take a named private file. Remembered credentials pass through EncryptUtils DES
 * with the KEY constant before writing and after reading. Reading the first-login flag also
 * records the current version code, so the order of calls around an app update matters.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationPrefUtils {

    public static final String TAG = ApplicationPrefUtils.class.getSimpleName();

    /**
     * Passed to EncryptUtils.encryptDES and decryptDES for the remembered username and password.
     * Values already stored were produced with this key and will not decrypt to the same text
     * under a different one.
     */
    protected static final String KEY = "CHANGEME";//加密密匙
    public static final String PREFIX_USERNAME = "USERNAME";
    public static final String PREFIX_PASSWORD = "PASSWORD";
    public static final String PREFIX_AUTOLOGINFLAG = "AUTOLOGIN";
    public static final String PREFIX_REMEMBER_ACCOUNT = "remember_account";
    public static final String PREFIX_ANDROIDID = "ANDROIDID";
    public static final String PREFIX_UNENCRYPTION_ANDROIDID = "UEANDROIDID";
    public static final String PREFIX_DEVICE_TYPE = "DEVICE_TYPE";
    public static final String PREFIX_IMEI = "IMEI";
    public static final String PREFIX_GOOGLE_ID = "ADID";
    public static final String PREFIX_FIRSTSTART = "FIRST_START";
    public static final String PREFIX_FIRSTLOGIN = "FIRST_LOGIN";
    public static final String PREFIX_FIRSTSTART_TIME = "FIRST_START_TIME";
    public static final String PREFIX_RETENTION_1 = "RATE1DAY_FLAG";
    public static final String PREFIX_AGREEMENT = "AGREEMENT_STATUS"; // 服务条款协议
    /**
     * Both the server-code pair and the SID pair read and write this key, so they share one stored
     * value.
     */
    public static final String PREFIX_SERVERCODE = "SERVER_CODE";
    public static final String PREFIX_USERLEVEL = "USER_LEVEL";
    public static final String PREFIX_LOCALE = "LOCALE";
    public static final String PREFIX_USERTYPE = "USERTYPE";
    public static final String PREFIX_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
    public static final String PREFIX_LASTLAUNCH="LASTLAUNCH";
    public static final String PREFIX_ACTIVETIME="ACTIVE_TIME";
    /**
     * Holds the last version code seen by isUpdate. When nothing has been saved, a read gives 0,
     * so the first check on an install with a positive version code reports an update.
     */
    public static final String PREFIX_VERSIONCODE="VERSION_CODE";
    /**
     * Name of the separate preferences file used by the third-party payment status pair, not a key
     * in the default file.
     */
    public static final String UPGRADE_APPBILLING_CACHE = "UpgradeAppBillingCache";

    public static final String APP_DATA = "63DATA";
    public static final String KEY_ACCOUNTS = "accounts";

    public static final String FIRST_LAUNCH_TIME = "first_launch_time";
    public static final String LOGIN_ACCOUNT = "account"; // 当前登录帐号
    public static final String LOGIN_UID = "uid"; // 当前登录用户uid
    public static final int LIMIT_ACCOUNTS = 10; // 保存历史帐号个数
    public static final String APP_PST = "token";
    

    /**
     * 默认文件
     *
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Every method without a fileName argument goes through here, so they all share one file
        // and one key space.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 指定文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context, String fileName) {
        // MODE_PRIVATE keeps the named file readable only by this app. The same fileName always
        // yields the same file, so a setter and its getter must pass the same name.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Concatenates the prefix and then the account name with no separator; for example, prefix
     * USERNAME and account a1 give USERNAMEa1.
     */
    private static String makeAccountSpecificPrefKey(String accountName, final String prefix) {
        return prefix + accountName;
    }

    public static void setDeviceType(Context context, String phoneModel) {
        SharedPreferences sp = getSharedPreferences(context);
        // commit() writes to disk on the calling thread, and its boolean result is ignored; the
        // setters below follow the same pattern.
        sp.edit().putString(PREFIX_DEVICE_TYPE, phoneModel).commit();
    }

    public static String getDeviceType(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns null until setDeviceType has run; the other plain string getters on the default
        // file also default to null.
        return sp.getString(PREFIX_DEVICE_TYPE, null);
    }

    public static void setGoogleAdvertiseId(Context context, String gpid) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_GOOGLE_ID, gpid).commit();
    }

    public static String getGoogleAdvertiseId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_GOOGLE_ID, null);
    }

    public static void setUEAndroidId(Context context, String ueAndroidId) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_UNENCRYPTION_ANDROIDID, ueAndroidId).commit();
    }

    public static String getUEAndroidId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_UNENCRYPTION_ANDROIDID, null);
    }

    public static void setAndroidId(Context context, String AndroidId) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_ANDROIDID, AndroidId).commit();
    }

    public static String getAndroidId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_ANDROIDID, null);
    }

    public static void setDeviceIMEI(Context context, String IMEI) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_IMEI, IMEI).commit();
    }

    public static String getDeviceIMEI(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_IMEI, null);
    }

    public static void setFirstStartFlag(Context context, boolean isFirst) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_FIRSTSTART, isFirst).commit();
    }

    public static boolean getFirstStartFlag(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Defaults to false, so a fresh install reads not-first until setFirstStartFlag(true) has
        // been stored.
        return sp.getBoolean(PREFIX_FIRSTSTART, false);
    }

    public static void setFirstLoginFlag(Context context, int isFirstLogin) {
        SharedPreferences sp = getSharedPreferences(context);
        // Stored as an int rather than a boolean, and getFirstLoginFlag treats a missing value as
        // 1.
        sp.edit().putInt(PREFIX_FIRSTLOGIN, isFirstLogin).commit();
    }

    public static int getFirstLoginFlag(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // When isUpdate reports an upgrade, this returns 1 whatever is stored; otherwise it
        // returns the stored flag, or 1 if none was saved. isUpdate saves the new version code, so
        // only the first call after an upgrade gets the forced 1.
        return isUpdate(context) ? 1 : sp.getInt(PREFIX_FIRSTLOGIN, 1);
    }

    /**
     * Compares the current version code from CommonUtils with the stored one; when the current
     * code is higher, it stores that code and returns true. Example: stored 0 (nothing saved) and
     * current 5 give true and store 5, and the next call compares 5 with 5 and gives false. A
     * lower current code, as after a downgrade, gives false and leaves the stored value unchanged.
     */
    private static boolean isUpdate(Context context) {
        boolean flag = false;
        int pre = getVersionCode(context);
        int currVersionCode = Integer.valueOf(CommonUtils.getVersionCode(context));
        if (currVersionCode > pre) {
            flag = true;
            setVersionCode(context, currVersionCode);
        }
        return flag;
    }

    private static void setVersionCode(Context context, int versionCode) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putInt(PREFIX_VERSIONCODE, versionCode).commit();
    }

    private static int getVersionCode(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(PREFIX_VERSIONCODE, 0);
    }

    /**
     * Stores whatever string the caller formats; nothing here parses or checks it.
     */
    public static void setFirstStartTime(Context context, String firstRuntime) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_FIRSTSTART_TIME, firstRuntime).commit();
    }

    public static String getFirstStartTime(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_FIRSTSTART_TIME, null);
    }

    public static void setRATE1DAY_FLAG(Context context, boolean sendFlag) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_RETENTION_1, sendFlag).commit();
    }

    public static boolean getRATE1DAY_FLAG(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns false until setRATE1DAY_FLAG has stored true.
        return sp.getBoolean(PREFIX_RETENTION_1, false);
    }

    /**
     * 是否勾选同意服务条款协议
     *
     * @param context
     * @param flag
     */
    public static void setAgreementStatus(Context context, boolean flag) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_AGREEMENT, flag).commit();
    }

    public static boolean getAgreementStatus(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns false until the user's choice is saved with setAgreementStatus(true).
        return sp.getBoolean(PREFIX_AGREEMENT, false);
    }

    public static void setServerCode(Context context, String serverCode) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
    }

    public static String getServerCode(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_SERVERCODE, null);
    }

    /**
     * Writes the same PREFIX_SERVERCODE key as setServerCode, so whichever call runs last wins,
     * and getServerCode and getSID return the same value.
     */
    public static void setSID(Context context, String serverCode) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
    }

    public static String getSID(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_SERVERCODE, null);
    }

    public static void setUserLevel(Context context, int userLevel) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putInt(PREFIX_USERLEVEL, userLevel).commit();
    }

    public static int getUserLevel(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns 0 when no level has been stored.
        return sp.getInt(PREFIX_USERLEVEL, 0);
    }

    /**
     * Encrypts the value with EncryptUtils.encryptDES under KEY before storing it. If encryption
     * throws, the previously stored password is removed rather than kept, so a failed save leaves
     * no older password behind.
     */
    public static void setRememberPwdData(Context context, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        String encryptValue;
        try {
            encryptValue = EncryptUtils.encryptDES(value, KEY);
        } catch (Exception e) {
            e.printStackTrace();
            sp.edit().remove(PREFIX_PASSWORD).commit();
            return;
        }
        sp.edit().putString(PREFIX_PASSWORD, encryptValue).commit();
    }

    public static String getRememberPwdData(Context context, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        // When no password was saved, the empty-string default is what reaches decryptDES.
        String sValue = sp.getString(PREFIX_PASSWORD, "");
        String source = null;
        try {
            // Any exception thrown by decryption is printed, and the method then returns null.
            source = EncryptUtils.decryptDES(sValue, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * 记住账号
     *
     * @param context
     * @param value
     */
    public static void setRememberUserData(Context context, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        String encryptValue;
        try {
            encryptValue = EncryptUtils.encryptDES(value, KEY);
        } catch (Exception e) {
            e.printStackTrace();
            sp.edit().remove(PREFIX_USERNAME).commit();
            return;
        }
        sp.edit().putString(PREFIX_USERNAME, encryptValue).commit();
    }

    /**
     * Mirrors getRememberPwdData for the username: it reads with an empty-string default, decrypts
     * with KEY and returns null if decryption throws.
     */
    public static String getRememberUserData(Context context, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        String sValue = sp.getString(PREFIX_USERNAME, "");
        String source = null;
        try {
            source = EncryptUtils.decryptDES(sValue, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    public static void setAutoLoginFlag(Context context, boolean value) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_AUTOLOGINFLAG, value).commit();
    }

    /**
     * Returns the boolean saved by setAutoLoginFlag, or false by default.
     */
    public static boolean getAutoLoginFlag(Context context, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_AUTOLOGINFLAG, false);
    }

    /**
     * 记住账号
     *
     * @param context
     * @param value
     */
    public static void setRememberAccount(Context context, Boolean value) {
        // The Boolean is auto-unboxed for putBoolean, so passing null throws NullPointerException
        // before anything is written.
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_REMEMBER_ACCOUNT, value).commit();
    }

    public static boolean getRememberAccount(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_REMEMBER_ACCOUNT, false);
    }

    public static String getPublishPlatform(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_PUBLISH_PLATFORM, null);
    }

    public static void setPublishPlatform(Context context, String publishPlatform) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_PUBLISH_PLATFORM, publishPlatform).commit();
    }

    public static void setSDKLocale(Context context, int locale) {
        SharedPreferences sp = getSharedPreferences(context);
        // The locale is stored as an int code, and getSDKLocale returns 0 when none is set.
        sp.edit().putInt(PREFIX_LOCALE, locale).commit();
    }

    public static int getSDKLocale(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(PREFIX_LOCALE, 0);
    }

    public static void setThirdPaymentStatus(Context context, String key, boolean value) {
        // Each status key lives in the UPGRADE_APPBILLING_CACHE file, apart from the default file.
        // Any key string is accepted, and reads default to false.
        SharedPreferences sp = getSharedPreferences(context, UPGRADE_APPBILLING_CACHE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getThirdPaymentStatus(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context, UPGRADE_APPBILLING_CACHE);
        return sp.getBoolean(key, false);
    }

    /**
     * The caller picks both the file and the key, so the same key in different files holds
     * independent values.
     */
    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        return sp.getBoolean(key, defaultValue);
    }

    public static void setString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        return sp.getString(key, defaultValue);
    }

    /**
     * Reads from the default file, so given a key constant such as PREFIX_DEVICE_TYPE it returns
     * what the matching setter stored.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, defaultValue);
    }
    /**
     * Reads a string from the named file, like getString with a fileName. A boolean stored under
     * the key makes SharedPreferences.getString throw ClassCastException.
     */
    public static String getBoolean(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        return sp.getString(key, defaultValue);
    }

    
}
