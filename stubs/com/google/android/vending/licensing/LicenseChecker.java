package com.google.android.vending.licensing;

import android.content.Context;

// Stand-in for the Google Play licence check: there is no licence server here, so it always
// answers that the app is not licensed. Nothing makes it allow.
public class LicenseChecker {
	public static final int NOT_LICENSED = 0x0123;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey){
	}

	public void checkAccess(LicenseCheckerCallback callback){
		callback.dontAllow(NOT_LICENSED);
	}
}
