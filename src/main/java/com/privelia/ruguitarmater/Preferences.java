/*
 * Inflates the settings list from R.xml.preferences, and the platform's preference framework saves
 * each change to the default shared preferences.
 */
package com.privelia.ruguitarmater;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. It writes the default shared preferences that SoloView and ChordsView listen to.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
