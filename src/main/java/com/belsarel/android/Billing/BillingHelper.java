/*
 * Links a store purchase to the OM counters. buyItem marks the pack in StoreManager and requests
 * the sku with this object as observer; the answer credits the pack's OM when paid and clears the
 * mark.
 */
package com.belsarel.android.Billing;

import com.android.vending.billing.BillingService;
import com.belsarel.android.Managers.StoreManager;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.OverkillActivity;

/**
 * Buys the OM packs of OverkillActivity.CATALOG at the store. A paid purchase credits the pack's
 * OM; either answer ends the purchase.
 */
public class BillingHelper implements BillingService.PurchaseObserver {

	/**
	 * OM of each pack, in CATALOG order.
	 */
	private static final int[] PACK_MEDALS = { 30, 70, 165, 300 };

	private static BillingHelper instance;

	public static BillingHelper getInstance() {
		if (instance == null)
			instance = new BillingHelper();
		return instance;
	}

	public void buyItem(String sku) {
		// The mark is set before the request, so the answer's reset to 0 always comes after it;
		// the third pack is marked 3 and pays 165.
		StoreManager.getInstance().buyingPack = pack(sku) + 1;
		BillingService.requestPurchase(sku, this);
	}

	public void onPurchaseStateChange(String sku, boolean paid) {
		if (paid)
			TapjoyManager.getInstance().awardMedals(PACK_MEDALS[pack(sku)]);
		StoreManager.getInstance().buyingPack = 0;
	}

	private int pack(String sku) {
		int i = 0;
		// Linear search; an sku not in CATALOG runs past its end and throws.
		while (!OverkillActivity.CATALOG[i].sku.equals(sku))
			i++;
		return i;
	}
}
