/*
 * Reads the Wi-Fi MAC address through WifiManager. A missing service, a null address or any thrown
 * exception becomes an empty string, and an exception is also logged as a warning.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MacAddressUtil {

    /**
     * Wi-Fi MAC address; empty when the device refuses it.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Logger.w("getMacAddress refused: " + e);
            return "";
        }
    }
}
