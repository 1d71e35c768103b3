package com.metaps;

import android.app.Activity;

// Stand-in for the Metaps ad SDK's listener of the ad screens.
public interface ExchangerListener {
	void onDismiss(Activity exchangeView, int dismissType);

	void onShow(Activity activity);

	boolean onShowNotPossible(Activity activity, int cause);

	void onStartWaiting(Activity activity);
}
