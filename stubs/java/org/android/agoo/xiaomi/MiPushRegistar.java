/*
 * Stand-in for the Xiaomi vendor push channel (push service, not rebuilt here): it only logs.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register " + context.getPackageName() + " appId:" + appId);
    }
}
