/*
 * Reports whether the device has a connected network, as an int flag rather than a boolean.
 */
package com.dalnobex.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ManagetUtil {

	/**
	 * @return 0 without a connected network, else 1.
	 */
	public static int checkNetWorkInfo(Context context) {
		// getActiveNetworkInfo gives null when no network is active, and the null check below
		// turns that into 0.
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? 1 : 0;
	}
}
