/*
 * Holds fixed names and report endpoints, and builds the game entry URL. getGameInURL starts from
 * the game URL stored in UserInformation and appends, in a fixed order, the game ids, fixed style
 * flags, the app version code, the saved account and token, and a serialized HttpEntity.
 */
package com.torderel.h5;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.torderel.sdk.utils.ApplicationPrefUtils;
import com.torderel.sdk.utils.HttpEntity;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.PhoneInfo;
import com.torderel.sdk.utils.UserInformation;

/**
 * 游戏配置文件.
 */
public class GameConfig {

    public static final String SDK_VERSION = "1.0";

    /**
     * GameApplication reads the push keys from this properties file.
     */
    public static final String CONFIG_GAME_NAME = "game.cfg";
    public static final String NAME_JSBRIDGE = "JsCallNative";
    public static final String BRIDGE_NAME = "_dsbridge";


    public static final String URL_FREQUENCY_INIT = "https://gameapp.portal-host.example/?c=api-admcontrl&a=apptimerate&c_game_id=%s&version=%s";
    public static final String URL_TIME_ONLINE_INIT = "http://datain.report-host.example/api/v1/gn/sample/platform/online?";
    public static final String URL_TUIA_REPORT_INIT = "http://activity.tuia.cn/log/effect/v1?";

    public static final String URL_DATA_REPORT_INIT = "https://collect.portal-host.example/controller/pt.php?";

    /**
     * 最终游戏入口url.
     * @param context  上下文
     * @return 最终url
     */
    public static String getGameInURL(Context context) {
        // UserInformation must already be filled in (GameActivity does this in onCreate) before
        // this is called; otherwise the values it reads are not set yet.
        String sdkgameUrl = UserInformation.getInstance().getData_game_url();
        String cgameId = UserInformation.getInstance().getData_cgame_id();
        // Uri.Builder encodes each value and adds it after any query the stored URL already has.
        Uri.Builder builder = Uri.parse(sdkgameUrl).buildUpon();
        builder.appendQueryParameter("game_id", UserInformation.getInstance().getData_game_id());
        builder.appendQueryParameter("gamekey", UserInformation.getInstance().getData_game_key());
        builder.appendQueryParameter("c_game_id", cgameId);
        builder.appendQueryParameter("appstyle", "3");
        builder.appendQueryParameter("pagestyle", "1");
        builder.appendQueryParameter("h5version", PhoneInfo.getInstance().getVersionCode());
        // 拼接上保存的账号和令牌
        builder.appendQueryParameter("account", ApplicationPrefUtils.getString(context, "63DATA", "account", ""));
        builder.appendQueryParameter("passport", ApplicationPrefUtils.getString(context, "63DATA", "token", ""));

        Bundle bundle=new Bundle();
        // The empty Bundle means the "data" value holds only what HttpEntity adds by itself.
        builder.appendQueryParameter("data", new HttpEntity(bundle).toString());
        Logger.i("sdkgameUrl: " + sdkgameUrl);
        return builder.toString();
    }
}
