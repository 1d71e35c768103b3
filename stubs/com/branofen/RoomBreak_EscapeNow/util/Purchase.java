package com.branofen.RoomBreak_EscapeNow.util;

// Stand-in for the in-app billing helper's purchase: an owned SKU with an empty payload.
public class Purchase {
	String mSku;

	Purchase(String sku){
		mSku = sku;
	}

	public String getSku(){
		return mSku;
	}

	public String getDeveloperPayload(){
		return "";
	}

	public String toString(){
		return "Purchase: " + mSku;
	}
}
