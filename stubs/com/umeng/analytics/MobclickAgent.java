package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Stand-in for Umeng analytics: nothing is counted or sent. The online parameters (such as
 * "remove_ad", "ppe", "model", "score", "pass") are the strings in the preferences file
 * "umeng_online_config" on this machine, empty by default.
 */
public class MobclickAgent {

	private static UmengOnlineConfigureListener listener;

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	/**
	 * The body is empty, while Umeng starts session timing here.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener configureListener) {
		listener = configureListener;
	}

	/** Hands the online parameters to the listener, if one is set. */
	public static void updateOnlineConfig(Context context) {
		// This calls the listener at once with values stored on this machine, while Umeng first
		// fetches them from its server.
		if (listener != null)
			listener.onDataReceived(new JSONObject(onlineConfig(context).getAll()));
	}

	/** @return the online parameter, or "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		return onlineConfig(context).getString(key, "");
	}

	private static SharedPreferences onlineConfig(Context context) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
	}
}
