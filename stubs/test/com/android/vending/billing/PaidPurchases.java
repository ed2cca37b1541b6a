// For tests only, beside the stand-in of the store's billing service: the next purchase of a
// product is answered paid.
package com.android.vending.billing;

public class PaidPurchases {

	public static void markPaid(String sku) {
		BillingService.paidByTest.add(sku);
	}
}
