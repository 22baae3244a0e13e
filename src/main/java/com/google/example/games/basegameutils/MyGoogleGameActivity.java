/*
 * A plain Activity base whose only addition is a static leaderboard id, shared by every subclass
 * and null until it is assigned.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

/**
 * Base activity of the game screens. It holds the leaderboard id; game sign-in is not part of
 * this app.
 */
public class MyGoogleGameActivity extends Activity {
	public static String leaderboard;
}
