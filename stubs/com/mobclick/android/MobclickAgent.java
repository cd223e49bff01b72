package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics and update SDK. There is no server here: the calls are only
 * logged, and the update check finds no newer version.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		Log.i(TAG, "update only on wifi: " + updateOnlyWifi);
	}

	public static void update(Context context) {
		Log.i(TAG, "update check: no newer version");
	}
}
