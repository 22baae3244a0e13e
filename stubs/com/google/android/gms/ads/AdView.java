package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner: an empty view that shows no ad.
 */
public class AdView extends View {

	/**
	 * This builds a plain View with no ad in it, while Google's AdView is a ViewGroup.
	 */
	public AdView(Context context) {
		super(context);
	}

	/** No ad was loaded, so there is nothing to release. */
	public void destroy() {
	}
}
