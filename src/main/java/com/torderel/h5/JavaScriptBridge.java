/*
 * Exposes native calls to JavaScript running in a WebView: each @JavascriptInterface method logs
 * the call through LogHelper, reads app or device data from SDK utilities, and returns it to the
 * script as a string. Its only state is the Context given at construction.
 */
package com.torderel.h5;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.HttpEntity;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.PhoneInfo;
import com.torderel.sdk.utils.UserInformation;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
class JavaScriptBridge {

    public static final String TAG = "JsApi";

    /**
     * Kept for the life of the bridge and used only by sdkGetOnlineTime.
     */
    private Context context;

    public JavaScriptBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) {
        LogHelper.i(TAG, "----JsCallNative js call native function:sdkGetAppInfo");
        // Starts empty so that a failure while building the HttpEntity returns an empty string to
        // JavaScript instead of throwing across the bridge.
        String stringBridge = "";
        try {
            HttpEntity httpRequestEntity = new HttpEntity(new Bundle());
            stringBridge = httpRequestEntity.toString();
            Logger.i("sdkGetAppInfo => " + stringBridge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBridge + "";
    }

    @JavascriptInterface
    public String sdkGetOnlineTime(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkGetOnlineTime:");
        int ret = CommonUtils.getOnlineTime(context);
        JSONObject jsonRet = new JSONObject();
        try {
            // Stored as a string, so an online time of 120 appears as "onlineTime":"120" rather
            // than a number; a JSONException here is printed and the partly filled object is still
            // returned.
            jsonRet.put("onlineTime", String.valueOf(ret));
            jsonRet.put("versioncode", PhoneInfo.getInstance().getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String onlinetimeStr = jsonRet.toString();

        LogHelper.i(TAG, "----js call native function:sdkGetOnlineTime: " + onlinetimeStr);
        return onlinetimeStr;
    }

}
