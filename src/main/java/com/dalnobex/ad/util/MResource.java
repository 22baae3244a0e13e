/*
 * Looks up a resource id at run time from its type, such as "layout" or "id", and its name in the
 * app's own package; the platform returns 0 when no such resource exists.
 */
package com.dalnobex.ad.util;

import android.content.Context;

/**
 * Finds the app's resources by type and name, so the ad layer needs no R class of its own.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
