/*
 * Exposes native operations to the page's JavaScript through @JavascriptInterface methods. Most of
 * them take a JSONObject, read optional keys with the opt* getters, and print the stack trace of
 * any exception instead of passing it back to the page. Android runs these methods off the main
 * thread, so UI work is posted through runOnUiThread. Web view work goes through the
 * GameWebViewManager singleton. Account state lives in ApplicationPrefUtils under the "63DATA"
 * group with the keys token, account and uid: sdkSyncToken and sdkSyncAccount write it, and
 * sdkChangeAccount blanks it and then reloads the game.
 */
package com.torderel.h5;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torderel.h5.manager.DataReportManager;
import com.torderel.h5.manager.ThirdDataReportManager;
import com.torderel.sdk.utils.ApplicationPrefUtils;
import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.DeviceInfo;
import com.torderel.sdk.utils.HttpEntity;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.SDKUtil;
import com.torderel.sdk.utils.UserInformation;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GameJsApi {

    public static final String TAG = "JsApi";
    /**
     * Host activity behind every call. Calls that need GameActivity features (updateAlpha,
     * reLoadUrl, startPayActivity) check its runtime type first and do nothing for any other
     * Activity.
     */
    private Activity gameActivity;

    public GameJsApi(Activity activity) {
        gameActivity = activity;
    }

    @JavascriptInterface
    public void setTransparent(boolean bTransparent) {
        // Any Activity other than GameActivity makes this call a no-op.
        if (gameActivity instanceof GameActivity) {
            ((GameActivity) gameActivity).updateAlpha(bTransparent);
        }
    }

    /**
     * @Description: JS调用SDK接口-拉起其他应用
     */
    @JavascriptInterface
    public void sdkOpenApp(JSONObject json) throws JSONException {
        Logger.i("----js call native function:sdkOpenApp:" + json);
        try {
            Logger.i("----js call native function:sdkOpenApp:" + json.toString());
            // optString yields an empty string when "app" is absent, and that empty name is still
            // handed to SDKUtil.openApp.
            String appPackageName = json.optString("app");
            Logger.i("sdkOpenApp :"+appPackageName);
            SDKUtil.openApp(gameActivity, appPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * <h1>
     * JS调用SDK接口-清除webview的缓存
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkClearWeb(JSONObject json) throws JSONException {
        try {
            Logger.i("----js call native function:sdkClearWeb:" + json.toString());
            // Clears the cache of whichever web view GameWebViewManager holds at this moment,
            // forwarding true. Before a web view exists, this does nothing.
            GameWebViewManager.getInstance().clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-清除Cookie
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkClearCookie(JSONObject json) throws JSONException {
        try {
            Logger.i("----js call native function:sdkClearWeb:" + json.toString());
            // The cookie sync manager is created with the activity before the cookie manager is
            // fetched, the same sequence sdkChangeAccount uses. removeAllCookie drops every stored
            // cookie, not only the game page's.
            CookieSyncManager.createInstance(gameActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * <h1>
     * JS调用SDK接口-刷新界面
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkReload(JSONObject json) throws JSONException {
        try {
            Logger.i("----js call native function:sdkReload:" + json.toString());
            if (gameActivity != null) {
                // Bridge calls arrive on a background thread, so stopLoading and reload are posted
                // to the UI thread where the web view lives.
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any load still in flight is cancelled before the page is reloaded.
                        GameWebViewManager.getInstance().stopLoading();
                        GameWebViewManager.getInstance().reload();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: JS调用SDK接口-日志开关和等级配置
     */
    @JavascriptInterface
    public void sdkLogSetting(JSONObject json) throws JSONException {
        Logger.i("----js call native function:sdkLogSetting:" + json);
        try {
            // Missing keys read as 0. For example, {"open":1,"level":3} turns debug logging on at
            // level 3, while {"level":3} alone turns it off but still sets level 3.
            int openOption = json.optInt("open");
            int levelOption = json.optInt("level");
            Logger.setDebug(openOption == 1);
            Logger.setDebugLevel(levelOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-关闭当前Activity
     * </h1>
     *
     * @param jsonObject
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) throws JSONException {
        // Finishing the activity tears down the page that owns this bridge. A null activity is
        // simply skipped.
        LogHelper.i(TAG, "----js call native function:sdkCloseBox");
        if (gameActivity != null) {
            gameActivity.finish();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-弹出toast
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkToast");
        try {
            final String toastInfo = json.optString("msg");
            // An empty or missing "msg" shows nothing.
            if (!TextUtils.isEmpty(toastInfo)) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(gameActivity, toastInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-设置HTTP Referer（目前只读取参数，不做处理）
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkSetReferer");
        try {
            String referer = json.optString("referer");
            TextUtils.isEmpty(referer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-复制内容到剪切板
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkCopy");
        try {
            final String copyInfo = json.optString("msg");
            // Needs both an activity and non-empty text. The text is trimmed before copying, so "
            // abc " is stored as "abc".
            if (gameActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(copyInfo.trim());
                    // Only the confirmation toast is posted to the UI thread. The clipboard write
                    // happens on the calling thread.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(gameActivity, "已复制到剪贴板");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-切换帐号
     * </h1>
     *
     * @param jsonObject
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkChangeAccount");
        if (gameActivity != null) {
            try {
                // Drops cookies, blanks the stored token, account and uid, and empties the unique
                // uid in ThirdDataReportManager, undoing what sdkSyncAccount saved.
                CookieSyncManager.createInstance(gameActivity);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                //登出时,token置空;
                ApplicationPrefUtils.setString(gameActivity, "63DATA", "token", "");
                ThirdDataReportManager.getInstance(gameActivity).setUniqueUid("");

                ApplicationPrefUtils.setString(gameActivity, "63DATA", "account", "");
                ApplicationPrefUtils.setString(gameActivity, "63DATA", "uid", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reload is scheduled outside the try block, so it still happens when clearing
            // state threw.
            if (gameActivity instanceof GameActivity) {
                // The Handler binds to the calling thread's Looper. After 500 ms its runnable hops
                // to the UI thread before GameActivity.reLoadUrl runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        gameActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                ((GameActivity) gameActivity).reLoadUrl();
                            }
                        });
                    }
                }, 500);
            }
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-获取App全局信息
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) throws JSONException {

        LogHelper.i(TAG, "----js call native function:sdkGetAppInfo");
        // Starting from an empty string means a failing HttpEntity build still returns text.
        String appinfo = "";
        try {
            // The result is whatever HttpEntity.toString gives for an empty Bundle; the json
            // argument is never read.
            HttpEntity httpRequestEntity = new HttpEntity(new Bundle());
            appinfo = httpRequestEntity.toString();
            Logger.i("sdkGetAppInfo => " + appinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns a null toString result into the text "null", so JavaScript
        // never receives null.
        return appinfo + "";

    }

    /**
     * <h1>
     * JS调用SDK接口-获取设备信息
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public String sdkGetDeviceInfo(JSONObject json) throws JSONException {

        // Stays empty when DeviceInfo throws.
        String deviceInfoByBase64 = "";
        try {
            LogHelper.i(TAG, "----js call native function:sdkGetDeviceInfo:" + json.toString());
            // 获取设备信息
            deviceInfoByBase64 = new DeviceInfo().getDeviceInfo();
            LogHelper.i(TAG, "----js call native function:sdkGetDeviceInfo:" + "\n" + deviceInfoByBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfoByBase64;

    }

    /**
     * <h1>
     * JS调用SDK接口-同步账号Token
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        // A null argument is ignored. A missing or empty "token" leaves the stored token
        // unchanged.
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkSyncToken");
                String newToken = json.optString("token");
                if (!TextUtils.isEmpty(newToken)) {
                    ApplicationPrefUtils.setString(gameActivity, "63DATA", "token", newToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * <h1>
     * JS调用SDK接口-同步账号信息
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkSyncAccount");
                String newToken = json.optString("token");
                String account = json.optString("account");
                String uid = json.optString("uid");
                String pwd = json.optString("pwd");
                String type = json.optString("type");
                // The login time is set once, in seconds since the epoch, and only while it is
                // still 0. Later syncs keep the first value.
                if (UserInformation.getInstance().getTcLoginTime() == 0) {
                    UserInformation.getInstance().setTcLoginTime(System.currentTimeMillis() / 1000);
                }
                // Each field is written only when non-empty. For example, {"uid":"42"} updates uid
                // and leaves token and account as they were.
                if (!TextUtils.isEmpty(newToken)) {
                    ApplicationPrefUtils.setString(gameActivity, "63DATA", "token", newToken);
                }
                if (!TextUtils.isEmpty(account)) {
                    ApplicationPrefUtils.setString(gameActivity, "63DATA", "account", account);
                }

                if (!TextUtils.isEmpty(uid)) {
                    ApplicationPrefUtils.setString(gameActivity, "63DATA", "uid", uid);
                    // The uid also goes to ThirdDataReportManager, which sdkChangeAccount later
                    // resets to an empty string.
                    ThirdDataReportManager.getInstance(gameActivity).setUniqueUid(uid);
                }
                if (!TextUtils.isEmpty(type)) {
                    LogHelper.i(TAG, "----js call native function:sdkSyncAccount type:" + type);
                    // Only tryreg, phonereg and reg trigger the report. equals is case-sensitive,
                    // so "REG" does not.
                    if (type.equals("tryreg") || type.equals("phonereg") || type.equals("reg")) {
                        DataReportManager.getInstance(gameActivity).reportTuiaInfo("3");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <h1>
     * JS调用SDK接口-显示账号信息图片
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkGetScreen(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkGetScreen");
                final String account = json.optString("account");
                final String pwd = json.optString("pwd");
                // Both account and pwd must be non-empty; otherwise the call only logs.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                    if (gameActivity != null) {
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is created and shown on the UI thread, then filled
                                // with the credentials and switched to the STATE_SAVE_OK tip.
                                AccountImageDialog dialog = new AccountImageDialog(gameActivity);
                                dialog.showDialog();
                                dialog.setAccountInfo(account, pwd);
                                dialog.setTipsState(AccountImageDialog.STATE_SAVE_OK);
                            }
                        });
                    }
                } else {
                    LogHelper.i(TAG, "----js call native function:sdkGetScreen, account:" + account + ",pwd empty：" + TextUtils.isEmpty(pwd));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * <h1>
     * JS调用SDK接口-获取在线时长
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public int sdkGetOnlineTime(JSONObject json) throws JSONException {
        // Stays 0 when CommonUtils.getOnlineTime throws.
        int time = 0;
        try {
            LogHelper.i(TAG, "----js call native function:sdkGetOnlineTime:");
            time = CommonUtils.getOnlineTime(gameActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * <h1>
     * JS调用SDK接口-打开独立WebView页
     * </h1>
     *
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkOpenView(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkOpenView:" + json.toString());
                String strUrl = json.optString("url");
                // optBoolean yields false when "ishidden" is absent.
                boolean ishidden = json.optBoolean("ishidden");

                if (!TextUtils.isEmpty(strUrl)) {
                    // These schemes are handed to the system as an ACTION_VIEW intent for another
                    // app to handle. If no app can, startActivity throws
                    // ActivityNotFoundException, which the catch below absorbs. The literals equal
                    // IWebUrl's SCHEME_WEIXIN, SCHEME_ALIPAY, SCHEME_ALIPAYS, SCHEME_TEL and
                    // SCHEME_QQ_GROUP.
                    if (strUrl.startsWith("weixin:") || strUrl.startsWith("alipay:") || strUrl.startsWith("alipays:") || strUrl.startsWith("tel:") || strUrl.startsWith("mqqopensdkapi:")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(strUrl));
                        gameActivity.startActivity(intent);
                    } else {
                        // Any other non-empty URL, such as an https address, opens through
                        // GameActivity.startPayActivity with the ishidden flag. With another
                        // activity type it is dropped.
                        if (gameActivity instanceof GameActivity) {
                            ((GameActivity) gameActivity).startPayActivity(strUrl, ishidden);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
