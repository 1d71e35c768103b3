package com.google.android.vending.licensing;

// Stand-in for the Google Play licence check's callback.
public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
