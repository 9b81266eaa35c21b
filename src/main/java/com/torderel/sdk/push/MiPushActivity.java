/*
 * After the Umeng base class handles a tapped notification, this opens the app's launcher
 * activity, or starts nothing if the package has none.
 */
package com.torderel.sdk.push;

import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		Log.e("SDK", "MiPushActivity onMessage()");
		Intent packageIntent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		if (null != packageIntent)
			startActivity(packageIntent); // 启动主Activity
	}

}
