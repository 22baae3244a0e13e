package com.iinmobi.adsdk;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the iinmobi ad SDK: it shows nothing and consumes no touch.
 */
public class AdSdk {

	private static final AdSdk INSTANCE = new AdSdk();

	public static AdSdk getInstance() {
		return INSTANCE;
	}

	public void setLocationQuantity(int quantity) {
	}

	public void setTimeChestAnimation(boolean animate) {
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
