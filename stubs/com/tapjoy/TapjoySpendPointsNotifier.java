package com.tapjoy;

/**
 * Stand-in for Tapjoy's callback of the same name.
 */
public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
