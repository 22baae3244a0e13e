package com.tapjoy;

/**
 * Stand-in for Tapjoy's callback of the same name.
 */
public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
