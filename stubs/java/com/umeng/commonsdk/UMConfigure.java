/*
 * Stand-in for Umeng's UMConfigure (push service, not rebuilt here): it keeps the app key and
 * channel that PushAgent's stand-in registers with. Only the members the app calls.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appkey = "";
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Ignores deviceType and pushSecret, which Umeng's own init uses.
     */
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appkey = key == null ? "" : key;
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey:" + appkey + " channel:" + channel);
        }
    }

    public static String getAppkey() {
        return appkey;
    }
}
