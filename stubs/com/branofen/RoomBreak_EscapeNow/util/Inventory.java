package com.branofen.RoomBreak_EscapeNow.util;

import java.util.HashSet;
import java.util.Set;

// Stand-in for the in-app billing helper's inventory: the SKUs the store holds as owned.
public class Inventory {
	Set<String> mOwned;

	Inventory(Set<String> owned){
		mOwned = new HashSet<String>(owned);
	}

	public Purchase getPurchase(String sku){
		return mOwned.contains(sku) ? new Purchase(sku) : null;
	}
}
