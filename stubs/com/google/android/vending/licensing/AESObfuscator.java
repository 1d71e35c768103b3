package com.google.android.vending.licensing;

// Stand-in for the Google Play licence check's obfuscator: only built and handed to the policy.
public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId){
	}
}
