package com.tapjoy;

/**
 * Stand-in for Tapjoy's callback of the same name.
 */
public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
