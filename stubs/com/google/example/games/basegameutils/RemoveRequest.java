package com.google.example.games.basegameutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's remove-ads record server. The records are kept in the preferences file
 * "remove_request" on this machine: "1" only for a device and package that setRemoveResult
 * recorded, else "0".
 */
public class RemoveRequest {

	private final SharedPreferences records;

	private RemoveRequest(Context context) {
		records = context.getSharedPreferences("remove_request", Context.MODE_PRIVATE);
	}

	public static RemoveRequest getInstance(Context context) {
		return new RemoveRequest(context);
	}

	public String getResult(String deviceId, String packageName) {
		return records.getBoolean(deviceId + "/" + packageName, false) ? "1" : "0";
	}

	public void setRemoveResult(String deviceId, String packageName) {
		records.edit().putBoolean(deviceId + "/" + packageName, true).commit();
	}
}
