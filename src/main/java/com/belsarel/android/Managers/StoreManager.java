/*
 * Holds one store state object, made on the first getInstance, whose buyingPack BillingHelper sets
 * before a purchase and clears after.
 */
package com.belsarel.android.Managers;

/**
 * The state of the OM pack store: buyingPack is the pack (1 to 4, its place in
 * OverkillActivity.CATALOG plus one) whose purchase runs, 0 when none does.
 */
public class StoreManager {

	private static StoreManager instance;

	public int buyingPack;

	public static StoreManager getInstance() {
		if (instance == null)
			instance = new StoreManager();
		return instance;
	}
}
