package com.android.vending.billing;

/**
 * For tests only, beside the billing stand-in: the next purchase of a product is answered paid.
 */
public class PaidPurchases {

	public static void markPaid(String sku) {
		BillingService.paidByTest.add(sku);
	}
}
