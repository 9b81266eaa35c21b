/*
 * Sets up the process before any activity runs: it starts the X5 web engine in the background,
 * then configures and registers Umeng push. The push channel and keys come from channel.cfg and
 * game.cfg, and a successful registration stores the device token in UserInformation. Xiaomi and
 * Huawei push channels are registered afterwards, inside their own try block.
 */
package com.torderel.h5;

import android.app.Application;
import android.text.TextUtils;

import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.SDKUtil;
import com.torderel.sdk.utils.UserInformation;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Properties;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 游戏主Application.
 * 初始化了X5webview和umeng推送
 * 若添加其他通道如极光需在此初始化
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化X5
        QbSdk.PreInitCallback cb = new  QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.i("X5 onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.i("onCoreInitFinished");
            }
        };
        // The callback only logs; GameActivity later checks QbSdk.isTbsCoreInited itself when it
        // creates the web view.
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // 初始化umeng push推送
        try {
            String referer, refererParam;
            // When channel.cfg yields no properties, the defaults apply, giving channel
            // "h5_test-".
            Properties adConfigProperties = SDKUtil.readProperties(this,  "channel.cfg");
            if (adConfigProperties == null) {
                referer = "h5_test";
            } else{
                referer = adConfigProperties.getProperty("REFERER", "h5_test");
            }
            if (adConfigProperties == null) {
                refererParam = "";
            } else {
                refererParam = adConfigProperties.getProperty("REFERER_PARAM", "");
            }
            Properties gameConfigProperties = SDKUtil.readProperties(this, GameConfig.CONFIG_GAME_NAME);
            // Any exception from here on, including one while reading game.cfg, goes to the outer
            // catch and skips the remaining push setup.
            String push_appkey = gameConfigProperties.getProperty("umeng_push_appkey", "");
            String push_secret = gameConfigProperties.getProperty("umeng_push_secret", "");
            String push_mi_appid = gameConfigProperties.getProperty("mi_push_appid", "");
            String push_mi_appkey = gameConfigProperties.getProperty("mi_push_appkey", "");

            // The channel is referer and param joined by a dash, for example "h5_test-" when the
            // param is empty.
            String channel = referer + "-" + refererParam;
            Logger.i("开始初始化push,channel:" + channel + ",appkey:" + push_appkey);
            UMConfigure.setLogEnabled(true);
            UMConfigure.init(this, push_appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, push_secret);
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    Logger.i("umeng push init success! get device_token:" + deviceToken);
                    if (!deviceToken.isEmpty()) {
                        UserInformation.getInstance().setData_device_token(deviceToken);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    Logger.w("umeng push init fail! device_token :" + code + "|" + message);
                }
            });

            // ROM独立推送初始化
            try {
                Logger.i("开始初始化ROM独立push通道，miAppid:" + push_mi_appid + ",miAppkey:" + push_mi_appkey);
                // Xiaomi push is registered only when both the id and the key are non-empty;
                // Huawei is always attempted.
                if (!TextUtils.isEmpty(push_mi_appid) && !TextUtils.isEmpty(push_mi_appkey)) {
                    MiPushRegistar.register(this, push_mi_appid, push_mi_appkey);
                }

                HuaWeiRegister.register(this);
            } catch (Exception e) {
                Logger.e("初始化ROM独立push通道异常！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
