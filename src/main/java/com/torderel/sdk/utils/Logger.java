/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag. It drops a
 * message unless debugging is on and the call's priority is at least LOG_LEVEL.
 */
package com.torderel.sdk.utils;

import android.util.Log;

public class Logger {

    private static boolean DEBUG = true;

    /**
     * Threshold compared with the Log priority constants. With the default DEBUG level, v() prints
     * nothing while d() through e() print.
     */
    private static int LOG_LEVEL = Log.DEBUG;

    public static final String TAG = "63H5";

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void setDebugLevel(int level) {

        LOG_LEVEL = level;
    }


    public static void v( String message ) {
        if (DEBUG  &&   LOG_LEVEL <= Log.VERBOSE) {
            Log.v(TAG, message );
        }
    }
    public static void d( String message ) {
        if (DEBUG &&  LOG_LEVEL <= Log.DEBUG) {
            Log.d(TAG, message );
        }
    }
    public static void i(String message) {
        if (DEBUG && LOG_LEVEL <= Log.INFO) {
            Log.i(TAG, message );
        }
    }
    public static void w( String message ) {
        if (DEBUG && LOG_LEVEL <= Log.WARN) {
            Log.w(TAG, message );
        }
    }
    public static void e( String message ) {
        if (DEBUG && LOG_LEVEL <= Log.ERROR) {
            Log.e(TAG, message );
        }
    }
}
