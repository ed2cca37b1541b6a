// Stands in for the app store's in-app billing service, which is not rebuilt: a purchase
// request is answered on the main thread, unpaid. Only a test marks a purchase paid
// (PaidPurchases, in stubs/test).
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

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
