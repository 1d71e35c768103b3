package com.branofen.RoomBreak_EscapeNow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

// Stand-in for the Google Play in-app billing helper: the store answers unpaid. Its state is
// static, so it outlives one launch of the activity.
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final int RESULT_OK = 0;
	static final int RESULT_UNPAID = 1;
	static final int RESULT_NOT_OWNED = 8;

	static final Set<String> paid = new HashSet<String>();
	static final Set<String> owned = new HashSet<String>();

	public IabHelper(Context ctx, String base64PublicKey){
	}

	// Test hook: only tests call it, to let a purchase of this SKU succeed.
	public static void setPaid(String sku){
		paid.add(sku);
	}

	// Test hook: forgets what is paid and owned; tests call it between tests.
	public static void resetStore(){
		paid.clear();
		owned.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener){
		listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener){
		listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener l){
		if(!paid.contains(sku)){
			l.onIabPurchaseFinished(new IabResult(RESULT_UNPAID, "Unpaid: " + sku), null);
			return;
		}
		owned.add(sku);
		l.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), new Purchase(sku));
	}

	public void consumeAsync(Purchase p, OnConsumeFinishedListener l){
		if(owned.remove(p.getSku()))
			l.onConsumeFinished(p, new IabResult(RESULT_OK, "Successful consume of sku " + p.getSku()));
		else
			l.onConsumeFinished(p, new IabResult(RESULT_NOT_OWNED, "Item not owned: " + p.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		return false;
	}
}
