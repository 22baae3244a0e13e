package com.dalnobex.ad.edndialog;

import android.content.Context;

/**
 * Stand-in for the maker's ad SDK: starting it shows nothing.
 */
public class RuiyouSDK {

	public static RuiyouSDK getRuiyouSDK(Context context) {
		return new RuiyouSDK();
	}

	public void onStart() {
	}
}
