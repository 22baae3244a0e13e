package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ad maker's placement helper and its remote switch. It places an empty banner,
 * logs each interstitial request and reaches no ad network.
 */
public class AdViewInit {

	/** Places a banner at the end of the parent layout. */
	public static AdView AdMobSet(Activity activity, View parent, String unitId) {
		AdView adView = new AdView(activity);
		((ViewGroup) parent).addView(adView);
		return adView;
	}

	public static void showAdmobChapin(Activity activity, String unitId) {
		Log.i("AdViewInit", "interstitial requested: " + unitId);
	}

	public static void showFullChaping(Activity activity, String unitId) {
		Log.i("AdViewInit", "interstitial requested: " + unitId);
	}

	/** An interstitial on every third display, starting with the first (count 0). */
	public static boolean isShowSplash(Context context, int count) {
		return count % 3 == 0;
	}

	/** The remote switch is always on (1). */
	public static int getRDate(String name) {
		return 1;
	}
}
