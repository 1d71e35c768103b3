package com.google.android.vending.licensing;

import android.content.Context;

// Stand-in for the Google Play licence check's policy: only built and handed to the checker.
public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator){
	}
}
