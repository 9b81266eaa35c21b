/*
 * Stand-in for Umeng's PushAgent (push service, not rebuilt here). register() answers through
 * the callback: a failure when UMConfigure got no app key, else success with a device token that
 * it makes once per install and keeps in its own preferences.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "push_stub";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;
    private final SharedPreferences prefs;
    private String registrationId = "";

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Answers at once on the caller's thread. Umeng's register answers later, once its servers
     * reply.
     */
    public void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.getAppkey())) {
            callback.onFailure("-1", "appkey is empty");
            return;
        }
        String token = prefs.getString(KEY_TOKEN, "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        registrationId = token;
        callback.onSuccess(token);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart");
    }
}
