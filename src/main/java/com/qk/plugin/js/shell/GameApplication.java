/*
 * Application subclass that, after the base onCreate, copies the bugly_appid config value into
 * buglyid and logs one of two messages depending on whether it equals "0".
 */
package com.qk.plugin.js.shell;

import android.util.Log;

import com.caltelin.utility.AppConfig;

public class GameApplication extends com.caltelin.GameApplication {

	private static final String TAG = "jsShell.gapp";

	@Override
	public void onCreate() {

		super.onCreate();

		Log.d(TAG, "app onCreate");

		String bugly_appid = AppConfig.getInstance().getConfigValue("bugly_appid");
		this.buglyid = bugly_appid;

		if (this.buglyid.equals("0")) {
			Log.d(TAG, "not init bugly");
		} else {
			Log.d(TAG, "init bugly");
		}
	}

	String buglyid = "";

}
