package com.tapjoy;

/**
 * Stand-in for Tapjoy's callback of the same name.
 */
public interface TapjoyOffersNotifier {
	void getOffersResponse();

	void getOffersResponseFailed(String error);
}
