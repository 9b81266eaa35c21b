/*
 * Wraps android.util.Log behind one switch: every v/d/i/w/e overload funnels into logMsg with its
 * Log level, which writes under the fixed LOG_TAG and puts the caller's tag inside the message. A
 * process-wide DEBUG flag gates all output. It starts on and is changed through showLog, so one
 * call silences or restores logging for every caller.
 */
package com.torderel.h5;

import android.util.Log;

public final class LogHelper {
    /**
     * Every message reaches logcat under this tag; the per-call tag only appears inside the
     * message text.
     */
    public static final String LOG_TAG = "63SDK";

    @SuppressWarnings("PointlessBooleanExpression")
    private static boolean DEBUG = true;

    private static final int LOG_VISIBLE = Log.VERBOSE;
    private static final int LOG_INVISIBLE = Log.ASSERT;

    public static void showLog(boolean isShow) {
        DEBUG = isShow;
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        logMsg(tag, msg, LOG_VISIBLE, tr);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        logMsg(tag, msg, Log.DEBUG, tr);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        logMsg(tag, msg, Log.INFO, tr);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        logMsg(tag, msg, Log.WARN, tr);
    }

    /**
     * Passes an empty message, so only the throwable's text is meaningful, e.g.
     * "---tag---java.io.IOException: x:  []".
     */
    public static void w(String tag, Throwable tr) {
        w(tag, "", tr);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logMsg(tag, msg, Log.ERROR, tr);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    /**
     * @param tag   标签
     * @param msg   需要输出的msg
     * @param level 日志输出级别
     * @param tr    可选的异常
     */
    private static void logMsg(String tag, String msg, int level, Throwable tr) {
        // Example: i("JsApi", "hello") writes "---JsApi---hello" at INFO under "63SDK"; with a
        // throwable the text becomes tag, tr.toString(), then the message in brackets. The stack
        // trace itself is never handed to Log.
        if (DEBUG) {
            switch (level) {
                case Log.DEBUG:
                    if (tr != null)
                        Log.d(LOG_TAG, "---" + tag + "---" + tr.toString() + ":  [" + msg + "]");
                    else
                        Log.d(LOG_TAG, "---" + tag + "---" + msg);
                    break;
                case Log.VERBOSE:
                    if (tr != null)
                        Log.v(LOG_TAG, "---" + tag + "---" + tr.toString() + ":  [" + msg + "]");
                    else
                        Log.v(LOG_TAG, "---" + tag + "---" + msg);
                    break;
                case Log.INFO:
                    if (tr != null)
                        Log.i(LOG_TAG, "---" + tag + "---" + tr.toString() + ":  [" + msg + "]");
                    else
                        Log.i(LOG_TAG, "---" + tag + "---" + msg);
                    break;
                case Log.WARN:
                    if (tr != null)
                        Log.w(LOG_TAG, "---" + tag + "---" + tr.toString() + ":  [" + msg + "]");
                    else
                        Log.w(LOG_TAG, "---" + tag + "---" + msg);
                    break;
                case Log.ERROR:
                    if (tr != null)
                        Log.e(LOG_TAG, "---" + tag + "---" + tr.toString() + ":  [" + msg + "]");
                    else
                        Log.e(LOG_TAG, "---" + tag + "---" + msg);
                    break;
                // ASSERT, like any level not listed, writes nothing even while DEBUG is on.
                case Log.ASSERT:
                    break;
            }

        }

    }
}
