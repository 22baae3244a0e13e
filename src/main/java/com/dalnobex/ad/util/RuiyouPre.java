/*
 * Wraps one private preferences file so that the ad code can read and write ints and strings by
 * key, with every write committed at once.
 */
package com.dalnobex.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad layer's own settings ("isHideAd", "gold", "remove", "jieguo", "splashcount"), all in one
 * private preferences file.
 */
public class RuiyouPre {

	private final SharedPreferences preferences;

	private RuiyouPre(Context context) {
		preferences = context.getSharedPreferences("ruiyou", Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new wrapper on each call. All wrappers use the same file, so a value saved through
	 * one is seen through the next.
	 */
	public static RuiyouPre getInstance(Context context) {
		return new RuiyouPre(context);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		// commit writes synchronously, so the value is stored before the method returns; its
		// success result is not checked.
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
