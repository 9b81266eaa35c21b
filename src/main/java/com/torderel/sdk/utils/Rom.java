/*
 * Identifies the device maker by a case-insensitive match of Build.MANUFACTURER against fixed
 * names.
 */
package com.torderel.sdk.utils;

import android.os.Build;

/**
 * 手机厂商ROM判断.
 */
public class Rom {

    public static boolean isOppo() {
        return is("OPPO");
    }

    public static boolean isVivo() {
        return is("VIVO");
    }

    public static boolean isEmui() {
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isMiui() {
        return is("XIAOMI");
    }

    private static boolean is(String manufacturer) {
        // Calling the method on the constant means a null MANUFACTURER gives false instead of
        // throwing.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
