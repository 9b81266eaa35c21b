/*
 * Stand-in for the Huawei vendor push channel (push service, not rebuilt here): it only logs.
 */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
    }
}
