package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the app store's in-app billing service, which is not rebuilt. A purchase request
 * is answered on the main thread, unpaid; only a test marks a purchase paid (PaidPurchases, in
 * stubs/test).
 */
public class BillingService {

	public interface PurchaseObserver {
		void onPurchaseStateChange(String sku, boolean paid);
	}

	static final Set<String> paidByTest = new HashSet<String>();

	public static void requestPurchase(final String sku, final PurchaseObserver observer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.onPurchaseStateChange(sku, paidByTest.remove(sku));
			}
		});
	}
}
