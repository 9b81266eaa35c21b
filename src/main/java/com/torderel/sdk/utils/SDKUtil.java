/*
 * Small app helpers that load a properties file from assets, launch another installed app by
 * package name, and show a toast through the shared utility.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.util.Properties;

public class SDKUtil {

    /**
     * 读取assets下的配置文件; null when it can't be read.
     */
    public static Properties readProperties(Context context, String fileName) {
        // The asset stream is closed in every case. A missing or malformed file is logged and
        // gives null, so callers must null-check.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            Logger.w("readProperties " + fileName + " failed: " + e);
            return null;
        }
    }

    /**
     * 拉起其他应用
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is absent or has no launcher activity, so the
        // method logs and returns instead of throwing.
        if (intent == null) {
            Logger.w("openApp: no launch intent for " + packageName);
            return;
        }
        context.startActivity(intent);
    }

    public static void showToastByData(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }
}
