package com.metaps;

import android.app.Activity;

// Stand-in for the Metaps ad SDK: there is no ad to show here, so the finish screen reports
// that it cannot show one and then quits, as the finish screen's quit would.
public class Exchanger {
	public static final int CAUSE_NO_AD = 1;

	static String appId;

	public static void start(Activity act, String id, int mode, boolean b){
		appId = id;
	}

	public static void showFinishScreen(Activity act, ExchangerListener listener, boolean b){
		listener.onStartWaiting(act);
		listener.onShowNotPossible(act, CAUSE_NO_AD);
		act.finish();
	}
}
