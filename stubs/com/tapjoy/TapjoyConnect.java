package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy offer wall. The point balance is kept in the preferences file "tapjoy"
 * on this machine: it starts at 0 and changes only by awardTapPoints and spendTapPoints. No offers
 * are fetched; completed actions are recorded there as "action_" + id.
 */
public class TapjoyConnect {

	private static final String CURRENCY = "Gold";
	private static TapjoyConnect instance;
	private final SharedPreferences server;

	private TapjoyConnect(Context context) {
		server = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		// This ignores appId, secretKey and flags and reports success at once on the calling
		// thread, while Tapjoy first contacts its server.
		instance = new TapjoyConnect(context.getApplicationContext());
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void appResume() {
	}

	public void appPause() {
	}

	public void actionComplete(String actionId) {
		server.edit().putBoolean("action_" + actionId, true).commit();
	}

	public void showOffers(TapjoyOffersNotifier notifier) {
		// This opens no offer wall, unlike Tapjoy, and only reports success.
		notifier.getOffersResponse();
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance());
	}

	public void spendTapPoints(int points, TapjoySpendPointsNotifier notifier) {
		if (points > balance()) {
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		server.edit().putInt("balance", balance() - points).commit();
		notifier.getSpendPointsResponse(CURRENCY, balance());
	}

	public void awardTapPoints(int points, TapjoyAwardPointsNotifier notifier) {
		server.edit().putInt("balance", balance() + points).commit();
		notifier.getAwardPointsResponse(CURRENCY, balance());
	}

	private int balance() {
		return server.getInt("balance", 0);
	}
}
