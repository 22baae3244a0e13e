package com.tapjoy;

/**
 * Stand-in for Tapjoy's callback of the same name.
 */
public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
